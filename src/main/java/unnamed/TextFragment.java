/*
 * Builds the text-sticker editor: it inflates fragment_text, wires every button and seek bar, and
 * styles a StickerImageView preview as the user types and picks fonts, colours, shadow and
 * backgrounds. The preview, edit field, main layout and alert text are static, so other classes
 * reach them directly and each onCreateView replaces them. The order matters: bgClickListener
 * (instance initializer) and fontClickListener (constructor) exist before onCreateView, which
 * hands them to the background buttons and to FontPagerAdapter. Pressing OK with non-empty text
 * moves the preview out of this layout into CollageUtils.stickerLayer and records it as
 * CollageUtils.activeSticker.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.netlatastudio.photocollage.R;
import com.smart.collage.MainActivity;
import com.smart.collage.classes.StickerImageView;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.IOException;
import java.io.InputStream;

public class TextFragment extends BaseFragment implements View.OnClickListener,
		SeekBar.OnSeekBarChangeListener {

	/**
	 * Written only by getInstance.
	 */
	private static TextFragment instance;
	public static EditText editText;
	View anchorView;
	public static RelativeLayout mainLayout;
	public static StickerImageView stickerView;
	public static TextView alertText;

	/**
	 * Each call builds a new fragment and overwrites instance with it, so the field holds the
	 * latest one made.
	 */
	public static final synchronized TextFragment getInstance() {
		instance = new TextFragment();
		return instance;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int actual, boolean fromUser) {

		// The colour bars have max 40, so actual is 0..40 and CollageUtils.colors must have at
		// least 41 entries.
		switch (seekBar.getId()) {
		case R.id.seekBarTextColor:

			stickerView.setTextColor(CollageUtils.colors[actual]);
			// The thumb is redrawn as the pattern icon for the same index, so it shows the colour
			// picked.
			this.colorSeekBar.setThumb(CollageUtils.createPatternIcon(
					this.getResources(), actual));
			break;
		// The companion bar only mirrors its progress onto the main colour bar.
		// SeekBar.setProgress reports the change to this listener, and the main bar's case then
		// applies the colour. Skipping equal values avoids a redundant set.
		case R.id.seekBarTextColorTmp:

			int actualProgress = this.colorSeekBar.getProgress();
			if (actualProgress != actual) {
				this.colorSeekBar.setProgress(actual);
			}

			break;
		case R.id.seekBarTextShadowColor:
			stickerView.setShadowColor(CollageUtils.colors[actual]);
			this.shadowColorSeekBar.setThumb(CollageUtils.createPatternIcon(
					this.getResources(), actual));
			
			break;
		case R.id.seekBarTextShadowColorTmp:
			actualProgress = this.shadowColorSeekBar.getProgress();
			if (actualProgress != actual) {
				this.shadowColorSeekBar.setProgress(actual);
			}
			break;
		
		case R.id.seekBarTextShadowOffset:
			// maps progress 0..max to a shadow size from 1 down to -1
			float maxVal=this.shadowOffsetSeekBar.getMax();
			// Example with an odd max of 5 and progress 2: 2 / 5 = 0.4, then (0.8 - 1) * -1 = 0.2.
			float actualVal=actual/maxVal;
			float floatProgress=(2*actualVal-1)*-1;
			
			stickerView.setShadowSize(floatProgress);
			break;
		default:
			break;
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	public TextFragment() {
		super();

		// Created before any view exists. The returned object is not kept.
		new PanelInitializer(this);
		// Must be set before onCreateView, because FontPagerAdapter attaches it to every font
		// button it fills.
		this.fontClickListener = new FontClickListener(this);

	}

	/**
	 * These panel and top-bar views are assigned in onCreateView and are null before it runs.
	 */
	public View fontPanel;
	public View colorPanel;
	public View shadowPanel;
	private LinearLayout bgButtons;
	public View bgPanel;

	public View editTopBar;
	public View fontTopBar;
	public View colorTopBar;
	public View shadowTopBar;
	public View bgTopBar;

	private ViewPager fontPager;
	private CirclePageIndicator pageIndicator;

	private SeekBar colorSeekBar;
	private SeekBar colorTmpSeekBar;
	private SeekBar shadowColorSeekBar;
	private SeekBar shadowColorTmpSeekBar;
	private SeekBar shadowOffsetSeekBar;
	
	int page = 0;
	/**
	 * Replaces the static preview reference that every seek-bar handler writes to.
	 */
	public static void setSticker(StickerImageView stickerView) {
		TextFragment.stickerView = stickerView;
	}

	private View.OnClickListener bgClickListener;
	{
		// An instance initializer runs before the constructor body, so this listener is ready when
		// onCreateView builds the background buttons.
		this.bgClickListener = new TextBgClickListener(this);
	}

	View.OnClickListener fontClickListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container) {

		View v = inflater.inflate(R.layout.fragment_text, container, false);

		v.findViewById(R.id.guideUserTextShadow).setOnClickListener(this);
		v.findViewById(R.id.questionTextShadow).setOnClickListener(this);
		v.findViewById(R.id.backTextShadow).setOnClickListener(this);
		v.findViewById(R.id.saveImageTextShadow).setOnClickListener(this);
		v.findViewById(R.id.shareImageTextShadow).setOnClickListener(this);

		TextFragment.alertText = (TextView) v
				.findViewById(R.id.textViewTextTopAlert);
		v.findViewById(R.id.hideFragmentTextFont).setOnClickListener(this);
		v.findViewById(R.id.hideFragmentTextBg).setOnClickListener(this);
		v.findViewById(R.id.hideFragmentTextColor).setOnClickListener(this);
		v.findViewById(R.id.hideFragmentTextShadow).setOnClickListener(this);
		v.findViewById(R.id.guideUserTextBg).setOnClickListener(this);
		v.findViewById(R.id.questionTextBg).setOnClickListener(this);
		v.findViewById(R.id.backTextBg).setOnClickListener(this);
		v.findViewById(R.id.saveImageTextBg).setOnClickListener(this);
		v.findViewById(R.id.shareImageTextBg).setOnClickListener(this);
		v.findViewById(R.id.guideUserImageText).setOnClickListener(this);
		v.findViewById(R.id.questionImageText).setOnClickListener(this);
		v.findViewById(R.id.backGotomain).setOnClickListener(this);
		v.findViewById(R.id.saveImageText).setOnClickListener(this);
		v.findViewById(R.id.shareImageText).setOnClickListener(this);
		v.findViewById(R.id.guideUserTextColor).setOnClickListener(this);
		v.findViewById(R.id.questionTextColor).setOnClickListener(this);
		v.findViewById(R.id.backTextColor).setOnClickListener(this);
		v.findViewById(R.id.saveImageTextColor).setOnClickListener(this);
		v.findViewById(R.id.shareImageTextColor).setOnClickListener(this);
		v.findViewById(R.id.imageButtonTextTopOk).setOnClickListener(this);
		v.findViewById(R.id.imageButtonTextTopBack).setOnClickListener(this);

		fontPanel = v.findViewById(R.id.linearLayoutTextFont);
		colorPanel = v.findViewById(R.id.linearLayoutTextColor);
		editTopBar = v.findViewById(R.id.relativeLayoutEditTextTop);
		fontTopBar = v.findViewById(R.id.relativeLayoutTextFontTop);
		colorTopBar = v.findViewById(R.id.relativeLayoutTextColorTop);
		shadowTopBar = v.findViewById(R.id.relativeLayoutTextShadowTop);
		bgTopBar = v.findViewById(R.id.relativeLayoutTextBgTop);
		shadowPanel = v.findViewById(R.id.linearLayoutTextShadow);
		bgPanel = v.findViewById(R.id.linearLayoutTextBg);
		this.bgButtons = (LinearLayout) v
				.findViewById(R.id.linearLayoutTextBgButtons);

		fontPager = (ViewPager) v.findViewById(R.id.viewPagerTextFont);
		pageIndicator = (CirclePageIndicator) v
				.findViewById(R.id.pagerIndicatorTextFont);

		colorSeekBar = (SeekBar) v.findViewById(R.id.seekBarTextColor);
		shadowColorSeekBar = (SeekBar) v
				.findViewById(R.id.seekBarTextShadowColor);
		shadowOffsetSeekBar = (SeekBar) v
				.findViewById(R.id.seekBarTextShadowOffset);
		this.colorTmpSeekBar = (SeekBar) v
				.findViewById(R.id.seekBarTextColorTmp);
		this.shadowColorTmpSeekBar = (SeekBar) v
				.findViewById(R.id.seekBarTextShadowColorTmp);

		// Companion bars share the 0..40 range of the main bars, so their progress maps one to one
		// onto a colour index.
		this.colorTmpSeekBar.setMax(40);
		this.shadowColorTmpSeekBar.setMax(40);
		this.colorTmpSeekBar.setOnSeekBarChangeListener(this);
		this.shadowColorTmpSeekBar.setOnSeekBarChangeListener(this);

		// Companion bars get the empty_bg drawable as thumb, while the main bars show the pattern
		// icon of their current index.
		this.colorTmpSeekBar.setThumb(getResources().getDrawable(R.drawable.empty_bg));

		this.shadowColorTmpSeekBar
				.setThumb(getResources().getDrawable(R.drawable.empty_bg));
		this.colorSeekBar.setMax(40);
		this.shadowColorSeekBar.setMax(40);
		this.colorSeekBar.setOnSeekBarChangeListener(this);
		this.colorSeekBar.setThumb(CollageUtils.createPatternIcon(this.getResources(), 0));
		this.shadowColorSeekBar.setOnSeekBarChangeListener(this);
		this.shadowColorSeekBar.setThumb(CollageUtils.createPatternIcon(
				this.getResources(), 0));
		// Set before the listener is attached on the next line, so this start value does not call
		// onProgressChanged or touch the preview. With an even max it starts the shadow at 0.
		shadowOffsetSeekBar.setProgress((shadowOffsetSeekBar.getMax() / 2));
		this.shadowOffsetSeekBar.setOnSeekBarChangeListener(this);

		editText = (EditText) v.findViewById(R.id.edittextText);

		editText.addTextChangedListener(new TextInputWatcher(this));

		// Pages are built on demand by the adapter, using this fragment's assets, resources and
		// fontClickListener.
		this.fontPager.setAdapter(new FontPagerAdapter(this, this.getActivity()));
		this.pageIndicator.setViewPager(this.fontPager);

		// Example with pageIndex 1200: margins are 10, height is 100, and width is 100 * 190 / 94
		// = 202. Each button gets 20 on the sides and 10 above and below.
		int allMargin = CollageUtils.pageIndex;
		android.widget.LinearLayout.LayoutParams butLayoutParams;

		int margins = allMargin / 120;

		int availableHeight = allMargin / 12;
		int availableWidth = availableHeight * 190 / 94;

		butLayoutParams = new LinearLayout.LayoutParams(availableWidth,
				availableHeight);
		butLayoutParams.setMargins(margins * 2, margins, margins * 2, margins);
		// Loads preview assets ground_0 to ground_20. If one fails to open, that index is skipped,
		// so tags can have gaps, but each tag still equals its asset number.
		for (int i = 0; i < 21; ++i) {
			ImageButton but = new ImageButton(this.getActivity());
			String imageFileName = "images/ground/ground_" + i + "_preview.png";
			InputStream imageStream = null;
			try {
				imageStream = this.getActivity().getAssets().open(imageFileName);
			} catch(IOException ex){
				ex.printStackTrace();
				continue;
			}
			Bitmap image = BitmapFactory.decodeStream(imageStream);
			try {
				// The stream is closed only after decoding has read it. A close failure is logged
				// and the button is still added.
				imageStream.close();
			} catch(IOException ex){
				ex.printStackTrace();
			}
			BitmapDrawable buttonBackground=new BitmapDrawable(getResources(),image);
			
			but.setBackgroundDrawable(buttonBackground);
			this.bgButtons.addView(but);
			// One LayoutParams object is shared by every button, so changing it later would resize
			// them all.
			but.setLayoutParams(butLayoutParams);
			but.setTag(i);
			but.setOnClickListener(this.bgClickListener);
		}

		mainLayout = (RelativeLayout) v.findViewById(R.id.relativeLayoutMainText);
		v.findViewById(R.id.fragment_text_main);
		// A fresh preview with empty text, hidden and with setIsResponse(false) until OK publishes
		// it.
		stickerView = new StickerImageView(this.getActivity(), "", 0, this);
		stickerView.setVisibility(StickerImageView.GONE);
		mainLayout.addView(stickerView);
		stickerView.setIsResponse(false);

		// Editing an existing sticker copies its text and every style onto the new preview. The
		// preview is a separate view, not the active sticker itself.
		if (CollageUtils.activeSticker!=null) {
			
			editText.setText(CollageUtils.activeSticker.text);
			stickerView.setText(CollageUtils.activeSticker.text);
			stickerView.setFont(CollageUtils.activeSticker.font);
			stickerView.setTextAlpha(CollageUtils.activeSticker.textAlpha);
			stickerView.setAlpha(CollageUtils.activeSticker.stickerAlpha);
			stickerView.setTextColor(CollageUtils.activeSticker.textColor);
			stickerView.setShadowAlpha(CollageUtils.activeSticker.shadowAlpha);
			stickerView.setShadowSize(CollageUtils.activeSticker.shadowSize);
			stickerView.setShadowColor(CollageUtils.activeSticker.shadowColor);
			stickerView.setTextBackground( CollageUtils.activeSticker.textBackground);

		}

		// Starts on panel 0, which shows the font panel and opens the keyboard.
		this.showPanel(0);
		v.getViewTreeObserver().addOnGlobalLayoutListener(
				new LayoutListener(this));

		return v;
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		// Every help, question, back, save and share button on the four top bars falls through to
		// the same back action.
		case R.id.guideUserTextShadow:
		case R.id.questionTextShadow:
		case R.id.backTextShadow:
		case R.id.saveImageTextShadow:
		case R.id.shareImageTextShadow:
		case R.id.guideUserTextBg:
		case R.id.questionTextBg:
		case R.id.backTextBg:
		case R.id.saveImageTextBg:
		case R.id.shareImageTextBg:

		case R.id.guideUserTextColor:
		case R.id.questionTextColor:
		case R.id.backTextColor:
		case R.id.saveImageTextColor:
		case R.id.shareImageTextColor:

		case R.id.guideUserImageText:
		case R.id.questionImageText:
		case R.id.backGotomain:
		case R.id.saveImageText:
		case R.id.shareImageText:
			MainActivity.instance.onBackPressed();
			break;
		// The hide buttons return to the main menu by swapping the second top and text bottom
		// layouts back to the main top and grid bottom.
		case R.id.hideFragmentTextFont:
		case R.id.hideFragmentTextBg:
		case R.id.hideFragmentTextColor:
		case R.id.hideFragmentTextShadow:
			MainActivity.instance.resetToMainMenu();
			MainActivity.instance.gridButton
					.setBackgroundResource(R.color.backgroundOriange);
			MainActivity.instance.mainTop2Layout.setVisibility(View.GONE);
			MainActivity.instance.mainTopLayout.setVisibility(View.VISIBLE);
			MainActivity.instance.bottomTextLayout.setVisibility(View.GONE);
			MainActivity.instance.bottomGridLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.imageButtonTextTopBack:
			// The keyboard is hidden before leaving, since it is tied to the static editText.
			CollageUtils.setKeyboardVisible(this.getActivity(), editText, false);
			MainActivity.instance.onBackPressed();
			break;
		case R.id.imageButtonTextTopOk:
			CollageUtils.setKeyboardVisible(this.getActivity(), editText, false);
			MainActivity.instance.clearFragments();		

			MainActivity.instance.bottomTextLayout.setVisibility(View.GONE);
			MainActivity.instance.bottomGridLayout.setVisibility(View.VISIBLE);
			MainActivity.instance.mainTop2Layout.setVisibility(View.GONE);
			MainActivity.instance.mainTopLayout.setVisibility(View.VISIBLE);
			MainActivity.instance.gridButton
					.setBackgroundResource(R.color.backgroundOriange);
			
			// The preview moves only when text was typed. It is removed from mainLayout before
			// being added to stickerLayer because a view can have only one parent. With empty
			// text, activeSticker stays unchanged.
			if (editText.getText().toString().length() > 0) {
				mainLayout.removeView(stickerView);
				CollageUtils.stickerLayer.addView(stickerView);
		
				// The sticker's text is copied into CollageUtils.fontName.
				CollageUtils.fontName = stickerView.text;
				stickerView.setIsResponse(true);
				stickerView.setVisibility(View.VISIBLE);
				stickerView.setActive(true);

				MainActivity.instance.enableTextButtons();
				CollageUtils.activeSticker = stickerView;

			}
			// Reset on every OK, whether or not a sticker was published.
			CollageUtils.stickerIndex = 0;
			break;
		default:
			break;
		}

	}

	/**
	 * Unlike showPanel, this also hides all top bars and the preview layout, and it leaves the
	 * keyboard alone.
	 */
	public final void hideAllPanels() {
		this.bgPanel.setVisibility(View.GONE);
		this.shadowPanel.setVisibility(View.GONE);
		this.colorPanel.setVisibility(View.GONE);
		this.fontPanel.setVisibility(View.GONE);
		this.editTopBar.setVisibility(View.GONE);
		this.mainLayout.setVisibility(View.GONE);
		this.fontTopBar.setVisibility(View.GONE);
		this.colorTopBar.setVisibility(View.GONE);
		this.shadowTopBar.setVisibility(View.GONE);
		this.bgTopBar.setVisibility(View.GONE);

	}

	/**
	 * All four panels are hidden first so that exactly one is visible afterwards.
	 */
	private void showPanel(int panelId) {
		this.fontPanel.setVisibility(View.GONE);
		this.colorPanel.setVisibility(View.GONE);
		this.shadowPanel.setVisibility(View.GONE);
		this.bgPanel.setVisibility(View.GONE);

		// The keyboard is shown only for panel 0 and hidden for every other id.
		CollageUtils.setKeyboardVisible(this.getActivity(), TextFragment.editText,
				panelId == 0);
		// Each id shows its one panel: 1 colour, 2 shadow, 3 background, any other the font.
		switch (panelId) {
		default:
			this.fontPanel.setVisibility(View.VISIBLE);
			break;
		case 1:
			this.colorPanel.setVisibility(View.VISIBLE);
			break;
		case 2:
			this.shadowPanel.setVisibility(View.VISIBLE);
			break;

		case 3:
			this.bgPanel.setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
	}

	/**
	 * The static views are not cleared here, so they keep pointing at the last inflated layout
	 * until the next onCreateView.
	 */
	@Override
	public final void onDestroyView() {
		super.onDestroyView();
	}
}
