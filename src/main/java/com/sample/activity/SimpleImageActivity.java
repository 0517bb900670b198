/*
 * Picks the fragment from the launching intent's FRAGMENT_INDEX extra and puts it in the
 * container. Once creation has finished, it turns the gallery to the IMAGE_POSITION extra.
 * showsGallery reads the same intent in both steps, so the fragment choice and the gallery step
 * always agree.
 */
package com.sample.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Gallery;

import com.netlatastudio.photocollage.R;

import unnamed.BaseFragment;
import unnamed.ImageGalleryFragment;
import unnamed.ImageGridFragment;

/**
 * The saved collages: FRAGMENT_INDEX 1 shows their grid, 2 the gallery at IMAGE_POSITION.
 */
public class SimpleImageActivity extends FragmentActivity {

    private static final String FRAGMENT_INDEX = "com.nostra13.example.universalimageloader.FRAGMENT_INDEX";
    private static final String IMAGE_POSITION = "com.nostra13.example.universalimageloader.IMAGE_POSITION";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_image);
        // A missing extra counts as 1, so the grid is shown unless the index is exactly 2.
        BaseFragment fragment = showsGallery() ? new ImageGalleryFragment() : new ImageGridFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.simple_image_container, fragment).commit();
    }

    /** The fragment's view is in place by now: the gallery turns to the image asked for. */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // R.id.gallery has to come from the gallery fragment's view, which the committed
        // transaction has added by this point. A missing position selects the first image.
        if (showsGallery()) {
            ((Gallery) findViewById(R.id.gallery)).setSelection(getIntent().getIntExtra(IMAGE_POSITION, 0));
        }
    }

    private boolean showsGallery() {
        return getIntent().getIntExtra(FRAGMENT_INDEX, 1) == 2;
    }
}
