/*
 * Each bound row gets its own instance. Loading start resets the bar to 0 and shows it, and both
 * failure and completion hide it. LoadFailListener moves the bar in between.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Shows a gallery cell's progress bar while its photo loads.
 */
final class LoadCompleteListener extends SimpleImageLoadingListener {

    private final AlbumPhotoAdapter adapter;
    private final GalleryViewHolder holder;

    LoadCompleteListener(AlbumPhotoAdapter adapter, GalleryViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        // Resetting to 0 clears the progress left from the previous photo when the row view is
        // recycled.
        holder.progressBar.setProgress(0);
        holder.progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Failure hides the bar just as success does.
     */
    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        holder.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        holder.progressBar.setVisibility(View.GONE);
    }
}
