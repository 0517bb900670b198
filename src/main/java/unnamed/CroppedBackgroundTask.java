/*
 * Decodes the cropped background file off the main thread. On the main thread it hands the bitmap
 * to the collage grid view kept in CollageUtils.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;

import com.smart.collage.CropViewActivity;

import java.io.File;

/**
 * Runs after the crop screen has saved ImageBackground/image_background.png: makes that image
 * the collage's background.
 */
public final class CroppedBackgroundTask extends AsyncTask<Void, Void, Bitmap> {

    private final CropViewActivity activity;

    public CroppedBackgroundTask(CropViewActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        // The path is the external storage root plus ImageBackground/image_background.png.
        // decodeFile returns null when the file is missing or cannot be decoded.
        return BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + File.separator
                + "ImageBackground" + File.separator + "image_background.png");
    }

    @Override
    protected void onPostExecute(Bitmap background) {
        // Nothing changes if decoding gave null or no grid view is set at that moment.
        if (background != null && CollageUtils.gridView != null) {
            CollageUtils.gridView.setCustomBackgroundBitmap(background);
        }
    }
}
