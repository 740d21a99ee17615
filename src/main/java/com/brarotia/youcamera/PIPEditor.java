/*
 * Opens a photo source as soon as the screen is created and shows the returned bitmap in two image
 * views. Imageutils does the permission check, the launch, the decoding and the saving. This
 * activity forwards the permission and activity results to it and receives the photo through
 * image_attachment. A denied permission leaves the screen open and empty.
 */
package com.brarotia.youcamera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.brarotia.youcamera.Utility.Imageutils;
import com.brarotia.youcamera.Utility.Utility;

/**
 * Picture-in-picture screen: opens the camera or the gallery by Utility.int_image_type (1 camera,
 * 2 gallery) and shows the photo dimmed full-screen behind a framed copy of itself.
 */
public class PIPEditor extends AppCompatActivity implements Imageutils.ImageAttachmentListener {

    private ImageView img_background, img_front;
    private Imageutils imageutils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pip_editor);

        img_background = (ImageView) findViewById(R.id.img_background);
        img_front = (ImageView) findViewById(R.id.img_front);

        imageutils = new Imageutils(this);
        // The static field is read only here, so the caller sets it before starting the screen.
        // Any value other than 1 or 2, such as the default 0, launches nothing. The "from" value 1
        // comes back in image_attachment but is not used.
        if (Utility.int_image_type == 1) {
            imageutils.launchCamera(1);
        } else if (Utility.int_image_type == 2) {
            imageutils.launchGallery(1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        imageutils.request_permission_result(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick closes the screen, so home shows again.
        if (resultCode == Activity.RESULT_OK) {
            imageutils.onActivityResult(requestCode, resultCode, data);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            finish();
        }
    }

    @Override
    public void image_attachment(int from, String filename, Bitmap file, Uri uri) {
        // A null uri means no bitmap was decoded or saving it failed; either way the screen
        // closes.
        if (uri != null) {
            img_background.setImageBitmap(file);
            img_front.setImageBitmap(file);
        } else {
            finish();
        }
    }
}
