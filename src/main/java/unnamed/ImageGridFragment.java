/*
 * Lists every regular file in the app's storage directory as a grid, with a back button and a
 * banner ad. Each time its view is created, it clears and refills two static lists in the same
 * order, one of file URIs and one of absolute paths. It then copies them into the static imageUris
 * and imagePaths arrays that adapters and click listeners read by position. The grid adapter is
 * also held in a static field.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.netlatastudio.photocollage.R;
import com.smart.collage.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageGridFragment extends BaseGridFragment {

	/**
	 * These lists are rebuilt on every onCreateView, and index i in both refers to the same file.
	 */
	public static List imageUriList = new ArrayList();
	public static List imagePathList = new ArrayList();
	private String currentPath;

	public static String[] imageUris;
	public static String[] imagePaths;
	
	public static CollectionAdapter gridAdapter;

	AdView adView;

	private ImageView backHomeButton;

	/** {@inheritDoc} */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container) {
		View rootView = inflater.inflate(R.layout.fr_image_grid, container, false);

		TextView collectionPath = (TextView)rootView.findViewById(R.id.collectionpath);
		String temp = getString(R.string.ac_name_image_grid);
		collectionPath.setText(temp + " (" + MainActivity.storageDirectoryPath+")");
		File collectionDir = new File(MainActivity.storageDirectoryPath);
		imageUriList.clear();
		imagePathList.clear();
		// Subdirectories are skipped, so only plain files take positions in the arrays.
		for (File f : collectionDir.listFiles()) {
			if (f.isFile()) {
				String name = f.getName();
				currentPath = name;
				currentPath = "file:////"+f.getAbsoluteFile();
				imageUriList.add(currentPath);
				String path = f.getAbsoluteFile().toString();
				imagePathList.add(path);
			}
		}
		// The arrays are built once the lists hold every file, so an empty directory gives empty
		// arrays.
		imageUris = (String[]) imageUriList.toArray(new String[imageUriList.size()]);
		imagePaths = (String[]) imagePathList.toArray(new String[imagePathList.size()]);

		listView = (GridView) rootView.findViewById(R.id.grid);
		gridAdapter = new CollectionAdapter(getContext());
		((GridView) listView).setAdapter(gridAdapter);
        listView.setOnItemClickListener(new GridItemClickListener(this));

        backHomeButton = (ImageView)rootView.findViewById(R.id.backHomeCollection);
        backHomeButton.setOnClickListener(new BackHomeClickListener(this));

        adView = (AdView) rootView.findViewById(R.id.adView);
		// The ad view starts hidden, and its load callbacks go to AdListenerImpl.
		adView.setVisibility(View.GONE);
        adView.setAdListener(new AdListenerImpl(this));
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

		return rootView;
	}

	@Override
	public void onPause() {
		if (adView != null) {
			adView.resume();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		if (adView != null) {
			adView.pause();
		}
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// The ad view is destroyed after the fragment's own teardown, and only if onCreateView has
		// set it.
		super.onDestroy();
		if (adView != null) {
			adView.destroy();
		}
	}

}
