/*
 * Runs the app's first two screens without a device under Robolectric. show resolves the activity
 * class from the intent's component, drives the activity through setup, prints its visible texts
 * by walking the decor view tree with print, and renders the decor view into a PNG named after the
 * class. launch chains two calls, feeding the intent recorded by the Yes click into the second.
 */
package com.brarotia.youcamera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (mvn -B test -Dtest=LaunchApp): starts the manifest's launcher activity as a
 * phone's launcher would, prints the texts on its screen and writes target/TermOfServices.png; then
 * taps Yes and does the same for the screen that opens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Resolved from the manifest's launcher entry; without one this is null and show fails.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity terms = show(launcher);
        terms.findViewById(R.id.btn_yes).performClick();
        show(shadowOf(terms).getNextStartedActivity());
    }

    @SuppressWarnings("unchecked")
    private static Activity show(Intent intent) throws Exception {
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() brings the activity to a resumed, visible state, so the decor view is laid out
        // and has a nonzero size for the bitmap below.
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        View decor = activity.getWindow().getDecorView();
        System.out.println("== " + screen.getSimpleName());
        print(decor);
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream does not create the
        // target folder.
        String png = "target/" + screen.getSimpleName() + ".png";
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("-> " + png);
        return activity;
    }

    private static void print(View view) {
        // Buttons are TextViews, so their labels print too. isShown skips a view that is hidden
        // itself or sits under a hidden parent.
        if (view instanceof TextView && view.isShown()) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
