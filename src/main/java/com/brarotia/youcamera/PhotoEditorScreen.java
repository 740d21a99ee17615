/*
 * Lets the user pick a photo from the gallery or camera through Imageutils, send it to the
 * device's editor with ACTION_EDIT, and then see the edited result with save, share, re-edit and
 * reset buttons. Permission state is kept in two cached flags, set by init() and updated by
 * onRequestPermissionsResult. int_camera and str_image_type record which source to open once a
 * pending request is granted. Imageutils hands the picked image back through image_attachment,
 * which stores imageUri; editing, reloading and sharing all depend on that Uri. load_ads shows an
 * InMobi or Google Mobile Ads interstitial at several actions, and closing the Google ad after a
 * back press ends the activity.
 */
package com.brarotia.youcamera;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brarotia.youcamera.Utility.Imageutils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.sdk.InMobiSdk;

import java.util.Map;

/**
 * Implements Imageutils.ImageAttachmentListener so that Imageutils can call image_attachment once
 * a gallery or camera image is ready.
 */
public class PhotoEditorScreen extends AppCompatActivity implements Imageutils.ImageAttachmentListener {

    /**
     * mBtnEdit (R.id.btn_editor) appears right after a pick, and mBtnEditor (R.id.btn_edit)
     * appears after an edit; both open the editor on imageUri.
     */
    private Button mCameraButton, mGalleryButton, mBtnSave, mBtnShare, mBtnEditor,mBtnEdit,mBtnMain;
    private ImageView mEditedImageView;
    /**
     * Stays null until image_attachment receives a non-null uri; while it is null, the share and
     * edit clicks do nothing. After an edit, onActivityResult reloads the bitmap from this Uri.
     */
    private Uri imageUri;
    private Imageutils imageutils;
    private Typeface font;
    private TextView txt_title;
    private InMobiBanner mBanner;
    private AdView adView;
    private InterstitialAd interstitial;
    private InMobiInterstitial mInterstitialAd;

