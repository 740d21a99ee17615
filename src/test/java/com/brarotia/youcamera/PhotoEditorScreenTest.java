/*
 * Exercises PhotoEditorScreen through its button flow: pick from the gallery or the camera, hand
 * the saved file to an outside editor, then save, share or return to the start. Each test builds
 * the screen through start, drives it with taps and simulated results, and checks which buttons
 * are visible and what the image view shows. Each start call reassigns the screen field, so later
 * calls act on the newest screen.
 */
package com.brarotia.youcamera;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoEditorScreenTest {

    private PhotoEditorScreen screen;

    /**
     * Grants first so the screen's start-time permission check sees them. With nothing passed,
     * nothing extra is granted.
     */
    private void start(String... permissions) {
        Photos.grant(permissions);
        screen = Robolectric.buildActivity(PhotoEditorScreen.class).setup().get();
    }

    /** Taps a pick button and answers its launch with an OK result; returns the launch. */
    private Intent pick(int button, Intent result) {
        screen.findViewById(button).performClick();
        // The launch recorded by the tap is answered with the same intent, so the result comes
        // back under its request code.
        Intent launch = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(launch, Activity.RESULT_OK, result);
        return launch;
    }

    private void assertVisible(int visibility, int... ids) {
        for (int id : ids) {
            assertEquals(visibility, screen.findViewById(id).getVisibility());
        }
    }

    /**
     * Imageutils writes each decoded photo here as a PNG, so the count of files equals the number
     * of successful picks in the test.
     */
    private File[] savedFiles() {
        return screen.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
    }

    @Test
    public void aGalleryPickShowsThePhotoAndEdit() {
        start(CAMERA, WRITE_EXTERNAL_STORAGE);
        assertEquals(Intent.ACTION_PICK, pick(R.id.btn_gallery, Photos.picked(40, 30)).getAction());

        // The 40x30 PNG from Photos.picked was decoded, so the shown bitmap is 40 wide.
        assertEquals(40, Photos.shown(screen, R.id.image).getWidth());
        assertVisible(View.VISIBLE, R.id.btn_editor);
        assertVisible(View.GONE, R.id.btn_camera, R.id.btn_gallery, R.id.btn_save);
        assertEquals(1, savedFiles().length);
    }

    @Test
    public void aCameraCaptureShowsThePhotoAndEdit() {
        start(CAMERA, WRITE_EXTERNAL_STORAGE);
        Bitmap photo = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, pick(R.id.btn_camera, new Intent().putExtra("data", photo)).getAction());

        // A camera result is used as the bitmap in the data extra without decoding, so the very
        // same object is shown.
        assertSame(photo, Photos.shown(screen, R.id.image));
        assertVisible(View.VISIBLE, R.id.btn_editor);
        assertVisible(View.GONE, R.id.btn_camera, R.id.btn_gallery);
        assertEquals(1, savedFiles().length);
    }

    @Test
    public void aResultWithNoPhotoBringsBackThePickButtons() {
        start(CAMERA, WRITE_EXTERNAL_STORAGE);
        pick(R.id.btn_gallery, Photos.picked(40, 30));
        // A second OK result with no data gives Imageutils nothing to decode. The listener gets a
        // null uri, and the screen returns to its pick buttons.
        pick(R.id.btn_gallery, null);

        assertVisible(View.VISIBLE, R.id.btn_camera, R.id.btn_gallery);
        assertVisible(View.GONE, R.id.btn_editor);
    }

    @Test
    public void editHandsTheFileToAnEditorAndShowsItsResult() {
        start(CAMERA, WRITE_EXTERNAL_STORAGE);
        pick(R.id.btn_gallery, Photos.picked(40, 30));
        screen.findViewById(R.id.btn_editor).performClick();

        ShadowActivity.IntentForResult edit = shadowOf(screen).getNextStartedActivityForResult();
        // The edit launch uses request code 2, and its data is the file Imageutils saved. After
        // one pick, that file is the only entry.
        assertEquals(2, edit.requestCode);
        assertEquals(Intent.ACTION_EDIT, edit.intent.getAction());
        assertEquals("image/*", edit.intent.getType());
        // The flag asks that the receiving editor may write to the data uri.
        assertTrue((edit.intent.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
        assertEquals(Uri.fromFile(savedFiles()[0]), edit.intent.getData());
        Bitmap picked = Photos.shown(screen, R.id.image);
        shadowOf(screen).receiveResult(edit.intent, Activity.RESULT_OK, new Intent());

        // Reloaded from the file's uri (Robolectric's MediaStore gives a stand-in bitmap for it).
        assertNotSame(picked, Photos.shown(screen, R.id.image));
        assertVisible(View.VISIBLE, R.id.btn_save, R.id.btn_share, R.id.btn_edit, R.id.btn_main);
        assertVisible(View.GONE, R.id.btn_camera, R.id.btn_gallery, R.id.btn_editor);
    }

    @Test
    public void saveShareAndMain() {
        start(CAMERA, WRITE_EXTERNAL_STORAGE);
        screen.findViewById(R.id.btn_share).performClick();
        // Before any pick, share starts nothing.
        assertNull(shadowOf(screen).getNextStartedActivity());

        pick(R.id.btn_gallery, Photos.picked(40, 30));
        screen.findViewById(R.id.btn_save).performClick();
        assertEquals("Your image has been saved successfully", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        // Share wraps an ACTION_SEND in a chooser, and the send intent is read from the chooser's
        // EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The stream is the uri of the one saved file.
        assertEquals(Uri.fromFile(savedFiles()[0]), send.getParcelableExtra(Intent.EXTRA_STREAM));

        screen.findViewById(R.id.btn_main).performClick();
        assertVisible(View.VISIBLE, R.id.btn_camera, R.id.btn_gallery);
        assertVisible(View.GONE, R.id.btn_save, R.id.btn_share, R.id.btn_edit, R.id.btn_main);
        // Main replaces the shown image, so the picked 40-wide bitmap is gone.
        assertNotEquals(40, Photos.shown(screen, R.id.image).getWidth());
    }

    @Test
    public void backAndACancelledPickCloseTheScreen() {
        start(CAMERA, WRITE_EXTERNAL_STORAGE);
        screen.findViewById(R.id.btn_gallery).performClick();
        // A cancelled pick finishes the screen. A second screen is then built to test back.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(screen.isFinishing());

        start(CAMERA, WRITE_EXTERNAL_STORAGE);
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aCameraGrantWithStorageMissingAsksForStorageThenCaptures() {
        start();
        Photos.grant(CAMERA);
        // The test answers a camera request with code 0 by itself, and the screen must then ask
        // for the storage it still lacks.
        screen.onRequestPermissionsResult(0, new String[]{CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});

        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // The storage request appears as a started activity for result that carries the
        // permission-request action.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(screen).getNextStartedActivityForResult().intent.getAction());

        Photos.grant(WRITE_EXTERNAL_STORAGE);
        // Answered with the request's own code and permissions, the grant leads straight to the
        // camera capture.
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(screen).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void withOnePermissionHeldAtStartTheGrantOfTheOtherLetsBothButtonsPick() {
        start(CAMERA);
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        shadowOf(screen).clearNextStartedActivities();
        Photos.grant(WRITE_EXTERNAL_STORAGE);
        // Answering the start-time storage request opens nothing, and the camera button afterwards
        // launches the capture directly.
        screen.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertNull(shadowOf(screen).getNextStartedActivity());
        screen.findViewById(R.id.btn_camera).performClick();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(screen).getNextStartedActivityForResult().intent.getAction());

        // The camera is denied while storage stays granted from above. Imageutils.launchGallery
        // checks only storage, so the gallery tap launches the pick without a request.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(CAMERA);
        start();
        // Drops the intents recorded while the new screen started.
        shadowOf(screen).clearNextStartedActivities();
        screen.findViewById(R.id.btn_gallery).performClick();
        assertEquals(Intent.ACTION_PICK, shadowOf(screen).getNextStartedActivityForResult().intent.getAction());
    }
}
