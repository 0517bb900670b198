/*
 * Holds collage-editor state shared as public static fields: font choice, background color or
 * pattern, the sticker layer and active sticker, grid and display sizes, and twelve-slot arrays of
 * thumbnails and image URIs. It also holds resource-id tables and drawing helpers.
 * createPatternIcon draws a swatch by filling a colors entry beneath a hint icon, and blurBitmap
 * puts a blurred black copy of a bitmap's shape behind it. The sticker helpers walk the shared
 * stickerLayer and switch every sticker off; deactivateAllStickers also dims MainActivity's blur
 * layout and disables its text buttons. Because every field is static, all callers read and write
 * the same values.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.netlatastudio.photocollage.R;
import com.smart.collage.MainActivity;
import com.smart.collage.classes.GridImagesView;
import com.smart.collage.classes.StickerImageView;

public final class CollageUtils {
	// An instance is created once when the class loads and is not kept
	static {
		new BaseFragment();
	}

	public static String fontName;
	public static boolean fontChanged;
	public static int fontIndex;
	/**
	 * The file name of font
	 */
	public static String[] fontFileNames = new String[] {
			null,
			"Playball.ttf",
			"HomemadeApple.ttf",
			"Trochut.ttf",
			"LobsterTwo.ttf",
			"DancingScript.ttf",
			"Courgette.ttf",
			"FreebooterScript.ttf",
			"Metropolis1920.otf",
			"Atreyu.otf",
			"Inkburrow.ttf",
			"StraightBaller.ttf",
			"JoshHandwriting.ttf",
			"Escuela.ttf",
			"Journal.TTF",
			"Tommaso.ttf",
			"FaracoHand.ttf",
			"MarcelleScript.ttf" };
	/**
	 * Parallel by index to fontFileNames, and both hold 18 entries; entry 0 pairs a null file name
	 * with the System Bold label, so the two arrays must be edited together.
	 */
	public static String[] fontDisplayNames = new String[] {
			"System Bold",
			"Playball",
			"HomemadeApple",
			"Trochut",
			"LobsterTwo",
			"DancingScript",
			"Courgette",
			"FreebooterScript",
			"Metropolis1920",
			"Atreyu",
			"Inkburrow",
			"StraightBaller",
			"JoshHandwriting",
			"Escuela",
			"Journal",
			"Tommaso",
			"FaracoHand",
			"MarcelleScript" };
	/**
	 * The color list drawn into the pattern icons
	 */
	public static final int[] colors = new int[] { 0xffffffff, 0xffd9d9d9,
			0xffa8a8a8, 0xff545454, 0xff262626, 0xff000000, 0xffa30000,
			0xffff0000, 0xffff5500, 0xffff8c00, 0xffffa300, 0xffff9e4f,
			0xffffcf69, 0xffffff00, 0xffffff95, 0xffccff2f, 0xff8aff00,
			0xff00c105, 0xff0b9836, 0xff00621e, 0xff004a31, 0xff60d380,
			0xff6bdcff, 0xff01c3ff, 0xff008aff, 0xff0066ff, 0xff003ebb,
			0xff002ab1, 0xff4500e1, 0xff420080, 0xff5c00b2, 0xff9e36ff,
			0xffbe00e7, 0xffca00a2, 0xffff3ed9, 0xffff2f74, 0xffff6b91,
			0xffff8db8, 0xff796947, 0xff683300, 0xff401f00 };

	/**
	 * Holds 45 ids, s_pattern_0 to s_pattern_44. bitmapPatternIds holds the same count, so any
	 * index valid in one table is also valid in the other.
	 */
	public static final int[] stickerPatternIds = new int[] {
			R.drawable.s_pattern_0,
			R.drawable.s_pattern_1,
			R.drawable.s_pattern_2,
			R.drawable.s_pattern_3,
			R.drawable.s_pattern_4,
			R.drawable.s_pattern_5,
			R.drawable.s_pattern_6,
			R.drawable.s_pattern_7,
			R.drawable.s_pattern_8,
			R.drawable.s_pattern_9,
			R.drawable.s_pattern_10,
			R.drawable.s_pattern_11,
			R.drawable.s_pattern_12,
			R.drawable.s_pattern_13,
			R.drawable.s_pattern_14,
			R.drawable.s_pattern_15,
			R.drawable.s_pattern_16,
			R.drawable.s_pattern_17,
			R.drawable.s_pattern_18,
			R.drawable.s_pattern_19,
			R.drawable.s_pattern_20,
			R.drawable.s_pattern_21,
			R.drawable.s_pattern_22,
			R.drawable.s_pattern_23,
			R.drawable.s_pattern_24,
			R.drawable.s_pattern_25,
			R.drawable.s_pattern_26,
			R.drawable.s_pattern_27,
			R.drawable.s_pattern_28,
			R.drawable.s_pattern_29,
			R.drawable.s_pattern_30,
			R.drawable.s_pattern_31,
			R.drawable.s_pattern_32,
			R.drawable.s_pattern_33,
			R.drawable.s_pattern_34,
			R.drawable.s_pattern_35,
			R.drawable.s_pattern_36,
			R.drawable.s_pattern_37,
			R.drawable.s_pattern_38,
			R.drawable.s_pattern_39,
			R.drawable.s_pattern_40,
			R.drawable.s_pattern_41,
			R.drawable.s_pattern_42,
			R.drawable.s_pattern_43,
			R.drawable.s_pattern_44 };
	public static final int[] bitmapPatternIds = new int[] {
			R.drawable.bitmap_pattern_0,
			R.drawable.bitmap_pattern_1,
			R.drawable.bitmap_pattern_2,
			R.drawable.bitmap_pattern_3,
			R.drawable.bitmap_pattern_4,
			R.drawable.bitmap_pattern_5,
			R.drawable.bitmap_pattern_6,
			R.drawable.bitmap_pattern_7,
			R.drawable.bitmap_pattern_8,
			R.drawable.bitmap_pattern_9,
			R.drawable.bitmap_pattern_10,
			R.drawable.bitmap_pattern_11,
			R.drawable.bitmap_pattern_12,
			R.drawable.bitmap_pattern_13,
			R.drawable.bitmap_pattern_14,
			R.drawable.bitmap_pattern_15,
			R.drawable.bitmap_pattern_16,
			R.drawable.bitmap_pattern_17,
			R.drawable.bitmap_pattern_18,
			R.drawable.bitmap_pattern_19,
			R.drawable.bitmap_pattern_20,
			R.drawable.bitmap_pattern_21,
			R.drawable.bitmap_pattern_22,
			R.drawable.bitmap_pattern_23,
			R.drawable.bitmap_pattern_24,
			R.drawable.bitmap_pattern_25,
			R.drawable.bitmap_pattern_26,
			R.drawable.bitmap_pattern_27,
			R.drawable.bitmap_pattern_28,
			R.drawable.bitmap_pattern_29,
			R.drawable.bitmap_pattern_30,
			R.drawable.bitmap_pattern_31,
			R.drawable.bitmap_pattern_32,
			R.drawable.bitmap_pattern_33,
			R.drawable.bitmap_pattern_34,
			R.drawable.bitmap_pattern_35,
			R.drawable.bitmap_pattern_36,
			R.drawable.bitmap_pattern_37,
			R.drawable.bitmap_pattern_38,
			R.drawable.bitmap_pattern_39,
			R.drawable.bitmap_pattern_40,
			R.drawable.bitmap_pattern_41,
			R.drawable.bitmap_pattern_42,
			R.drawable.bitmap_pattern_43,
			R.drawable.bitmap_pattern_44 };
	/**
	 * Eight sticker ids, matched by position with the eight entries of stickerWeights, so both
	 * arrays must grow together.
	 */
	public static final int[] stickerIds = new int[] {
			R.drawable.s_sticker_0,
			R.drawable.s_sticker_1,
			R.drawable.s_sticker_2,
			R.drawable.s_sticker_3,
			R.drawable.s_sticker_4,
			R.drawable.s_sticker_5,
			R.drawable.s_sticker_6,
			R.drawable.s_sticker_7 };
	public static final int[] stickerWeights = new int[] { 29, 20, 14, 11, 19,
			13, 29, 10 };

	/**
	 * selectedIndex and lastIndex start at -1, which is outside any array index, while
	 * currentIndex starts at 0.
	 */
	public static int selectedIndex = -1;
	public static int selectedPosition;
	public static BaseFragment session = null;
	public static int pageIndex;
	public static int pageCount;

	public static float offsetX = 0;
	public static float blurScale = 0.02f;
	public static float offsetY = 0;

	public static boolean isLocked;

	public static RelativeLayout stickerLayer;
	public static StickerImageView activeSticker = null;

	public static int selectedTab;
	public static int lastIndex = -1;

	public static int scrollPosition;

	public static int mode;
	public static int itemCount;
	public static int state;
	public static int currentIndex = 0;
	public static Bitmap placeholderBitmap;

	/**
	 * The grid view's size in pixels and the display's, set by MainActivity.onCreate.
	 */
	public static int gridWidth;
	public static int gridHeight;
	public static int displayWidth;
	public static int displayHeight;
	/**
	 * The collage's background: an index into colors, or into bitmapPatternIds; -1 where the
	 * other one is in use.
	 */
	public static int backgroundColorId = 0;
	public static int backgroundImageId = -1;
	/**
	 * 1 while the text editor changes the active text, 0 while it adds a new one.
	 */
	public static int stickerIndex;
	public static boolean keyboardVisible;

	/**
	 * A reference to the actual main activity
	 */
	public static MainActivity mainActivity;
	public static GridImagesView gridView;

	/**
	 * Both arrays have twelve slots, so an index of 12 or more throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static Bitmap[] thumbnails = new Bitmap[12];
	public static Uri[] imageUris = new Uri[12];

	public static Drawable createPatternIcon(Resources _res, int _patternType) {
		int w = 0;
		int h = 0;
		BitmapFactory.Options myBitmapOptions = new BitmapFactory.Options();
		// inMutable exists only from Honeycomb on, so older releases decode an immutable bitmap.
		// That still works because the icon is only drawn from, never drawn into.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			myBitmapOptions.inMutable = true;
		}
		myBitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
		Bitmap bo = BitmapFactory.decodeResource(_res, R.drawable.ic_hint_fg,
				myBitmapOptions);
		// w starts at 0, so after this it equals the icon's width, and the swatch bitmap is
		// exactly the icon's size.
		w += bo.getWidth();
		h = bo.getHeight();

		Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bm);
		int offX = 0;
		int offY = 0;

		// colors has 41 entries, so pattern types 0 to 40 get a colored fill and any higher type
		// draws only the icon.
		if (_patternType < 41) {
			Paint paint = new Paint();
			paint.setColor(colors[_patternType]);
			paint.setStyle(Paint.Style.FILL);

			// Draw the overlay.
			RectF dst = new RectF(offX + bo.getWidth() / 5, offY
					+ bo.getHeight() / 6, offX + bo.getWidth() * 8 / 10, offY
					+ bo.getHeight() * 60 / 94);

			// The rectangle runs from a fifth to eight tenths of the width and from a sixth to
			// 60/94 of the height, using integer division. For a 100x94 icon that gives left 20,
			// top 15, right 80, bottom 60.
			canvas.drawRect(dst, paint);
		}

		// The icon is drawn after the fill, so its opaque pixels cover the color and the color
		// shows only through its transparent parts.
		canvas.drawBitmap(bo, new Rect(0, 0, bo.getWidth(), bo.getHeight()),
				new RectF(offX, offY, offX + bo.getWidth(), offY
						+ bo.getHeight()), null);

		return new BitmapDrawable(_res, bm);
	}

	public static Bitmap blurBitmap(Bitmap _src, float _radius) {
		// The output has the source's size, so any blur spreading past the source's edges is
		// clipped.
		Bitmap canvasbmp = Bitmap.createBitmap(_src.getWidth(),
				_src.getHeight(), Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(canvasbmp);
		Paint paint = new Paint();

		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

		BlurMaskFilter mask = new BlurMaskFilter(_radius, BlurMaskFilter.Blur.NORMAL);
		paint.setMaskFilter(mask);

		int[] offset = new int[2];

		// extractAlpha applies the blur mask to an alpha-only copy of the source and writes into
		// offset where that copy's top-left corner lies relative to the source. The offset is
		// negative when the blur spreads outward.
		Bitmap tmp = _src.extractAlpha(paint, offset);

		Paint p1 = new Paint();
		p1.setColor(Color.BLACK);

		// Drawing the alpha-only bitmap with a black paint tints the blurred shape black. It is
		// recycled at once because only canvasbmp is returned.
		canvas.drawBitmap(tmp, offset[0], offset[1], p1);
		tmp.recycle();

		// The source is drawn last and unblurred, so the black blur shows only around and through
		// its transparent areas.
		canvas.drawBitmap(_src, 0, 0, null);
		return canvasbmp;
	}

	public static boolean isSmallScreen(Context _context) {
		int screenLayout = _context.getResources().getConfiguration().screenLayout;
		// Masking keeps just the size bits. Undefined is 0, small is 1 and normal is 2, so only a
		// small screen returns true; normal, large, extra-large and undefined screens all return
		// false.
		screenLayout &= Configuration.SCREENLAYOUT_SIZE_MASK;

		return (screenLayout < android.content.res.Configuration.SCREENLAYOUT_SIZE_NORMAL && screenLayout > 0);
	}

	public static void deactivateAllStickers() {
		// An unset or empty layer makes the call a no-op.
		if (stickerLayer != null) {
			if (stickerLayer.getChildCount() == 0)
				return;
		} else {
			return;
		}

		for (int i = 0; i < stickerLayer.getChildCount(); i++) {
			View subView = stickerLayer.getChildAt(i);
			// Non-sticker children are skipped. The two MainActivity calls run once per sticker
			// found, through MainActivity.instance rather than the mainActivity field, so a layer
			// with no stickers leaves the blur layout and the text buttons unchanged.
			if (subView instanceof StickerImageView) {
				((StickerImageView) subView).setActive(false);
				MainActivity.instance.blurLayout.setAlpha(0.1f);
				MainActivity.instance.disableTextButtons();
			}
		}

	}

	public static void deselectStickers() {
		if (stickerLayer != null) {
			if (stickerLayer.getChildCount() == 0)
				return;
		} else {
			return;
		}

		// Walks the layer the same way as deactivateAllStickers, but leaves MainActivity's blur
		// layout and text buttons unchanged.
		for (int i = 0; i < stickerLayer.getChildCount(); i++) {
			View subView = stickerLayer.getChildAt(i);
			if (subView instanceof StickerImageView) {
				((StickerImageView) subView).setActive(false);
			}
		}

	}

	public static void setKeyboardVisible(Activity _activity, View _textView,
			boolean _visible) {
		// Without a view there is nothing to focus the keyboard on, so the call does nothing.
		if (_textView == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) _activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (_visible) {
			// Showing the keyboard needs the view itself, while hiding it needs only the view's
			// window token and passes no flags.
			imm.showSoftInput(_textView, InputMethodManager.SHOW_IMPLICIT);
		} else {
			imm.hideSoftInputFromWindow(_textView.getWindowToken(), 0);
		}
	}

}
