/*
 * Feeds a Gallery widget from ImageGridFragment's URI array, with one ImageView per URI that the
 * shared ImageLoader fills asynchronously. A position maps straight to an index in that array, and
 * getItem and getItemId both return the position itself.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.netlatastudio.photocollage.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

final class GalleryAdapter extends BaseAdapter {

    // Static Variables
    
    private final static String[] imageUris = ImageGridFragment.imageUris;

    // Object Variables 

    private LayoutInflater inflater;
    private DisplayImageOptions displayOptions;

    // Constructors

    GalleryAdapter(Context context) {
    	inflater = LayoutInflater.from(context);
    	// Placeholders cover loading, an empty URI and failure, and images are cached in memory
    	// and on disk. EXIF orientation is applied, and RGB_565 uses two bytes per pixel instead
    	// of four.
    	DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
    	builder.showImageOnLoading(R.drawable.ic_stub);
    	builder.showImageForEmptyUri(R.drawable.ic_empty);
    	builder.showImageOnFail(R.drawable.ic_error);
    	builder.cacheInMemory(true);
    	builder.cacheOnDisk(true);
    	builder.considerExifParams(true);
    	DisplayImageOptions.Builder configured = builder.bitmapConfig(Bitmap.Config.RGB_565);
    	displayOptions = configured.build();
    }

    // Methods

	@Override
	public int getCount() {
		return imageUris.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused as is, and only when none is offered is a new one inflated,
		// without attaching it to the parent.
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = (ImageView) inflater.inflate(R.layout.item_gallery_image, parent, false);
		}

		ImageLoader.getInstance().displayImage(imageUris[position], imageView, displayOptions);
		return imageView;
	}

}
