/*
 * Supplies grid cells for the photo URIs held in the owning fragment's photos list, and reads that
 * list live on every count and view request. A cell is inflated once, and its image and progress
 * views are cached in a holder stored as the view's tag. Recycled cells reuse that holder instead
 * of searching the layout again. The image loader then fetches the cell's URI into it, and the
 * adapter and holder are handed to the completion and failure listeners.
 */
package unnamed;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.netlatastudio.photocollage.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.smart.collage.MainActivity;

/**
 * Gallery image loader
 */
public final class AlbumPhotoAdapter extends BaseAdapter {

    private GalleryFragment fragment;

    private LayoutInflater inflater;

    /**
     * The fragment must already be attached here, because its activity supplies the inflater.
     */
    AlbumPhotoAdapter(GalleryFragment frag) {
        fragment = frag;
        inflater = LayoutInflater.from(fragment.getActivity());
    }

    @Override
    public final int getCount() {
        // The fragment's photos list must be non-null whenever the adapter is queried.
        return fragment.photos.size();
    }

    @Override
    public final Object getItem(final int position) {
        return null;
    }

    @Override
    public final long getItemId(final int position) {
        return position;
    }

    @Override
    public final View getView(final int position,
                              final View convertView, final ViewGroup parent) {

        GalleryViewHolder holder1;
        View itemView;

        if (convertView == null) {
            itemView = inflater.inflate(R.layout.item_gallery,
                    parent, false);

            holder1 = new GalleryViewHolder();

            assert itemView != null;
            holder1.imageView = (ImageView) itemView.findViewById(R.id.itemImage);

            holder1.progressBar = (ProgressBar) itemView.findViewById(R.id.itemProgress);

            itemView.setTag(holder1);
        } else {
            // A recycled view carries the holder that was set when it was first inflated, so no
            // lookups are repeated.
            holder1 = (GalleryViewHolder) convertView.getTag();
            itemView = convertView;
        }

        // Each list element is cast to Uri, so the list must hold only Uri values; a recycled cell
        // starts a fresh load for its new position.
        ImageLoader.getInstance().displayImage(((Uri) fragment.photos.get
                (position)).toString(), holder1.imageView, MainActivity.displayOptions,
                new LoadCompleteListener(this, holder1),
                new LoadFailListener(this, holder1));

        return itemView;
    }

}
