/*
 * Serves as the launcher screen: it loads a banner from each of two ad networks, prepares an
 * InMobi interstitial, and sends four buttons to the photo editor, the collage screen, the
 * picture-in-picture flow and the store page. Camera and storage permissions are requested at
 * start and tracked in two flags, which onRequestPermissionsResult updates by request code (0
 * camera, 1 storage, 2 both). The picture-in-picture button opens a camera-or-gallery dialog. That
 * dialog either sets Utility.int_image_type and starts PIPEditor at once, or requests the missing
 * permission and records int_camera so the result handler can start PIPEditor once storage is
 * granted.
 */
package com.brarotia.youcamera;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarotia.youcamera.Utility.Utility;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.sdk.InMobiSdk;

import java.util.Map;

public class MainScreen extends AppCompatActivity implements View.OnClickListener {

    private AdView adView;
    /**
     * Clickable button containers; onClick compares the clicked view to these by identity.
     */
    private LinearLayout ll_editor, ll_collage, ll_pip, ll_rate;
    private TextView txt_editor, txt_collage, txt_pip, txt_rate;

    private InMobiBanner mBanner;

    /**
     * Custom asset font applied to all four button labels.
     */
    private Typeface font;

    /**
     * Remembers which picker button asked for storage: 1 means camera, 0 means gallery, and -1
     * (the request at start) means neither. The storage result uses it to choose the image type.
     */
    private int int_camera = -1;

    /**
     * Cached grant state, set in onCreate and in onRequestPermissionsResult; the picker dialog
     * reads these flags instead of asking the system again.
     */
    private boolean camera_permission = false;
    private boolean storage_permission = false;

