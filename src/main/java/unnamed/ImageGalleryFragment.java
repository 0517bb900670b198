/*
 * Shows the collected images in a Gallery backed by GalleryAdapter. A tap goes through
 * GalleryItemClickListener to openImage, which starts SimpleImageActivity for the tapped position.
 */
package unnamed;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;

import com.netlatastudio.photocollage.R;
import com.sample.activity.SimpleImageActivity;

public class ImageGalleryFragment extends BaseFragment {

	/** {@inheritDoc} */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container) {
		View rootView = inflater.inflate(R.layout.fr_image_gallery, container, false);

		Gallery gallery = (Gallery) rootView.findViewById(R.id.gallery);
		gallery.setAdapter(new GalleryAdapter(getContext()));
		gallery.setOnItemClickListener(new GalleryItemClickListener(this));

		return rootView;
	}

	/** Opens the image at the given position in {@link SimpleImageActivity}. */
	static void openImage(ImageGalleryFragment fragment, int position) {
		Intent intent = new Intent(fragment.getContext(), SimpleImageActivity.class);
		// Both extras travel under fixed string keys: the fragment index is the constant 2, and
		// the position indexes the shared image arrays.
		intent.putExtra("com.nostra13.example.universalimageloader.FRAGMENT_INDEX", 2);
		intent.putExtra("com.nostra13.example.universalimageloader.IMAGE_POSITION", position);
		fragment.startActivity(intent);
	}

}
