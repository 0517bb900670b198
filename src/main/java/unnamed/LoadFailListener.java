/*
 * Turns the loader's byte counts into a 0 to 100 percentage on the cell's progress bar.
 */
package unnamed;

import android.view.View;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

/**
 * Moves a gallery cell's progress bar as its photo is read.
 */
final class LoadFailListener implements ImageLoadingProgressListener {

    private final AlbumPhotoAdapter adapter;
    private final GalleryViewHolder holder;

    LoadFailListener(AlbumPhotoAdapter adapter, GalleryViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onProgressUpdate(String imageUri, View view, int current, int total) {
        // Float division keeps the fraction: 512 of 2048 bytes gives 25. With total 0, NaN rounds
        // to 0 and infinity to Integer.MAX_VALUE.
        holder.progressBar.setProgress(Math.round(100.0f * current / total));
    }
}
