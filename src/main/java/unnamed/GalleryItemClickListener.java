package unnamed;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap in the gallery opens the image at that position.
 */
final class GalleryItemClickListener implements AdapterView.OnItemClickListener {

    private final ImageGalleryFragment fragment;

    GalleryItemClickListener(ImageGalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ImageGalleryFragment.openImage(fragment, position);
    }
}