    /**
     * Cached permission flags. init() sets them at start and onRequestPermissionsResult updates
     * them. The buttons trust these flags rather than asking the system again on every click.
     */
    private boolean camera_permission=false,storage_permission=false;
    private final static int ACTION_REQUEST_FEATURE = 2;
    /**
     * Holds "1" for gallery or "2" for camera, set only when a button launches its source
     * directly; the combined permission result reads it to relaunch that source. Comparing against
     * the literal means a null value matches nothing.
     */
    private String str_image_type;
    /**
     * Tells the storage-permission result what to open next: 0 means the gallery asked, 1 means
     * the camera asked, and -1 (the request at start) opens nothing.
     */
    private int int_camera=-1;
    /**
     * Set to 1 by onBackPressed so that the ad's close handler finishes the screen instead of
     * loading another ad.
     */
    private int int_back_press=0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_editor);
        int_back_press=0;
        adView = (AdView)findViewById(R.id.adView);
        AdRequest request_ad = new AdRequest.Builder().build();
        adView.loadAd(request_ad);

        // Init the InMobi SDK.
        InMobiSdk.init(this,getResources().getString(R.string.ad_mobi_sdk_id));
        InMobiSdk.setLogLevel(InMobiSdk.LogLevel.DEBUG);
        mBanner = (InMobiBanner) findViewById(R.id.banner);
        mBanner.load();

        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getResources().getString(R.string.ad_full_editor));
        // Starts loading the first ad right after the unit id is set; the listener below handles
        // every later reload.
        requestNewInterstitial();
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Example: back is pressed with an ad loaded, so int_back_press is 1, the ad
                // shows, and closing it calls finish(). Any other close preloads the next ad.
                if(int_back_press!=1){
                    requestNewInterstitial();
                }
                else {
                    finish();
                }
            }
        });

        // init() assigns every button used below, so it must run before any listener is attached.
        init();

        mGalleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The cached flag alone decides whether to launch. Otherwise int_camera=0 tells
                // the code-1 result to open the gallery, and the request is made only if the
                // system still reports storage as missing.
                if(storage_permission){
                    str_image_type="1";
                    imageutils.launchGallery(1);
                }
                else {
                    int_camera=0;
                    if(ContextCompat.checkSelfPermission(PhotoEditorScreen.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED){
                        ActivityCompat.requestPermissions(PhotoEditorScreen.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
                    }
                }

            }
        });

        mCameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera needs both flags. Camera permission is asked first, under code 0, and
                // a grant for that code launches the camera at once.
                if(camera_permission&&storage_permission){
                    str_image_type="2";
                    imageutils.launchCamera(1);
                }
                else if(!camera_permission){
                    if(ContextCompat.checkSelfPermission(PhotoEditorScreen.this,Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED){
                        ActivityCompat.requestPermissions(PhotoEditorScreen.this,
                                new String[]{Manifest.permission.CAMERA},0);
                    }
                }
                else if (!storage_permission){
                    // int_camera=1 makes the storage result under code 1 open the camera instead
                    // of the gallery.
                    int_camera=1;
                    if(ContextCompat.checkSelfPermission(PhotoEditorScreen.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED){
                        ActivityCompat.requestPermissions(PhotoEditorScreen.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
                    }
                }
            }
        });

        mBtnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The ad is shown before the toast; this handler itself writes no file.
                load_ads();
                Toast.makeText(getApplicationContext(),"Your image has been saved successfully",Toast.LENGTH_SHORT).show();
            }
        });

        mBtnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load_ads();
                // The ad is shown even when there is no image; sharing sends imageUri as an
                // image/png stream through a chooser.
                if(imageUri!=null){
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/png");
                    intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                    startActivity(Intent.createChooser(intent, "Share"));
                }


            }
        });

        mBtnEditor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageUri != null) {
                    StartEditor(imageUri);
                }
            }
        });

        mBtnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageUri != null) {
                    StartEditor(imageUri);
                }
            }
        });

        mBtnMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the pick state: the source buttons are shown, the result buttons are
                // hidden, and the bundled sample drawable replaces the image.
                mCameraButton.setVisibility(View.VISIBLE);
                mGalleryButton.setVisibility(View.VISIBLE);

                mBtnSave.setVisibility(View.GONE);
                mBtnShare.setVisibility(View.GONE);
                mBtnEditor.setVisibility(View.GONE);
                mBtnMain.setVisibility(View.GONE);
                Bitmap img = BitmapFactory.decodeResource(getResources(),
                                R.drawable.sample);

                mEditedImageView.setImageBitmap(img);
                load_ads();
            }
        });

    }

    /**
     * Binds every view and applies the asset font. It hides all post-pick buttons so only Camera
     * and Gallery show at first, creates Imageutils, starts the InMobi ad, and then checks
     * permissions.
     */
    private void init(){

        font = Typeface.createFromAsset(getResources().getAssets(),"fonts_res/Bungasai.ttf");
        mCameraButton = (Button) findViewById(R.id.btn_camera);
        mGalleryButton = (Button) findViewById(R.id.btn_gallery);
        mEditedImageView = (ImageView)findViewById(R.id.image);
        txt_title = (TextView)findViewById(R.id.title);
        mBtnSave = (Button)findViewById(R.id.btn_save);
        mBtnShare = (Button)findViewById(R.id.btn_share);
        mBtnEditor = (Button)findViewById(R.id.btn_edit);
        mBtnMain =(Button)findViewById(R.id.btn_main);
        mBtnEdit = (Button)findViewById(R.id.btn_editor);

        mCameraButton.setTypeface(font);
        mGalleryButton.setTypeface(font);
        txt_title.setTypeface(font);
        mBtnEdit.setTypeface(font);
        mBtnSave.setTypeface(font);
        mBtnShare.setTypeface(font);
        mBtnEditor.setTypeface(font);
        mBtnMain.setTypeface(font);

        mBtnEdit.setVisibility(View.GONE);
        mBtnSave.setVisibility(View.GONE);
        mBtnShare.setVisibility(View.GONE);
        mBtnEditor.setVisibility(View.GONE);
        mBtnMain.setVisibility(View.GONE);
        // Built with this activity, which serves as the listener that receives image_attachment
        // callbacks.
        imageutils = new Imageutils(this);
        setupInMobiInterstitial();

        // The combined request uses ACTION_REQUEST_FEATURE only when both permissions are missing.
        // If only one is missing, just that one is requested, with code 0 for camera and 1 for
        // storage, and the flag of the one already granted is set true.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED ) {
            // Neither camera nor storage permission has been granted.
            camera_permission=false;
            storage_permission=false;
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    ACTION_REQUEST_FEATURE);

        }
        else {
            if(ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED){
                camera_permission=false;
                storage_permission=true;
                ActivityCompat.requestPermissions(PhotoEditorScreen.this,
                        new String[]{Manifest.permission.CAMERA},0);
            }
            else  if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED){
                camera_permission=true;
                storage_permission=false;
                ActivityCompat.requestPermissions(PhotoEditorScreen.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
            }
            else {
                camera_permission=true;
                storage_permission=true;
            }
        }

    }

    /**
     * Builds the InMobi interstitial with a listener where only onAdDismissed acts: it reloads, so
     * the next load_ads call can find an ad ready. The first load is the call at the end.
     */
    private void setupInMobiInterstitial() {


        // InMobi placement id placeholder
        mInterstitialAd = new InMobiInterstitial(this, 0L, new InMobiInterstitial
                .InterstitialAdListener2() {
            @Override
            public void onAdLoadSucceeded(InMobiInterstitial ad) {
            }

            @Override
            public void onAdLoadFailed(InMobiInterstitial ad, InMobiAdRequestStatus status) {
            }

            @Override
            public void onAdReceived(InMobiInterstitial ad) {
            }

            @Override
            public void onAdRewardActionCompleted(InMobiInterstitial ad,
                                                  Map<Object, Object> rewards) {
            }

            @Override
            public void onAdDisplayFailed(InMobiInterstitial ad) {
            }

            @Override
            public void onAdWillDisplay(InMobiInterstitial ad) {

            }

            @Override
            public void onAdDisplayed(InMobiInterstitial ad) {
            }

            @Override
            public void onAdInteraction(InMobiInterstitial ad,
                                        Map<Object, Object> interactionParams) {

            }

            @Override
            public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
                mInterstitialAd.load();
            }

            @Override
            public void onUserLeftApplication(InMobiInterstitial ad) {

            }


        });
        mInterstitialAd.load();

    }

    /**
     * Every result goes to Imageutils first; this method then handles its own codes: 0 for camera,
     * 1 for storage, and ACTION_REQUEST_FEATURE for both together.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        imageutils.request_permission_result(requestCode, permissions,
                grantResults);
        if (requestCode==0) {


            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED ) {
                // Camera permission has been granted
                camera_permission=true;
                imageutils.launchCamera(1);

            }

        } else
        if (requestCode==1) {


            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED ) {
                // Storage permission has been granted
                storage_permission=true;
                // Example: a Camera click with only storage missing sets int_camera to 1; a grant
                // here opens the camera and sets int_camera back to 0.
                if(int_camera==0){
                    imageutils.launchGallery(1);
                }
                else if (int_camera==1){
                    int_camera=0;
                    imageutils.launchCamera(1);
                }

            }

        }
        else if (requestCode==ACTION_REQUEST_FEATURE) {

            if (grantResults.length> 0) {

                // Each index is matched explicitly, so the flags follow the order CAMERA then
                // storage.
                for (int i = 0;i<=grantResults.length; i++) {

                    // Result index 0 is CAMERA and 1 is WRITE_EXTERNAL_STORAGE, matching the order
                    // of the array requested in init().
                    if(i==0){
                        if (grantResults[i]==PackageManager.PERMISSION_GRANTED ) {
                            camera_permission=true;
                        }
                        else {
                            camera_permission=false;
                        }
                    }
                    else if (i==1){
                        if (grantResults[i]==PackageManager.PERMISSION_GRANTED ) {
                            storage_permission=true;
                        }
                        else {
                            storage_permission=false;
                        }
                    }

                }

                // A source opens only if both flags are true and a button had already set
                // str_image_type; after the request made at startup, it is still null, so nothing
                // opens.
                if(camera_permission&&storage_permission){
                    if("1".equalsIgnoreCase(str_image_type)){
                        imageutils.launchGallery(1);
                    }
                    else if ("2".equalsIgnoreCase(str_image_type)){

                        imageutils.launchCamera(1);
                    }

                }

            }

        }

    }

    /**
     * ACTION_REQUEST_FEATURE is reused here as an activity request code; it goes to
     * onActivityResult, separate from the permission callback that shares the same number.
     */
    private void StartEditor(Uri source_uri){
        // The phone's image editor saves over the file; onActivityResult reloads it for code 2.
        Intent intent = new Intent(Intent.ACTION_EDIT);
        intent.setDataAndType(source_uri, "image/*");
        // These flags let the editor app read and write the content Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, ACTION_REQUEST_FEATURE);
    }

    /**
     * Shows the picked bitmap, records its Uri, switches the buttons to the Edit state and shows
     * an ad. It always returns true.
     */
    private boolean setImageURI(Uri image_url,Bitmap bitmap) {

        mEditedImageView.setImageBitmap(bitmap);
        mEditedImageView.setBackgroundDrawable(null);
        imageUri = image_url;
        mCameraButton.setVisibility(View.GONE);
        mGalleryButton.setVisibility(View.GONE);
        mBtnEdit.setVisibility(View.VISIBLE);
        load_ads();
        return true;

    }

    /**
     * Shows at most one ad per call: InMobi when it is ready, otherwise the Google ad if it has
     * loaded, otherwise nothing.
     */
    private void load_ads (){

        if(mInterstitialAd.isReady()){
            mInterstitialAd.show();
        }
        else if(interstitial.isLoaded()){
            interstitial.show();
        }


    }

    /**
     * Loads a fresh Google interstitial; called once at start and again after each close that did
     * not follow a back press.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitial.loadAd(adRequest);
    }
    /**
     * OK results go to Imageutils for its pick codes, and the editor's code also reloads imageUri
     * and switches to the result buttons. A canceled result for any request, including a canceled
     * pick, finishes this screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            imageutils.onActivityResult(requestCode, resultCode, data);
            if(requestCode==ACTION_REQUEST_FEATURE){

                // If loading from imageUri fails, the user is told and the screen stays as it was,
                // with Edit, so the buttons below do not switch to the result set.
                try {
                    Bitmap bitmap_new = MediaStore.Images.Media
                            .getBitmap(getContentResolver(), imageUri);

                    mEditedImageView.setImageBitmap(bitmap_new);

                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(),"The edited image could not be loaded",Toast.LENGTH_SHORT).show();
                    return;
                }

                mCameraButton.setVisibility(View.GONE);
                mGalleryButton.setVisibility(View.GONE);
                mBtnEdit.setVisibility(View.GONE);
                mBtnSave.setVisibility(View.VISIBLE);
                mBtnShare.setVisibility(View.VISIBLE);
                mBtnEditor.setVisibility(View.VISIBLE);
                mBtnMain.setVisibility(View.VISIBLE);

            }
        }
        else if(resultCode == Activity.RESULT_CANCELED){
            finish();
        }
    }

    /**
     * A non-null uri shows the image through setImageURI; a null uri restores the pick buttons and
     * hides Edit.
     */
    @Override
    public void image_attachment(int from, String filename, Bitmap file, Uri uri) {

        if (uri != null) {
            setImageURI(uri,file);

        }
        else {
            mCameraButton.setVisibility(View.VISIBLE);
            mGalleryButton.setVisibility(View.VISIBLE);
            mBtnEdit.setVisibility(View.GONE);      }
    }

    /**
     * If no Google ad is loaded, the screen closes at once; otherwise the flag set here makes
     * onAdClosed finish it after the ad.
     */
    @Override
    public void onBackPressed() {
        int_back_press=1;
        if(interstitial.isLoaded()){
            interstitial.show();
        }
        else {
            finish();
        }
    }
}
