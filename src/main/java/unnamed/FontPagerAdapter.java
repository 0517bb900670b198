/*
 * Supplies the pages of the font picker's ViewPager, where each page is one inflated font_one_page
 * layout holding six buttons. instantiateItem takes the page position, computes which slice of
 * CollageUtils.fontFileNames that page covers, and fills only the buttons that have a font. Each
 * filled button gets its index as a tag, the font's typeface loaded from the owner's assets, its
 * display name, white text and the owner's shared fontClickListener. destroyItem and
 * isViewFromObject treat the page view itself as the pager's key object, so what instantiateItem
 * returns is exactly what is later removed.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.netlatastudio.photocollage.R;

final class FontPagerAdapter extends CollagePagerAdapter {
	/**
	 * Used only to look up the LayoutInflater. Assets, resources and the click listener come from
	 * owner instead.
	 */
	private Context context;
	private TextFragment owner;

	public FontPagerAdapter(final TextFragment owner, final Context context) {
		this.owner = owner;
		this.context = context;
	}

	/**
	 * The object here is the page view returned by instantiateItem, so it can be removed from the
	 * pager directly.
	 */
	@Override
	public final void destroyItem(final ViewGroup container, int position, Object view) {
		((ViewPager) container).removeView((View) view);
	}

	// six fonts per page, plus one page for any remainder
	@Override
	public final int getCount() {
		// Example: 14 fonts gives 14 / 6 = 2 full pages, and 14 % 6 = 2 is non-zero, so one more
		// page is added for 3 in total.
		return CollageUtils.fontFileNames.length
				/ 6
				+ (CollageUtils.fontFileNames.length
						% 6 == 0 ? 0 : 1);
	}

	@Override
	public final Object instantiateItem(final ViewGroup container,
			final int position) {
		LayoutInflater inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The root is null and not attached here; the page is added to the container explicitly
		// just before it is returned.
		View viewLayout = inflater.inflate(R.layout.font_one_page, null, false);
		Button b = (Button) viewLayout.findViewById(R.id.buttonFont0);

		Button b1 = (Button) viewLayout.findViewById(R.id.buttonFont1);

		Button b2 = (Button) viewLayout.findViewById(R.id.buttonFont2);

		Button b3 = (Button) viewLayout.findViewById(R.id.buttonFont3);

		Button b4 = (Button) viewLayout.findViewById(R.id.buttonFont4);

		Button b5 = (Button) viewLayout.findViewById(R.id.buttonFont5);

		// First font index shown on this page. For example, position 2 covers indexes 12 to 17.
		final int actualFontStartIndex = position
				* 6;
		// Each of the six buttons is filled only if its index exists. On a short last page the
		// remaining buttons keep their layout defaults, with no tag or listener. Only
		// fontFileNames.length is checked, so fontDisplayNames must be at least as long.
		if (actualFontStartIndex < CollageUtils.fontFileNames.length) {
			// All buttons share one listener, so the absolute font index stored as the tag is what
			// tells them apart.
			b.setTag(actualFontStartIndex);
			// Index 0 is never loaded from assets. It uses the default typeface in bold instead.
			if (actualFontStartIndex == 0)
				b.setTypeface(null, Typeface.BOLD);
			else
				b.setTypeface(Typeface
						.createFromAsset(this.owner.getActivity().getAssets(),
								"fonts/"
										+ CollageUtils.fontFileNames[actualFontStartIndex]));
			b.setText(CollageUtils.fontDisplayNames[actualFontStartIndex]);
			b.setTextColor(this.owner.getResources().getColor(R.color.white));
			b.setOnClickListener(this.owner.fontClickListener);
		}
		if (actualFontStartIndex + 1 < CollageUtils.fontFileNames.length) {
			b1.setTag(actualFontStartIndex + 1);

			b1.setTypeface(Typeface.createFromAsset(
					this.owner.getActivity().getAssets(),
					"fonts/" + CollageUtils.fontFileNames
							[actualFontStartIndex + 1]));
			b1.setText(CollageUtils.fontDisplayNames[actualFontStartIndex + 1]);

			b1.setTextColor(this.owner.getResources().getColor(R.color.white));
			b1.setOnClickListener(this.owner.fontClickListener);
		}

		if (actualFontStartIndex + 2 < CollageUtils.fontFileNames.length) {
			b2.setTag(actualFontStartIndex + 2);

			b2.setTypeface(Typeface.createFromAsset(
					this.owner.getActivity().getAssets(),
					"fonts/" + CollageUtils.fontFileNames
							[actualFontStartIndex + 2]));
			b2.setText(CollageUtils.fontDisplayNames[actualFontStartIndex + 2]);

			b2.setTextColor(this.owner.getResources().getColor(R.color.white));
			b2.setOnClickListener(this.owner.fontClickListener);
		}

		if (actualFontStartIndex + 3 < CollageUtils.fontFileNames.length) {
			b3.setTag(actualFontStartIndex + 3);
			b3.setTypeface(Typeface.createFromAsset(
					this.owner.getActivity().getAssets(),
					"fonts/" + CollageUtils.fontFileNames
							[actualFontStartIndex + 3]));
			b3.setText(CollageUtils.fontDisplayNames[actualFontStartIndex + 3]);
			b3.setTextColor(this.owner.getResources().getColor(R.color.white));
			b3.setOnClickListener(this.owner.fontClickListener);
		}
		if (actualFontStartIndex + 4 < CollageUtils.fontFileNames.length) {
			b4.setTag(actualFontStartIndex + 4);
			b4.setTypeface(Typeface.createFromAsset(
					this.owner.getActivity().getAssets(),
					"fonts/" + CollageUtils.fontFileNames
							[actualFontStartIndex + 4]));
			b4.setText(CollageUtils.fontDisplayNames[actualFontStartIndex + 4]);
			b4.setTextColor(this.owner.getResources().getColor(R.color.white));
			b4.setOnClickListener(this.owner.fontClickListener);
		}
		if (actualFontStartIndex + 5 < CollageUtils.fontFileNames.length) {
			b5.setTag(actualFontStartIndex + 5);

			b5.setTypeface(Typeface.createFromAsset(
					this.owner.getActivity().getAssets(),
					"fonts/" + CollageUtils.fontFileNames
							[actualFontStartIndex + 5]));
			b5.setText(CollageUtils.fontDisplayNames[actualFontStartIndex + 5]);

			b5.setTextColor(this.owner.getResources().getColor(R.color.white));
			b5.setOnClickListener(this.owner.fontClickListener);
		}
		container.addView(viewLayout);

		return viewLayout;
	}

	/**
	 * Identity comparison works because instantiateItem returns the same view it added to the
	 * container.
	 */
	@Override
	public final boolean isViewFromObject(final View view, final Object object) {
		return view == object;
	}


}
