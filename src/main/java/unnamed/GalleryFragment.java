/*
 * Shows the photos of one album in a grid and hands taps to AlbumPhotoClickListener, which writes
 * the selected position, view and screen location back into this fragment. newInstance must set
 * albumId before onCreate, because onCreate loads the photo list for that id. In pick mode the
 * bottom placeholder and the OK button are hidden. Otherwise OK clears the previews and returns to
 * the main menu.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;

import com.netlatastudio.photocollage.R;
import com.smart.collage.MainActivity;

import java.util.List;

public class GalleryFragment extends BaseGridFragment implements View.OnClickListener{


	/**
	 * Each instance's own, made in its onCreate.
	 */
	private AlbumPhotoAdapter adapter;
    View selectedImageView;
    int selectedLocation[];
    /**
     * URIs from BitmapLoader.loadPhotos; the click listener casts each entry to Uri.
     */
    List photos;
    int selectedPosition;
    private int albumId;
	private boolean pickMode;
	/**
	 * pickMode comes from AlbumFragment's hideBottom flag.
	 */
	public final static GalleryFragment newInstance(boolean pickMode, int albumId, String albumName)
    {
		GalleryFragment fragment = new GalleryFragment();
        fragment.pickMode = pickMode;
        fragment.albumId = albumId;
        return fragment;
    }

	public GalleryFragment() {
        pickMode = false;
    }

	@Override
	public void onClick(View v) {
		// The back button pops the stack. Any other view wired here, which is only the OK button,
		// clears the preview strip and resets to the main menu.
		switch (v.getId()) {
        case R.id.imageButtonGalleryTopBack:
        	MainActivity.instance.onBackPressed();
            return;
        default:
        	MainActivity mainActivity = MainActivity.instance;
			mainActivity.previewContainer.removeAllViews();
			mainActivity.resetToMainMenu();
			mainActivity.gridButton.setBackgroundResource(R.color.backgroundOriange);
        	break;
        }
		
	}
	
	@Override
	public final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        adapter = new AlbumPhotoAdapter(this);
        BitmapLoader.getInstance();
        // Loading here means photos is already set when onCreateView binds the adapter.
        photos = BitmapLoader.loadPhotos(getActivity(), albumId);
    }
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup viewgroup)
    {
        View view = inflater.inflate(R.layout.fragment_gallery, viewgroup, false);
        // The grid is held in the base class's listView field and cast to GridView to set the
        // adapter.
        listView = (AbsListView)view.findViewById(R.id.grid);
        ((GridView) listView)
                .setAdapter(adapter);
        listView.setOnItemClickListener(new AlbumPhotoClickListener(this));
        view.findViewById(R.id.imageButtonGalleryTopBack).setOnClickListener(this);
        if(pickMode)
        {
            view.findViewById(R.id.gallery_bottom_placeholder).setVisibility(android.view.View.GONE);
            view.findViewById(R.id.imageButtonGalleryTopOk).setVisibility(android.view.View.GONE);
        } else
        {
            view.findViewById(R.id.imageButtonGalleryTopOk).setOnClickListener(this);
            view.findViewById(R.id.gallery_bottom_placeholder).setVisibility(android.view.View.VISIBLE);
        }
        return view;
    } 
	
}
