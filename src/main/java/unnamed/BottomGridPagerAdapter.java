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

/**
 * Pager of 40 fancy frames, five buttons per page. Tags are the frame number plus 256, the same
 * scheme FancyGridPagerAdapter uses.
 */
public final class BottomGridPagerAdapter
        extends CollagePagerAdapter {


    private Context context;
    private BottomGridFragment host;

    public BottomGridPagerAdapter(BottomGridFragment mf, Context applicationContext) {
        super();

        host = mf;
        context = applicationContext;
    }

    @Override
    public final int getCount() {
        // 8 pages times 5 buttons gives the 40 frames allowed by the count < 40 checks.
        return 8;
    }

    @Override
    public final boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);

        boolean attachToRoot = false;
        View itemView = mLayoutInflater.inflate
                (R.layout.grid_one_page_bottom, null, attachToRoot);

        InputStream ims;
        // These are host fields, not locals. Each page instantiation replaces the previous page's
        // buttons in the fragment.
        host.firstButton = (ImageButton) itemView.findViewById(R.id.imageButtonGrid0);
        host.secondButton = (ImageButton) itemView.findViewById(R.id.imageButtonGrid1);
        host.thirdButton = (ImageButton) itemView.findViewById(R.id.imageButtonGrid2);
        host.fourthButton = (ImageButton) itemView.findViewById(R.id.imageButtonGrid3);
        host.fifthButton = (ImageButton) itemView.findViewById(R.id.imageButtonGrid4);

        // Position 3 covers frames 15 to 19, tagged 271 to 275.
        int count = position * 5;

        // A failing asset skips the remaining buttons of this page. They are left without image or
        // tag.
        try {

            // With 8 pages the largest frame number is 35 + 4 = 39, so these checks always pass at
            // the current count.
            if (count < 40) {
                ims = context.getAssets().open("images/grid_buttons/fancyBtnFrame" + count + ".png");
                Bitmap bitmap = BitmapFactory.decodeStream(ims);
                ims.close();
                host.firstButton.setImageBitmap(bitmap);
                host.firstButton.setTag(count + 256);
            }
            if (count + 1 < 40) {
                ims = context.getAssets().open("images/grid_buttons/fancyBtnFrame" + (count + 1) + ".png");
                Bitmap bitmap = BitmapFactory.decodeStream(ims);
                ims.close();
                host.secondButton.setImageBitmap(bitmap);
                host.secondButton.setTag(count + 1 + 256);
            }
            if (count + 2 < 40) {
                ims = context.getAssets().open("images/grid_buttons/fancyBtnFrame" + (count + 2) + ".png");
                Bitmap bitmap = BitmapFactory.decodeStream(ims);
                ims.close();
                host.thirdButton.setImageBitmap(bitmap);
                host.thirdButton.setTag(count + 2 + 256);
            }
            if (count + 3 < 40) {
                ims = context.getAssets().open("images/grid_buttons/fancyBtnFrame" + (count + 3) + ".png");
                Bitmap bitmap = BitmapFactory.decodeStream(ims);
                ims.close();
                host.fourthButton.setImageBitmap(bitmap);
                host.fourthButton.setTag(count + 3 + 256);
            }
            if (count + 4 < 40) {
                ims = context.getAssets().open("images/grid_buttons/fancyBtnFrame" + (count + 4) + ".png");
                Bitmap bitmap = BitmapFactory.decodeStream(ims);
                ims.close();
                host.fifthButton.setImageBitmap(bitmap);
                host.fifthButton.setTag(count + 4 + 256);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // No highlight for CollageUtils.selectedIndex is applied on these pages.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

}
