/*
 * When a preview animation ends, puts the chosen image URI into the selected preview slot and
 * moves the selection to an empty slot. It loads the image into the slot's view and shows its
 * delete button. It then frees any image the slot already held, stores the URI in
 * CollageUtils.imageUris, decodes a thumbnail for the collage grid and refreshes the previews.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.netlatastudio.photocollage.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.smart.collage.MainActivity;

public final class PreviewAnimationListener extends AnimatorListenerAdapter {

    // Object Variables

	private MainActivity activity;
    private final Uri uri;

    // Constructors

    PreviewAnimationListener(MainActivity activity, Uri uri) {
    	this.activity = activity;
        this.uri = uri;
    }

    // Methods

    /** {@inheritDoc} */
    @Override
    public void onAnimationEnd(Animator animation) {
    	MainActivity ac = activity;
        Uri uri = this.uri;
        // If the selected index has no child view, nothing changes at all.
        View itemView = ac.previewContainer.getChildAt(ac.selectedPreviewIndex);
        if (itemView != null) {
            final ImageView iv = (ImageView) itemView.findViewById(R.id.item_preview_image_view);
			ImageLoader.getInstance().displayImage(uri.toString(), iv, MainActivity.displayOptions, new PreviewImageLoadListener(ac, iv));
            itemView.findViewById(R.id.item_preview_delete_button).setVisibility(View.VISIBLE);
            if (CollageUtils.imageUris[ac.selectedPreviewIndex] != null) {
            	// The old image is released before the slot's URI is replaced.
            	MainActivity.clearImage(ac.selectedPreviewIndex);
            }
            CollageUtils.imageUris[ac.selectedPreviewIndex] = uri;
            int i = ac.selectedPreviewIndex;
            if (CollageUtils.imageUris[i] != null) {
				CollageUtils.thumbnails[i] = BitmapLoader.getInstance().load(ac.getApplicationContext(), CollageUtils.imageUris[i]);
				CollageUtils.gridView.setImageBitmap(CollageUtils.thumbnails[i], i);
			} else CollageUtils.gridView.setImageBitmap(null, i);
			ac.updatePreviews();
            // Select next free slot
            for (int index = ac.selectedPreviewIndex; index < ac.previewCount; index++) {
                if (CollageUtils.imageUris[index] == null) {
                	ac.selectPreview(ac.previewContainer.getChildAt(index));
                    return;
                }
            }
            for (int index = 0; index < ac.previewCount; index++) {
                if (CollageUtils.imageUris[index] == null) {
                	ac.selectPreview(ac.previewContainer.getChildAt(index));
                    return;
                }
            }
        }
    }

}
