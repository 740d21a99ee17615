/*
 * Follows the collage path end to end. MainScreen's collage button must start MainActivity, and a
 * gallery pick answered for the third cell must land in that cell alone.
 */
package com.brarotia.youcamera;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    @Test
    public void collageOpensAndATappedCellTakesItsPickedPhoto() {
        // Granting both permissions first lets Imageutils launch the pick directly instead of
        // requesting permissions.
        Photos.grant(CAMERA, WRITE_EXTERNAL_STORAGE);
        MainScreen home = Robolectric.buildActivity(MainScreen.class).setup().get();
        home.findViewById(R.id.btn_collage).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());

        MainActivity collage = Robolectric.buildActivity(MainActivity.class, opened).setup().get();
        collage.findViewById(R.id.img_cell_3).performClick();
        Intent pick = shadowOf(collage).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // receiveResult returns the result under the launch's request code, so Imageutils accepts
        // it and reports it with from 2, the tapped cell's index.
        shadowOf(collage).receiveResult(pick, Activity.RESULT_OK, Photos.picked(40, 30));

        assertEquals(40, Photos.shown(collage, R.id.img_cell_3).getWidth());
        // Untouched cells have no drawable, so shown returns null.
        assertNull(Photos.shown(collage, R.id.img_cell_1));
        assertNull(Photos.shown(collage, R.id.img_cell_2));
        assertNull(Photos.shown(collage, R.id.img_cell_4));
    }
}
