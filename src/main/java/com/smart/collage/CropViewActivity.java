/*
 * Loads the crop layout and keeps its CropImageView, which CropClickListener reaches through the
 * static getCropImageView. It wires all twelve buttons to that one listener. When request code 1
 * returns OK with data, it loads the URI through BitmapLoader and hands the bitmap to the view,
 * which refits the image and the frame.
 */
package com.smart.collage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.netlatastudio.photocollage.R;

import unnamed.BitmapLoader;
import unnamed.CropClickListener;

/**
 * The crop screen: pick a photo, frame part of it, and save that part as the collage's
 * background (CropClickListener handles every button).
 */
public class CropViewActivity extends Activity {

    private CropImageView cropImageView;

    public static CropImageView getCropImageView(CropViewActivity activity) {
        return activity.cropImageView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_view);
        cropImageView = (CropImageView) findViewById(R.id.cropImageView);
        CropClickListener listener = new CropClickListener(this);
        int[] buttons = {R.id.backCropView, R.id.buttonDone, R.id.buttonFitImage, R.id.button1_1,
                R.id.button4_3, R.id.button16_9, R.id.buttonCustom, R.id.buttonCircle,
                R.id.buttonChangeImage, R.id.button3_4, R.id.button9_16, R.id.buttonRotateImage};
        // Every id has to exist in the layout, because calling setOnClickListener on a null result
        // from findViewById would throw.
        for (int id : buttons) {
            findViewById(id).setOnClickListener(listener);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, other request codes and results with no data leave the current image
        // in place.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            cropImageView.setImageBitmap(BitmapLoader.getInstance().load(this, data.getData()));
        }
    }
}
