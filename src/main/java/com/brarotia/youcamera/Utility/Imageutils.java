package com.brarotia.youcamera.Utility;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks a photo from the gallery or captures one with the camera for an activity, which is also its
 * ImageAttachmentListener. The photo is saved as a PNG file in the app's pictures folder and handed
 * back with the "from" value the launch was given.
 */
public class Imageutils {

    public interface ImageAttachmentListener {
        void image_attachment(int from, String filename, Bitmap file, Uri uri);
    }

    // Each is both the permission request code and the activity request code of its launch. The
    // screens use 0, 1 and 2 for their own requests.
    private static final int CAMERA = 3;
    private static final int GALLERY = 4;

    private Activity activity;
    private ImageAttachmentListener imageAttachment_callBack;
    private int from = 0;

    public Imageutils(Activity act) {
        activity = act;
        imageAttachment_callBack = (ImageAttachmentListener) act;
    }

    public void launchCamera(int from) {
        this.from = from;
        if (check_permission(CAMERA, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA);
        }
    }

    public void launchGallery(int from) {
        this.from = from;
        if (check_permission(GALLERY, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            activity.startActivityForResult(new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI), GALLERY);
        }
    }

    /**
     * Returns true when every permission is held; otherwise asks for the missing ones under the
     * launch's request code, and request_permission_result makes the launch once they are granted.
     */
    private boolean check_permission(int request_code, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), request_code);
        return false;
    }

    public void request_permission_result(int requestCode, String[] permissions, int[] grantResults) {
        if ((requestCode != CAMERA && requestCode != GALLERY) || grantResults.length == 0) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        if (requestCode == CAMERA) {
            launchCamera(from);
        } else {
            launchGallery(from);
        }
    }

    /**
     * Saves the captured bitmap or the picked image and hands it to the listener; with nothing
     * usable the listener gets a null uri. Request codes other than its own are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != CAMERA && requestCode != GALLERY) {
            return;
        }
        Bitmap bitmap = null;
        String filename = null;
        Uri uri = null;
        try {
            if (data != null && requestCode == CAMERA) {
                bitmap = data.getParcelableExtra("data");
            } else if (data != null && data.getData() != null) {
                InputStream in = activity.getContentResolver().openInputStream(data.getData());
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            }
            if (bitmap != null) {
                File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                        "IMG_" + System.currentTimeMillis() + ".png");
                FileOutputStream out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
                filename = file.getName();
                uri = Uri.fromFile(file);
            }
        } catch (IOException e) {
        }
        imageAttachment_callBack.image_attachment(from, filename, bitmap, uri);
    }
}
