/*
 * Checks MainScreen's start-time permission request, its buttons and the PIP dialog. The
 * start-time request code shows which permissions were missing: 2 for both, 1 for storage only, 0
 * for the camera only. Utility.int_image_type is static, so each test reads it right after the
 * dialog choice that sets it.
 */
package com.brarotia.youcamera;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.brarotia.youcamera.Utility.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Permissions are granted before setup so that the check MainScreen makes while starting sees
     * them.
     */
    private MainScreen start(String... permissions) {
        Photos.grant(permissions);
        return Robolectric.buildActivity(MainScreen.class).setup().get();
    }

    /**
     * Consumes the most recent recorded started intent, and fails with a NullPointerException when
     * nothing was started.
     */
    private static String opened(MainScreen screen) {
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void aStartWithoutPermissionsAsksForBothWithCode2() {
        ShadowActivity.PermissionsRequest request = shadowOf(start()).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[]{CAMERA, WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
    }

    @Test
    public void aStartWithTheCameraHeldAsksOnlyForStorageAndItsGrantOpensNothing() {
        MainScreen screen = start(CAMERA);
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // The permission request was itself recorded as a started intent. Clearing it lets the
        // check below see only what the grant starts.
        shadowOf(screen).clearNextStartedActivities();

        Photos.grant(WRITE_EXTERNAL_STORAGE);
        screen.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // A grant answering the start-time request opens nothing, and the PIP dialog still reaches
        // the editor in camera mode afterwards.
        assertNull(shadowOf(screen).getNextStartedActivity());
        screen.findViewById(R.id.btn_pip).performClick();
        // The PIP button shows a dialog whose camera and gallery images choose the mode.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_img_camera).performClick();
        assertEquals(PIPEditor.class.getName(), opened(screen));
        assertEquals(1, Utility.int_image_type);
    }

    @Test
    public void aStartWithStorageHeldAsksForTheCameraAndTheGalleryOpensThePipEditor() {
        MainScreen screen = start(WRITE_EXTERNAL_STORAGE);
        assertEquals(0, shadowOf(screen).getLastRequestedPermission().requestCode);
        shadowOf(screen).clearNextStartedActivities();

        screen.findViewById(R.id.btn_pip).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_img_gallery).performClick();
        assertEquals(PIPEditor.class.getName(), opened(screen));
        assertEquals(2, Utility.int_image_type);
    }

    @Test
    public void editorOpensThePhotoEditor() {
        MainScreen screen = start(CAMERA, WRITE_EXTERNAL_STORAGE);
        screen.findViewById(R.id.btn_editor).performClick();
        assertEquals(PhotoEditorScreen.class.getName(), opened(screen));
    }

    @Test
    public void rateOpensTheStorePage() {
        MainScreen screen = start(CAMERA, WRITE_EXTERNAL_STORAGE);
        screen.findViewById(R.id.btn_rate).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The store page is opened through the market scheme with the app's package id.
        assertEquals(Uri.parse("market://details?id=com.brarotia.youcamera"), intent.getData());
    }

    @Test
    public void backWithNoAdReadyClosesTheScreen() {
        MainScreen screen = start(CAMERA, WRITE_EXTERNAL_STORAGE);
        // In this setup, back closes MainScreen at once.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void pipCameraAndGalleryOpenThePipEditorInTheirModes() {
        MainScreen screen = start(CAMERA, WRITE_EXTERNAL_STORAGE);
        screen.findViewById(R.id.btn_pip).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_img_camera).performClick();
        assertEquals(PIPEditor.class.getName(), opened(screen));
        assertEquals(1, Utility.int_image_type);

        // The second choice overwrites the static type: 1 after the camera tap, 2 after the
        // gallery tap.
        screen.findViewById(R.id.btn_pip).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_img_gallery).performClick();
        assertEquals(PIPEditor.class.getName(), opened(screen));
        assertEquals(2, Utility.int_image_type);
    }

    @Test
    public void pipGalleryWithoutStorageAsksAndTheGrantOpensTheGallery() {
        MainScreen screen = start(CAMERA);
        // Cleared so the final check of 2 proves the grant set it, and not an earlier test sharing
        // the static field.
        Utility.int_image_type = 0;
        ShadowActivity.PermissionsRequest atStart = shadowOf(screen).getLastRequestedPermission();
        screen.findViewById(R.id.btn_pip).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_img_gallery).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        // This is a fresh request, not the start-time one: the gallery tap asked again.
        assertNotSame(atStart, request);
        assertEquals(1, request.requestCode);
        // Robolectric records the system permission dialog as a started intent with this action.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(screen).getNextStartedActivity().getAction());

        Photos.grant(WRITE_EXTERNAL_STORAGE);
        // This is the same code 1 as the start-time request in the earlier test. Here the grant
        // opens the PIP editor because the gallery choice came first.
        screen.onRequestPermissionsResult(1, new String[]{WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(PIPEditor.class.getName(), opened(screen));
        assertEquals(2, Utility.int_image_type);
    }
}
