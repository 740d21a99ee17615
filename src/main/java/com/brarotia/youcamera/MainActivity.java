package com.brarotia.youcamera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.brarotia.youcamera.Utility.Imageutils;

/**
 * Collage screen: a 2x2 grid of cells. Tapping a cell picks a gallery photo into that cell.
 */
public class MainActivity extends AppCompatActivity implements Imageutils.ImageAttachmentListener {

    private ImageView[] img_cells = new ImageView[4];
    private Imageutils imageutils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        imageutils = new Imageutils(this);

        img_cells[0] = (ImageView) findViewById(R.id.img_cell_1);
        img_cells[1] = (ImageView) findViewById(R.id.img_cell_2);
        img_cells[2] = (ImageView) findViewById(R.id.img_cell_3);
        img_cells[3] = (ImageView) findViewById(R.id.img_cell_4);

        for (int i = 0; i < img_cells.length; i++) {
            // The cell's index is the pick's "from", so the photo comes back to this cell.
            final int cell = i;
            img_cells[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageutils.launchGallery(cell);
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        imageutils.request_permission_result(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            imageutils.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void image_attachment(int from, String filename, Bitmap file, Uri uri) {
        // A null uri leaves the cell as it was.
        if (uri != null) {
            img_cells[from].setImageBitmap(file);
        }
    }
}
