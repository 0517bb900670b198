/*
 * Builds each page of the fancy frame grid. A page holds twenty image buttons, each loaded with a
 * frame image from the app assets and tagged with its frame number plus 256. After loading, the
 * adapter compares the shared selected index against those tags. It paints the first matching
 * button with the primary color and records it in the owning fragment. Pages are built by
 * inflating a layout, adding it to the pager container and returning the view itself as the page
 * key, which destroyItem later removes.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.netlatastudio.photocollage.R;

import java.io.InputStream;

public final class FancyGridPagerAdapter
        extends CollagePagerAdapter {

    /**
     * Used for the inflater service and for opening assets on every page build.
     */
    private Context context;
    /**
     * Receives the highlighted button and supplies the resources for the highlight color.
     */
    private FancyGridFragment fragment;

    public FancyGridPagerAdapter(FancyGridFragment mf, Context applicationContext) {

        fragment = mf;
        context = applicationContext;
    }

    @Override
    public final int getCount() {
        // Two pages of twenty buttons cover frames 0 to 39 exactly.
        return 2;
    }

    @Override
    public final boolean isViewFromObject(View arg0, Object arg1) {
        // The page key is the page view itself, as returned by instantiateItem, so an identity
        // check is enough.
        return arg0 == arg1;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater mLayoutInflater =
                (LayoutInflater) context.getSystemService
                        (Context.LAYOUT_INFLATER_SERVICE);

        boolean attachToRoot = false;
        // Inflated with no root and no attach, so the view stays detached until addView below.
        View itemView = mLayoutInflater.inflate
                (R.layout.grid_one_page, null, attachToRoot);

        InputStream ims;

        // The twenty buttons are looked up anew for each page, with ids Grid0 to Grid19 in reading
        // order, so button n shows frame count + n - 1.
        ImageButton imageButton1 = (ImageButton) itemView.findViewById(R.id.imageButtonGrid0);
        ImageButton imageButton2 = (ImageButton) itemView.findViewById(R.id.imageButtonGrid1);
        ImageButton imageButton3 = (ImageButton) itemView.findViewById(R.id.imageButtonGrid2);
        ImageButton imageButton4 = (ImageButton) itemView.findViewById(R.id.imageButtonGrid3);
        ImageButton imageButton5 = (ImageButton) itemView.findViewById(R.id.imageButtonGrid4);
        ImageButton imageButton6 = (ImageButton) itemView.findViewById(R.id.imageButtonGrid5);
        ImageButton imageButton7 = (ImageButton) itemView.findViewById(R.id.imageButtonGrid6);
        ImageButton imageButton8 = (ImageButton) itemView.findViewById(R.id.imageButtonGrid7);
        ImageButton imageButton9 = (ImageButton) itemView.findViewById(R.id.imageButtonGrid8);
        ImageButton imageButton10 = (ImageButton) itemView.findViewById(R.id.imageButtonGrid9);
        ImageButton imageButton11 = (ImageButton) itemView.findViewById(R.id.imageButtonGrid10);
        ImageButton imageButton12 = (ImageButton) itemView.findViewById(R.id.imageButtonGrid11);
        ImageButton imageButton13 = (ImageButton) itemView.findViewById(R.id.imageButtonGrid12);
        ImageButton imageButton14 = (ImageButton) itemView.findViewById(R.id.imageButtonGrid13);
        ImageButton imageButton15 = (ImageButton) itemView.findViewById(R.id.imageButtonGrid14);
        ImageButton imageButton16 = (ImageButton) itemView.findViewById(R.id.imageButtonGrid15);
        ImageButton imageButton17 = (ImageButton) itemView.findViewById(R.id.imageButtonGrid16);
        ImageButton imageButton18 = (ImageButton) itemView.findViewById(R.id.imageButtonGrid17);
        ImageButton imageButton19 = (ImageButton) itemView.findViewById(R.id.imageButtonGrid18);
        ImageButton imageButton20 = (ImageButton) itemView.findViewById(R.id.imageButtonGrid19);

        // First frame number on this page: page 0 starts at 0 and page 1 starts at 20.
        int count = position * 20;

        // A single try wraps all twenty loads. If any asset fails to open, later buttons on this
        // page get no image or tag from this method, while earlier ones keep theirs.
        try {

            // With two pages the highest frame is 20 + 19 = 39, so each of these checks passes;
            // they only matter if count or the page size grows.
            if (count < 40) {
                // The file name carries the frame number; for example, page 1 with count + 5 opens
                // fancyBtnFrame25.png.
                ims = context.getAssets().open("images/grid_buttons/fancyBtnFrame" + count + ".png");
                Bitmap bitmap = BitmapFactory.decodeStream(ims);
                imageButton1.setImageBitmap(bitmap);
                // The tag offsets the frame by 256, the range the fragments treat as a fancy
                // frame; frame 0 is tagged 256 and frame 39 is tagged 295.
                imageButton1.setTag(count + 256);
            }
            if (count + 1 < 40) {
                ims = context.getAssets().open("images/grid_buttons/fancyBtnFrame" + (count + 1) + ".png");
                Bitmap bitmap = BitmapFactory.decodeStream(ims);
                imageButton2.setImageBitmap(bitmap);
                imageButton2.setTag(count + 1 + 256);
            }
            if (count + 2 < 40) {
                ims = context.getAssets().open("images/grid_buttons/fancyBtnFrame" + (count + 2) + ".png");
                Bitmap bitmap = BitmapFactory.decodeStream(ims);
                imageButton3.setImageBitmap(bitmap);
                imageButton3.setTag(count + 2 + 256);
            }
            if (count + 3 < 40) {
                ims = context.getAssets().open("images/grid_buttons/fancyBtnFrame" + (count + 3) + ".png");
                Bitmap bitmap = BitmapFactory.decodeStream(ims);
                imageButton4.setImageBitmap(bitmap);
                imageButton4.setTag(count + 3 + 256);
            }
            if (count + 4 < 40) {
                ims = context.getAssets().open("images/grid_buttons/fancyBtnFrame" + (count + 4) + ".png");
                Bitmap bitmap = BitmapFactory.decodeStream(ims);
                imageButton5.setImageBitmap(bitmap);
                imageButton5.setTag(count + 4 + 256);
            }
            if (count + 5 < 40) {
                ims = context.getAssets().open("images/grid_buttons/fancyBtnFrame" + (count + 5) + ".png");
                Bitmap bitmap = BitmapFactory.decodeStream(ims);
                imageButton6.setImageBitmap(bitmap);
                imageButton6.setTag(count + 5 + 256);
            }
            if (count + 6 < 40) {
                ims = context.getAssets().open("images/grid_buttons/fancyBtnFrame" + (count + 6) + ".png");
                Bitmap bitmap = BitmapFactory.decodeStream(ims);
                imageButton7.setImageBitmap(bitmap);
                imageButton7.setTag(count + 6 + 256);
            }
            if (count + 7 < 40) {
                ims = context.getAssets().open("images/grid_buttons/fancyBtnFrame" + (count + 7) + ".png");
                Bitmap bitmap = BitmapFactory.decodeStream(ims);
                imageButton8.setImageBitmap(bitmap);
                imageButton8.setTag(count + 7 + 256);
            }
            if (count + 8 < 40) {
                ims = context.getAssets().open("images/grid_buttons/fancyBtnFrame" + (count + 8) + ".png");
                Bitmap bitmap = BitmapFactory.decodeStream(ims);
                imageButton9.setImageBitmap(bitmap);
                imageButton9.setTag(count + 8 + 256);
            }
            if (count + 9 < 40) {
                ims = context.getAssets().open("images/grid_buttons/fancyBtnFrame" + (count + 9) + ".png");
                Bitmap bitmap = BitmapFactory.decodeStream(ims);
                imageButton10.setImageBitmap(bitmap);
                imageButton10.setTag(count + 9 + 256);
            }
            if (count + 10 < 40) {
                ims = context.getAssets().open("images/grid_buttons/fancyBtnFrame" + (count + 10) + ".png");
                Bitmap bitmap = BitmapFactory.decodeStream(ims);
                imageButton11.setImageBitmap(bitmap);
                imageButton11.setTag(count + 10 + 256);
            }
            if (count + 11 < 40) {
                ims = context.getAssets().open("images/grid_buttons/fancyBtnFrame" + (count + 11) + ".png");
                Bitmap bitmap = BitmapFactory.decodeStream(ims);
                imageButton12.setImageBitmap(bitmap);
                imageButton12.setTag(count + 11 + 256);
            }
            if (count + 12 < 40) {
                ims = context.getAssets().open("images/grid_buttons/fancyBtnFrame" + (count + 12) + ".png");
                Bitmap bitmap = BitmapFactory.decodeStream(ims);
                imageButton13.setImageBitmap(bitmap);
                imageButton13.setTag(count + 12 + 256);
            }
            if (count + 13 < 40) {
                ims = context.getAssets().open("images/grid_buttons/fancyBtnFrame" + (count + 13) + ".png");
                Bitmap bitmap = BitmapFactory.decodeStream(ims);
                imageButton14.setImageBitmap(bitmap);
                imageButton14.setTag(count + 13 + 256);
            }
            if (count + 14 < 40) {
                ims = context.getAssets().open("images/grid_buttons/fancyBtnFrame" + (count + 14) + ".png");
                Bitmap bitmap = BitmapFactory.decodeStream(ims);
                imageButton15.setImageBitmap(bitmap);
                imageButton15.setTag(count + 14 + 256);
            }
            if (count + 15 < 40) {
                ims = context.getAssets().open("images/grid_buttons/fancyBtnFrame" + (count + 15) + ".png");
                Bitmap bitmap = BitmapFactory.decodeStream(ims);
                imageButton16.setImageBitmap(bitmap);
                imageButton16.setTag(count + 15 + 256);
            }
            if (count + 16 < 40) {
                ims = context.getAssets().open("images/grid_buttons/fancyBtnFrame" + (count + 16) + ".png");
                Bitmap bitmap = BitmapFactory.decodeStream(ims);
                imageButton17.setImageBitmap(bitmap);
                imageButton17.setTag(count + 16 + 256);
            }
            if (count + 17 < 40) {
                ims = context.getAssets().open("images/grid_buttons/fancyBtnFrame" + (count + 17) + ".png");
                Bitmap bitmap = BitmapFactory.decodeStream(ims);
                imageButton18.setImageBitmap(bitmap);
                imageButton18.setTag(count + 17 + 256);
            }
            if (count + 18 < 40) {
                ims = context.getAssets().open("images/grid_buttons/fancyBtnFrame" + (count + 18) + ".png");
                Bitmap bitmap = BitmapFactory.decodeStream(ims);
                imageButton19.setImageBitmap(bitmap);
                imageButton19.setTag(count + 18 + 256);
            }
            // The last button shows frame 19 on page 0 and frame 39 on page 1.
            if (count + 19 < 40) {
                ims = context.getAssets().open("images/grid_buttons/fancyBtnFrame" + (count + 19) + ".png");
                Bitmap bitmap = BitmapFactory.decodeStream(ims);
                imageButton20.setImageBitmap(bitmap);
                imageButton20.setTag(count + 19 + 256);
            }

        } catch (Exception e) {
            // The error is only logged; the page is still added and returned.
            e.printStackTrace();
        }

        // A selected index of -1 skips matching entirely. Any value below 256 never matches
        // either, because every tag set above is at least 256.
        if (CollageUtils.selectedIndex != -1) {
            // The null check skips buttons whose load never set a tag. The cast unboxes the
            // Integer tag set above for comparison with the int index.
            if (imageButton1.getTag() != null && CollageUtils.selectedIndex == (int) imageButton1.getTag()) {
                // Only the matching button is recolored and recorded; every other button keeps its
                // layout background.
                imageButton1.setBackgroundColor(fragment.getResources().getColor(R.color.color_primary));
                fragment.selectedButton = imageButton1;
            } else {
                // Exceptions while checking buttons 2 to 20 are swallowed here, which leaves that
                // page without a highlight and selectedButton unchanged.
                try {
                    // The chain stops at the first match, so at most one button per page is
                    // highlighted. For example, on page 1 selectedIndex 281 matches imageButton6,
                    // whose tag is 20 + 5 + 256 = 281. When the pager rebuilds that page,
                    // selectedButton is reassigned to the new button instance.
                    if (imageButton2.getTag() != null && CollageUtils.selectedIndex == (int) imageButton2.getTag()) {
                        imageButton2.setBackgroundColor(fragment.getResources().getColor(R.color.color_primary));
                        fragment.selectedButton = imageButton2;
                    } else if (imageButton3.getTag() != null && CollageUtils.selectedIndex == (int) imageButton3.getTag()) {
                        imageButton3.setBackgroundColor(fragment.getResources().getColor(R.color.color_primary));
                        fragment.selectedButton = imageButton3;
                    } else if (imageButton4.getTag() != null && CollageUtils.selectedIndex == (int) imageButton4.getTag()) {
                        imageButton4.setBackgroundColor(fragment.getResources().getColor(R.color.color_primary));
                        fragment.selectedButton = imageButton4;
                    } else if (imageButton5.getTag() != null && CollageUtils.selectedIndex == (int) imageButton5.getTag()) {
                        imageButton5.setBackgroundColor(fragment.getResources().getColor(R.color.color_primary));
                        fragment.selectedButton = imageButton5;
                    } else if (imageButton6.getTag() != null && CollageUtils.selectedIndex == (int) imageButton6.getTag()) {
                        imageButton6.setBackgroundColor(fragment.getResources().getColor(R.color.color_primary));
                        fragment.selectedButton = imageButton6;
                    } else if (imageButton7.getTag() != null && CollageUtils.selectedIndex == (int) imageButton7.getTag()) {
                        imageButton7.setBackgroundColor(fragment.getResources().getColor(R.color.color_primary));
                        fragment.selectedButton = imageButton7;
                    } else if (imageButton8.getTag() != null && CollageUtils.selectedIndex == (int) imageButton8.getTag()) {
                        imageButton8.setBackgroundColor(fragment.getResources().getColor(R.color.color_primary));
                        fragment.selectedButton = imageButton8;
                    } else if (imageButton9.getTag() != null && CollageUtils.selectedIndex == (int) imageButton9.getTag()) {
                        imageButton9.setBackgroundColor(fragment.getResources().getColor(R.color.color_primary));
                        fragment.selectedButton = imageButton9;
                    } else if (imageButton10.getTag() != null && CollageUtils.selectedIndex == (int) imageButton10.getTag()) {
                        imageButton10.setBackgroundColor(fragment.getResources().getColor(R.color.color_primary));
                        fragment.selectedButton = imageButton10;
                    } else if (imageButton11.getTag() != null && CollageUtils.selectedIndex == (int) imageButton11.getTag()) {
                        imageButton11.setBackgroundColor(fragment.getResources().getColor(R.color.color_primary));
                        fragment.selectedButton = imageButton11;
                    } else if (imageButton12.getTag() != null && CollageUtils.selectedIndex == (int) imageButton12.getTag()) {
                        imageButton12.setBackgroundColor(fragment.getResources().getColor(R.color.color_primary));
                        fragment.selectedButton = imageButton12;
                    } else if (imageButton13.getTag() != null && CollageUtils.selectedIndex == (int) imageButton13.getTag()) {
                        imageButton13.setBackgroundColor(fragment.getResources().getColor(R.color.color_primary));
                        fragment.selectedButton = imageButton13;
                    } else if (imageButton14.getTag() != null && CollageUtils.selectedIndex == (int) imageButton14.getTag()) {
                        imageButton14.setBackgroundColor(fragment.getResources().getColor(R.color.color_primary));
                        fragment.selectedButton = imageButton14;
                    } else if (imageButton15.getTag() != null && CollageUtils.selectedIndex == (int) imageButton15.getTag()) {
                        imageButton15.setBackgroundColor(fragment.getResources().getColor(R.color.color_primary));
                        fragment.selectedButton = imageButton15;
                    } else if (imageButton16.getTag() != null && CollageUtils.selectedIndex == (int) imageButton16.getTag()) {
                        imageButton16.setBackgroundColor(fragment.getResources().getColor(R.color.color_primary));
                        fragment.selectedButton = imageButton16;
                    } else if (imageButton17.getTag() != null && CollageUtils.selectedIndex == (int) imageButton17.getTag()) {
                        imageButton17.setBackgroundColor(fragment.getResources().getColor(R.color.color_primary));
                        fragment.selectedButton = imageButton17;
                    } else if (imageButton18.getTag() != null && CollageUtils.selectedIndex == (int) imageButton18.getTag()) {
                        imageButton18.setBackgroundColor(fragment.getResources().getColor(R.color.color_primary));
                        fragment.selectedButton = imageButton18;
                    } else if (imageButton19.getTag() != null && CollageUtils.selectedIndex == (int) imageButton19.getTag()) {
                        imageButton19.setBackgroundColor(fragment.getResources().getColor(R.color.color_primary));
                        fragment.selectedButton = imageButton19;
                    } else if (imageButton20.getTag() != null && CollageUtils.selectedIndex == (int) imageButton20.getTag()) {
                        imageButton20.setBackgroundColor(fragment.getResources().getColor(R.color.color_primary));
                        fragment.selectedButton = imageButton20;
                    }
                } catch (Exception e) {

                }
            }
        }

        // PagerAdapter requires instantiateItem to add its view to the container itself; the
        // returned view then becomes the page key.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

}