    /**
     * Full-screen ad shown on back press; loaded once in setupInMobiInterstitial and reloaded
     * after each dismissal.
     */
    private InMobiInterstitial mInterstitialAd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_screen);

        // No ad listener is attached, so this screen does not react to the banner's load result.
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // The SDK is initialised with the account id from resources before the InMobi banner and
        // interstitial below are loaded.
        InMobiSdk.init(this, getResources().getString(R.string.ad_mobi_sdk_id));

        InMobiSdk.setLogLevel(InMobiSdk.LogLevel.DEBUG);

        mBanner = (InMobiBanner) findViewById(R.id.banner);

        mBanner.load();

        ll_editor = (LinearLayout) findViewById(R.id.btn_editor);
        ll_collage = (LinearLayout) findViewById(R.id.btn_collage);
        ll_pip = (LinearLayout) findViewById(R.id.btn_pip);
        ll_rate = (LinearLayout) findViewById(R.id.btn_rate);

        ll_editor.setOnClickListener(this);
        ll_collage.setOnClickListener(this);
        ll_pip.setOnClickListener(this);
        ll_rate.setOnClickListener(this);

        // Loaded from the assets folder; if the file is missing, createFromAsset throws and
        // onCreate stops here.
        font = Typeface.createFromAsset(getResources().getAssets(), "fonts_res/Bungasai.ttf");

        txt_editor = (TextView) findViewById(R.id.txt_editor);
        txt_collage = (TextView) findViewById(R.id.txt_collage);
        txt_pip = (TextView) findViewById(R.id.txt_pip);
        txt_rate = (TextView) findViewById(R.id.txt_rate);

        txt_editor.setTypeface(font);
        txt_collage.setTypeface(font);
        txt_pip.setTypeface(font);
        txt_rate.setTypeface(font);

        // The joint request (code 2) is made only when both permissions are missing. Otherwise
        // only the missing one is requested, and the flag of the one already granted is set true.
        if (ContextCompat.checkSelfPermission(MainScreen.this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(MainScreen.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            camera_permission = false;
            storage_permission = false;
            ActivityCompat.requestPermissions(MainScreen.this,
                    new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    2);
        } else {
            // Reached only when at least one permission is granted, so if camera is missing here,
            // storage must be granted.
            if (ContextCompat.checkSelfPermission(MainScreen.this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                camera_permission = false;
                storage_permission = true;
                ActivityCompat.requestPermissions(MainScreen.this,
                        new String[]{android.Manifest.permission.CAMERA},
                        0);
            } else if (ContextCompat.checkSelfPermission(MainScreen.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                camera_permission = true;
                storage_permission = false;
                ActivityCompat.requestPermissions(MainScreen.this,
                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        1);
            } else {
                camera_permission = true;
                storage_permission = true;
            }
        }

        // Permission dialogs are asynchronous, so the interstitial starts loading without waiting
        // for the user's answers.
        setupInMobiInterstitial();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 0) {

            // An empty result array arrives when the request is interrupted, so the length is
            // checked before reading.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                camera_permission = true;
            }

        } else if (requestCode == 1) {

            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                storage_permission = true;
                // int_camera tells which dialog button asked: 0 (gallery) opens PIPEditor as type
                // 2 and 1 (camera) as type 1, while -1 from the start-up request opens nothing.
                if (int_camera == 0) {
                    Utility.int_image_type = 2;
                    Intent i = new Intent(getApplicationContext(), PIPEditor.class);
                    startActivity(i);
                } else if (int_camera == 1) {
                    // The marker is set to 0 here, so a later storage grant without a new tap
                    // would follow the gallery branch.
                    int_camera = 0;
                    Utility.int_image_type = 1;
                    Intent i = new Intent(getApplicationContext(), PIPEditor.class);
                    startActivity(i);
                }
            }

        } else if (requestCode == 2) {

            if (grantResults.length > 0) {

                for (int i = 0; i <= grantResults.length; i++) {

                    // Indexes 0 and 1 follow the order CAMERA, WRITE_EXTERNAL_STORAGE used in the
                    // joint request in onCreate.
                    if (i == 0) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            camera_permission = true;
                        } else {
                            camera_permission = false;
                        }
                    } else if (i == 1) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            storage_permission = true;
                        } else {
                            storage_permission = false;
                        }
                    }

                }

            }

        }
    }

    /**
     * Builds the interstitial with a listener that acts only on dismissal, then starts the first
     * load; isReady in onBackPressed depends on that load having finished.
     */
    private void setupInMobiInterstitial() {
        // Fixed InMobi placement the interstitial is requested for.
        long placementId = 1521970393831L;
        mInterstitialAd = new InMobiInterstitial(this, placementId, new InMobiInterstitial.InterstitialAdListener2() {

            @Override
            public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus requestStatus) {}

            @Override
            public void onAdReceived(InMobiInterstitial inMobiInterstitial) {}

            @Override
            public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial) {}

            @Override
            public void onAdRewardActionCompleted(InMobiInterstitial inMobiInterstitial, Map<Object, Object> rewards) {}

            @Override
            public void onAdDisplayFailed(InMobiInterstitial inMobiInterstitial) {}

            @Override
            public void onAdWillDisplay(InMobiInterstitial inMobiInterstitial) {}

            @Override
            public void onAdDisplayed(InMobiInterstitial inMobiInterstitial) {}

            @Override
            public void onAdInteraction(InMobiInterstitial inMobiInterstitial, Map<Object, Object> params) {}

            @Override
            public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
                // Reloading right after dismissal gives the next back press a fresh ad to show.
                mInterstitialAd.load();
            }

            @Override
            public void onUserLeftApplication(InMobiInterstitial inMobiInterstitial) {}

        });
        mInterstitialAd.load();
    }

    @Override
    public void onClick(View view) {
        if (view == ll_editor) {
            Intent intent = new Intent(MainScreen.this, PhotoEditorScreen.class);
            startActivity(intent);
        } else if (view == ll_collage) {
            Intent intent = new Intent(MainScreen.this, MainActivity.class);
            startActivity(intent);
        } else if (view == ll_pip) {
            pick_image();
        } else if (view == ll_rate) {
            // The market: scheme opens the store app's page for this package; if no app handles
            // it, startActivity throws ActivityNotFoundException.
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.brarotia.youcamera"));
            browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(browserIntent);
        }
    }

    @Override
    public void onBackPressed() {
        if (mInterstitialAd.isReady()) {
            mInterstitialAd.show();
        } else {
            finish();
        }
    }

    /**
     * Shows a title-less dialog with camera and gallery icons; each icon either starts PIPEditor
     * or requests the missing permission, and both close the dialog.
     */
    private void pick_image() {
        final Dialog dialog = new Dialog(MainScreen.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.camera_layout);
        // A transparent window background removes the default dialog frame so only the layout's
        // own shape shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ImageView img_cam = (ImageView) dialog.findViewById(R.id.dialog_img_camera);
        ImageView img_gallery = (ImageView) dialog.findViewById(R.id.dialog_img_gallery);

        img_cam.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Camera capture needs both grants; type 1 is the camera value, matching the
                // result handler.
                if (camera_permission && storage_permission) {
                    Utility.int_image_type = 1;
                    Intent intent = new Intent(MainScreen.this, PIPEditor.class);
                    startActivity(intent);
                } else if (!camera_permission) {
                    if (ContextCompat.checkSelfPermission(MainScreen.this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(MainScreen.this,
                                new String[]{android.Manifest.permission.CAMERA},
                                0);
                    }
                } else if (!storage_permission) {
                    // Marks the camera as the requester so that the code 1 result opens PIPEditor
                    // as type 1 after storage is granted.
                    int_camera = 1;
                    // The system is asked only if the permission is still missing; if the flag is
                    // false but the grant already exists, no request and no launch follow.
                    if (ContextCompat.checkSelfPermission(MainScreen.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(MainScreen.this,
                                new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                1);
                    }
                }

                // Dismissed in every branch, even while a permission dialog is pending.
                dialog.dismiss();

            }
        });

        img_gallery.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The gallery needs only storage; type 2 is the gallery value.
                if (storage_permission) {
                    Utility.int_image_type = 2;
                    Intent intent = new Intent(MainScreen.this, PIPEditor.class);
                    startActivity(intent);
                } else {
                    // Marks the gallery as the requester, which the code 1 result reads.
                    int_camera = 0;
                    if (ContextCompat.checkSelfPermission(MainScreen.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(MainScreen.this,
                                new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                1);
                    }
                }

                dialog.dismiss();

            }
        });

        dialog.show();

    }

}
