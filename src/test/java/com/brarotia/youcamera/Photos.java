/*
 * Helpers backed by Robolectric's shadows. grant adds runtime permissions to the test application.
 * picked registers PNG bytes behind a fresh content uri, so a ContentResolver read such as the one
 * in Imageutils decodes them. shown reads back an ImageView's bitmap.
 */
package com.brarotia.youcamera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import static org.robolectric.Shadows.shadowOf;

/** Test helpers: permissions, a gallery's picked photo, and the photo an ImageView shows. */
final class Photos {

    /**
     * Never reset, so each picked call gets its own uri: the first ends in media/1, the third in
     * media/3.
     */
    private static int count = 0;

    static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    static byte[] png(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** A gallery's result: a PNG of the given size behind a content uri. */
    static Intent picked(int width, int height) {
        byte[] png = png(width, height);
        Uri uri = Uri.parse("content://media/external/images/media/" + (++count));
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png));
        return new Intent().setData(uri);
    }

    static Bitmap shown(Activity activity, int id) {
        BitmapDrawable drawable = (BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable();
        // Returns null when the view has no drawable; a drawable that is not a BitmapDrawable
        // fails the cast.
        return drawable == null ? null : drawable.getBitmap();
    }
}
