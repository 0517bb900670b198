/*
 * Feeds the saved-collage grid by position. Each cell is an item_gallery view whose image the
 * shared loader fills from the URI string at that index of the static ImageGridFragment.imageUris,
 * read anew on each call.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.netlatastudio.photocollage.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.smart.collage.MainActivity;

/**
 * The saved collages' thumbnails, from ImageGridFragment.imageUris; none before any file is
 * listed.
 */
public final class CollectionAdapter extends BaseAdapter {

    private final LayoutInflater inflater;

    public CollectionAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null array counts as empty, so no cells are asked for.
        return ImageGridFragment.imageUris == null ? 0 : ImageGridFragment.imageUris.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the stored URI string itself, not a parsed Uri.
        return ImageGridFragment.imageUris[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused directly without a holder, so findViewById runs on each bind.
        View view = convertView == null ? inflater.inflate(R.layout.item_gallery, parent, false) : convertView;
        // Loading is asynchronous and uses the editor's shared display options.
        ImageLoader.getInstance().displayImage(ImageGridFragment.imageUris[position],
                (ImageView) view.findViewById(R.id.itemImage), MainActivity.displayOptions);
        return view;
    }
}
