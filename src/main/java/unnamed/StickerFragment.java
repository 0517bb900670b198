/*
 * Builds the sticker panel: its layout, handlers on its top buttons, and a row of eight category
 * buttons created in onStart. One shared instance is handed out by getInstance. Each top button
 * routes to onClick, which performs a back press on the main activity. Category buttons route to
 * ToolbarClickListener, and onStart passes the seventh button to that listener once. The seek-bar
 * callbacks do nothing.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.netlatastudio.photocollage.R;
import com.smart.collage.MainActivity;
import com.smart.collage.classes.StickerImageView;

import java.util.ArrayList;
import java.util.List;

public class StickerFragment extends BaseFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

	private static StickerFragment instance;
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static final StickerFragment getInstance() {
		if (instance == null) {
			instance = new StickerFragment();
		}
		return instance;
	}
	
	public RelativeLayout stickerTopLayout;
	LinearLayout stickerButtonsLayout;
	HorizontalScrollView stickerScrollView;
	private View rootView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			default:
		}
		// Whichever button was tapped, the result is the same back press on the main activity.
		MainActivity.instance.onBackPressed();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container) {
		rootView = inflater.inflate(R.layout.fragment_sticker, container, false);
	    stickerTopLayout = (RelativeLayout) rootView.findViewById(R.id.relativeLayoutStickerTop);
		stickerButtonsLayout = (LinearLayout) rootView.findViewById(R.id.linearLayoutStickerButtons);
		stickerScrollView = (HorizontalScrollView)rootView.findViewById(R.id.stickerScrollView);
		rootView.findViewById(R.id.shareImageSticker).setOnClickListener(StickerFragment.this);
		rootView.findViewById(R.id.saveImageSticker).setOnClickListener(StickerFragment.this);
		rootView.findViewById(R.id.backGotomainSticker).setOnClickListener(StickerFragment.this);
		rootView.findViewById(R.id.questionImageSticker).setOnClickListener(StickerFragment.this);
		rootView.findViewById(R.id.guideUserImageSticker).setOnClickListener(StickerFragment.this);
		rootView.findViewById(R.id.close_sticker).setOnClickListener(StickerFragment.this);
	    return rootView;
	}
	
	int selectedIndex = 0;
	/**
	 * Holds the category buttons in creation order, so index i is the button tagged i.
	 */
	List buttons = new ArrayList();

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}

	/**
	 * Created with the fragment, so one listener object serves the buttons built by every onStart.
	 */
	private View.OnClickListener toolbarClickListener = new ToolbarClickListener(this);
	@Override
	public final void onStart() {
		super.onStart();
		buttons.clear();
		// Sizes scale with CollageUtils.pageIndex by integer division. With 720, padding is 6,
		// width 72 and height 48, and any value under 15 gives a zero height.
		int padding = (CollageUtils.pageIndex / 120);
		int width = (CollageUtils.pageIndex / 10);
		int height = (CollageUtils.pageIndex / 15);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
		// The top margin is fixed at 5 while the others are padding plus 2, and all eight buttons
		// share this one params object.
		params.setMargins(padding + 2, 5, padding + 2, padding + 2);
		LinearLayout categories = (LinearLayout) rootView.findViewById(R.id.linearLayoutStickerCategories);
		// Clearing the row and the list first keeps repeated onStart calls from stacking duplicate
		// buttons.
		categories.removeAllViews();
		for (int s = 0; s < 8; s++) {
			ImageButton stickerButton = new ImageButton(getContext());
			stickerButton.setScaleType(ImageView.ScaleType.FIT_XY);
			stickerButton.setBackgroundDrawable(null);
			stickerButton.setBackgroundResource(R.anim.button_highlight_primary);
			// stickerIds must hold at least eight entries, one for each tag from 0 to 7.
			stickerButton.setImageResource(CollageUtils.stickerIds[s]);
			stickerButton.setLayoutParams(params);
			stickerButton.setTag(s);
			stickerButton.setOnClickListener(toolbarClickListener);
			buttons.add(stickerButton);
			categories.addView(stickerButton);
		}
		// Index 6 is the seventh button, and calling the listener directly runs its tap handling
		// without a real touch.
		selectedIndex = 6;
		toolbarClickListener.onClick((View) buttons.get(selectedIndex));
		// Scans the sticker layer's children in order and stops at the first StickerImageView
		// whose selected flag is set.
		for (int f=0; f<CollageUtils.stickerLayer.getChildCount(); f++) {
			View vobj = CollageUtils.stickerLayer.getChildAt(f);
			if (vobj instanceof StickerImageView) {
				StickerImageView ref = (StickerImageView) vobj;
				if (ref.selected) {
					break;
				}
			}
		}
	}

	View.OnClickListener stickerClickListener = new StickerClickListener(this);
}
