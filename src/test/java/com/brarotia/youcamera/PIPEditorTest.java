/*
 * Drives PIPEditor through the static Utility.int_image_type. Both permissions are granted before
 * each test so Imageutils launches at once instead of asking. launch reads the intent the editor
 * started for a result, and receiveResult then answers it.
 */
package com.brarotia.youcamera;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import com.brarotia.youcamera.Utility.Utility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PIPEditorTest {

    @Before
    public void grant() {
        Photos.grant(CAMERA, WRITE_EXTERNAL_STORAGE);
    }

    private static PIPEditor start(int image_type) {
        // Set before building, since onCreate reads it to choose the source.
        Utility.int_image_type = image_type;
        return Robolectric.buildActivity(PIPEditor.class).setup().get();
    }

    private static Intent launch(PIPEditor pip) {
        return shadowOf(pip).getNextStartedActivityForResult().intent;
    }

    @Test
    public void theImageTypeChoosesGalleryOrCamera() {
        assertEquals(Intent.ACTION_PICK, launch(start(2)).getAction());
        // Each start builds a new editor: type 2 gives the gallery pick and type 1 the camera
        // capture.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, launch(start(1)).getAction());
    }

    @Test
    public void aPickedPhotoShowsPictureInPicture() {
        PIPEditor pip = start(2);
        shadowOf(pip).receiveResult(launch(pip), Activity.RESULT_OK, Photos.picked(40, 30));

        assertEquals(40, Photos.shown(pip, R.id.img_front).getWidth());
        // Both views hold the very same bitmap instance, not copies.
        assertSame(Photos.shown(pip, R.id.img_front), Photos.shown(pip, R.id.img_background));
    }

    @Test
    public void aCancelledPickClosesTheScreen() {
        PIPEditor pip = start(2);
        // A cancel with no data makes the editor close itself instead of waiting.
        shadowOf(pip).receiveResult(launch(pip), Activity.RESULT_CANCELED, null);
        assertTrue(pip.isFinishing());
    }
}
