/*
 * Runs the collage style panel: its background, frame, shape and ratio sub-panels, the seek bars
 * that drive CollageUtils.gridView, and rows of generated pattern and frame buttons. onCreateView
 * binds the views and sets the seek bars from CollageUtils values. populateButtons must come after
 * it, since it finds its containers through the activity and ends by showing the background panel.
 * Generated buttons go to StyleFrameClickListener and StyleBgClickListener, while the close and
 * menu buttons all fall through to onClick.
 */
package unnamed;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.netlatastudio.photocollage.R;
import com.smart.collage.MainActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class StyleFragment extends BaseFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

	/**
	 * Set by newInstance, so it refers to the most recently created fragment.
	 */
	private static StyleFragment instance;
	public View frameLayout;
	private View bgLayout;
	public View shapeLayout;
	private View ratioLayout;
	public View topFrameView;
	public View topShapeView;
	public View topBgView;
	private SeekBar borderSeekBar;
	private SeekBar shadowSeekBar;
	private SeekBar cornerSeekBar;
	private SeekBar styleColorSeekBar;
	private SeekBar styleColorTmpSeekBar;
	List buttons;
	private View.OnClickListener frameClickListener;
	private View.OnClickListener bgClickListener;

	public static final StyleFragment newInstance() {
		instance = new StyleFragment();
		StyleFragment fragment = instance;
		return fragment;
	}

	public StyleFragment() {
		buttons = new ArrayList();
		// The listeners are made once per fragment and shared by every button built in
		// populateButtons.
		frameClickListener = new StyleFrameClickListener(this);
		bgClickListener = new StyleBgClickListener(this);
		// StyleInitializer is given this fragment and is not kept.
		new StyleInitializer(this);
	}

	/**
	 * Needs onCreateView to have run first; before that the layout fields are null.
	 */
	public final void hideAllLayouts() {
		shapeLayout.setVisibility(View.GONE);
		bgLayout.setVisibility(View.GONE);
		frameLayout.setVisibility(View.GONE);
		ratioLayout.setVisibility(View.GONE);
	}

	@Override
	public final void onActivityCreated(Bundle bundle) {
		super.onActivityCreated(bundle);
	}

	public final void showBgLayout() {
		hideAllLayouts();
		bgLayout.setVisibility(View.VISIBLE);
	}

	// every button wired to this listener just closes the panel
	@Override
	public void onClick(View view) {
		view.getId();
		MainActivity.instance.onBackPressed();
	}

	@Override
	public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup) {
		View view = layoutinflater.inflate(R.layout.fragment_style, viewgroup, false);
		
		view.findViewById(R.id.close_style_shape).setOnClickListener(this);
		view.findViewById(R.id.close_style_bg).setOnClickListener(this);
		view.findViewById(R.id.close_style_frame).setOnClickListener(this);
		view.findViewById(R.id.guideUserImageStyle).setOnClickListener(this);
		view.findViewById(R.id.questionImageGrid).setOnClickListener(this);
		view.findViewById(R.id.backHomeGrid).setOnClickListener(this);
		view.findViewById(R.id.saveImageGrid).setOnClickListener(this);
		view.findViewById(R.id.shareImageGrid).setOnClickListener(this);
		view.findViewById(R.id.guideUserImageFrame).setOnClickListener(this);
		view.findViewById(R.id.questionImageFrame).setOnClickListener(this);
		view.findViewById(R.id.backHomeFrame).setOnClickListener(this);
		view.findViewById(R.id.saveImageFrame).setOnClickListener(this);
		view.findViewById(R.id.shareImageFrame).setOnClickListener(this);
		view.findViewById(R.id.guideUserImageShape).setOnClickListener(this);
		view.findViewById(R.id.questionImageShape).setOnClickListener(this);
		view.findViewById(R.id.backHomeShape).setOnClickListener(this);
		view.findViewById(R.id.saveImageShape).setOnClickListener(this);
		view.findViewById(R.id.shareImageShape).setOnClickListener(this);
		view.findViewById(R.id.buttonCropBackground).setOnClickListener(bgClickListener);
		
		shapeLayout = view.findViewById(R.id.linearLayoutStyleShape);
		bgLayout = view.findViewById(R.id.linearLayoutStyleBg);
		frameLayout = view.findViewById(R.id.linearLayoutStyleFrame);
		ratioLayout = view.findViewById(R.id.linearLayoutStyleRatio);
		borderSeekBar = (SeekBar) view.findViewById(R.id.seekBarBorder);
		shadowSeekBar = (SeekBar) view.findViewById(R.id.seekBarShadow);
		cornerSeekBar = (SeekBar) view.findViewById(R.id.seekBarCorner);
		styleColorSeekBar = (SeekBar) view.findViewById(R.id.seekBarStyleColor);
		styleColorTmpSeekBar = (SeekBar) view.findViewById(R.id.seekBarStyleColorTmp);
		view.findViewById(R.id.linearLayoutStyleShapeCorner);
		topBgView = view.findViewById(R.id.relativeLayoutStyleTopBG);
		topFrameView = view.findViewById(R.id.relativeLayoutStyleTopFrame);
		topShapeView = view.findViewById(R.id.relativeLayoutStyleTopShape);
		// Both colour bars span 0 to 40; the Tmp bar has an empty thumb and mirrors the main one.
		styleColorTmpSeekBar.setMax(40);
		styleColorTmpSeekBar.setOnSeekBarChangeListener(this);
		styleColorTmpSeekBar.setThumb(getResources().getDrawable(R.drawable.empty_bg));
		styleColorSeekBar.setMax(40);
		styleColorSeekBar.setOnSeekBarChangeListener(this);
		styleColorSeekBar.setThumb(CollageUtils.createPatternIcon(getResources(), 0));
		// Inverse of the border mapping in onProgressChanged, so a blurScale of 0.03 starts the
		// bar at 50.
		borderSeekBar.setProgress((int) ((CollageUtils.blurScale / 0.06F) * 100F));
		borderSeekBar.setOnSeekBarChangeListener(this);
		// A stored offsetX of 25 starts the corner bar at 50.
		cornerSeekBar.setProgress((int) (CollageUtils.offsetX / 50F * 100F));
		cornerSeekBar.setOnSeekBarChangeListener(this);
		// An offsetY of 0.4 starts the shadow bar at 40.
		shadowSeekBar.setProgress((int) (CollageUtils.offsetY / 1F * 100F));
		shadowSeekBar.setOnSeekBarChangeListener(this);
		return view;
	}

	@Override
	public void onProgressChanged(SeekBar seekbar, int i, boolean flag) {
		switch (seekbar.getId()) {
		case R.id.seekBarStyleColor:
			// The progress is passed straight through as the background colour id, and the thumb
			// shows that pattern.
			CollageUtils.gridView.setCustomBackgroundColorId(i);
			styleColorSeekBar.setThumb(CollageUtils.createPatternIcon(getResources(), i));
			// Each bar sets the other only when they differ, so the sync stops after one bounce
			// instead of calling back forever.
			if (styleColorTmpSeekBar.getProgress() != i)
				styleColorTmpSeekBar.setProgress(i);
			break;
		case R.id.seekBarStyleColorTmp:
			if (styleColorSeekBar.getProgress() != i)
				styleColorSeekBar.setProgress(i);
			break;
		case R.id.seekBarBorder:
			// Progress 0 to 100 maps to a thickness of 0 to 0.06, so 50 gives 0.03.
			CollageUtils.gridView.setLineThickness( ((float) i/100 )*0.06f) ;
			break;
		case R.id.seekBarShadow:
			// Progress 40 gives a shadow size of 0.4.
			CollageUtils.gridView.setShadowSize(((float) i/100 )*1f) ;
			break;
		case R.id.seekBarCorner:
			// Progress 0 to 100 becomes offsetX 0 to 50, the corner radius.
			CollageUtils.offsetX = i / 100F * 50F;
			CollageUtils.gridView.setCornerRadius(CollageUtils.offsetX);
			break;
		}
	}

	@Override
	public final void populateButtons() {
		super.populateButtons();
		// Button size and margins scale with pageIndex; e.g. 1200 gives 100 px square buttons with
		// 24 px side margins and 12 px top and bottom margins.
		int i = CollageUtils.pageIndex / 100;
		int j = CollageUtils.pageIndex / 12;
		android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(j, j);
		layoutparams.setMargins(2 * i, i, 2 * i, i);
		buttons.clear();
		getActivity().findViewById(R.id.linearLayoutStyleRatioButtons);
		LinearLayout linearlayout = (LinearLayout) getActivity().findViewById(R.id.linearLayoutStyleBgButtons);
		// The containers are not emptied first, so each call appends another full set; a missing
		// container skips its row.
		if (linearlayout != null)
			for (int l = 0; l < 45; l++) {
				ImageButton imagebutton = new ImageButton(getActivity());
				imagebutton.setBackgroundResource(CollageUtils.stickerPatternIds[l]);
				imagebutton.setLayoutParams(layoutparams);
				linearlayout.addView(imagebutton);
				imagebutton.setTag(Integer.valueOf(l));
				imagebutton.setOnClickListener(bgClickListener);
			}

		LinearLayout linearlayout1 = (LinearLayout) getActivity().findViewById(R.id.linearLayoutStyleFrameButtons);
		if (linearlayout1 != null) {
			ImageButton imagebutton2 = new ImageButton(getActivity());
			// try-with-resources closes the asset stream; if the read fails, the button is still
			// added, just without an image.
			try (InputStream in = getActivity().getAssets().open("images/frames/s_frame_default_preview.png")) {
				imagebutton2.setBackgroundDrawable(new BitmapDrawable(getResources(), BitmapFactory.decodeStream(in)));
			} catch (IOException ioexception) {
				ioexception.printStackTrace();
			}
			linearlayout1.addView(imagebutton2);
			// Tag -1 marks the default frame, and the loop below tags frames 0 to 39.
			imagebutton2.setTag(Integer.valueOf(-1));
			imagebutton2.setOnClickListener(frameClickListener);
			imagebutton2.setLayoutParams(layoutparams);
			for (int k = 0; k < 40; k++) {
				ImageButton imagebutton3 = new ImageButton(getActivity());
				try (InputStream in = getActivity().getAssets().open("images/frames/s_frame_" + k + "_preview.png")) {
					imagebutton3.setBackgroundDrawable(new BitmapDrawable(getResources(), BitmapFactory.decodeStream(in)));
				} catch (IOException ioexception1) {
					ioexception1.printStackTrace();
				}
				linearlayout1.addView(imagebutton3);
				imagebutton3.setLayoutParams(layoutparams);
				imagebutton3.setTag(Integer.valueOf(k));
				imagebutton3.setOnClickListener(frameClickListener);
			}

		}
		// The panel opens on the background view once the rows are built.
		showBgLayout();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekbar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekbar) {
	}
}
