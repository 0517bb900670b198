/*
 * Keeps a gallery cell's image view and progress bar as the cell view's tag.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.ProgressBar;

final class GalleryViewHolder {

    ImageView imageView;
    ProgressBar progressBar;
}
