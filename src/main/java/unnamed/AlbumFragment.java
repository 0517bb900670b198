/*
 * Lists photo albums in a ListView so one can be opened. onCreate builds the adapter with no
 * albums, onCreateView binds it to the list and wires the back button and item clicks, and
 * refreshAlbums later fills the adapter from BitmapLoader. The hideBottom flag shows or hides the
 * bottom placeholder here and is passed on to the gallery opened for a chosen album.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.netlatastudio.photocollage.R;
import com.smart.collage.MainActivity;

public class AlbumFragment extends BaseFragment implements View.OnClickListener {

	private ListView albumList = null;
	AlbumAdapter adapter = null;
	boolean hideBottom = false;

	/**
	 * hidePreview is kept as hideBottom and read again in onCreateView and by the item click
	 * listener.
	 */
	public static final AlbumFragment newInstance(boolean hidePreview) {
		AlbumFragment fragment = new AlbumFragment();
		fragment.hideBottom = hidePreview;
		return fragment;
	}

	@Override
	public void onClick(View view) {
		// Every click goes back through the main activity, whatever the view id.
		view.getId();
		MainActivity.instance.onBackPressed();
	}

	@Override
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		adapter = new AlbumAdapter(getActivity(), null);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup viewgroup) {
		View view = inflater.inflate(R.layout.fragment_gallery_album, viewgroup, false);
		albumList = (ListView) view.findViewById(R.id.gallery_album_list_view);
		albumList.setAdapter(adapter);
		albumList.setOnItemClickListener(new AlbumItemClickListener(this));
		view.findViewById(R.id.imageButtonGalleryAlbumTopBack).setOnClickListener(this);
		if (hideBottom)
        {
            view.findViewById(R.id.gallery_bottom_placeholder).setVisibility(View.GONE);
        } else
        {
            view.findViewById(R.id.gallery_bottom_placeholder).setVisibility(View.VISIBLE);
        }
		return view;
	}

	@Override
	public final void refreshAlbums() {
		super.refreshAlbums();
		AlbumAdapter albumadapter = adapter;
		BitmapLoader.getInstance();
		albumadapter.albums = BitmapLoader.loadAlbums(getActivity());
		adapter.notifyDataSetChanged();
	}
}
