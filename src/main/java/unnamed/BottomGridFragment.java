/*
 * Shows a bottom panel with a paged grid of frame buttons and a row of action buttons, and any
 * action returns to the previous screen. On creation it publishes its top layout through a static
 * field. It then attaches an eight-page adapter that fills the five public button fields, and
 * links a dot indicator to the pager. When a frame index of 256 or more is selected, it opens the
 * page holding that frame.
 */
package unnamed;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.netlatastudio.photocollage.R;
import com.smart.collage.MainActivity;
import com.viewpagerindicator.CirclePageIndicator;

public class BottomGridFragment
        extends BaseFragment
        implements View.OnClickListener {

    /**
     * Static, so it refers to the layout of the most recently created view and outlives this
     * instance.
     */
    public static View topLayout;
    /**
     * The pager adapter assigns these five fields on every page it builds. They therefore refer to
     * the last page instantiated, which need not be the visible one.
     */
    public ImageButton firstButton;
    public ImageButton secondButton;
    public ImageButton thirdButton;
    public ImageButton fourthButton;
    public ImageButton fifthButton;

    private ViewPager pager;

    @Override
    public final View onCreateView(LayoutInflater inflater,
                                   ViewGroup container) {

        View result = inflater.inflate
                (R.layout.fragment_grid_bottom, container, false);

        topLayout = result.findViewById(R.id.relativeLayoutStyleTopGridBottom);

        result.findViewById(R.id.close_grid_bottom).setOnClickListener(this);
        result.findViewById(R.id.guideUserImageGrid).setOnClickListener(this);
        result.findViewById(R.id.questionImageGrid).setOnClickListener(this);
        result.findViewById(R.id.backHomeGrid).setOnClickListener(this);
        result.findViewById(R.id.saveImageGrid).setOnClickListener(this);
        result.findViewById(R.id.shareImageGrid).setOnClickListener(this);

        pager = (ViewPager) result.findViewById(R.id.viewPagerGridFancy);

        // The activity is the context the adapter uses for both inflating pages and opening image
        // assets.
        pager.setAdapter(new BottomGridPagerAdapter(this, getActivity()));

        CirclePageIndicator indicator = (CirclePageIndicator) result.findViewById(
                R.id.pagerIndicatorGridFancy);

        indicator.setViewPager(pager);

        // fancy frame indices start at 256
        if (CollageUtils.selectedIndex > 0 && CollageUtils.selectedIndex < 256) {

        } else if (CollageUtils.selectedIndex >= 256) {
            // Values from 1 to 255 and values up to 0 leave the pager on its first page. Pages
            // hold 5 layouts: for example, selectedIndex 290 gives (290 - 256) / 5 = 6.
            int curPage = (CollageUtils.selectedIndex - 256) / 5;
            // For example, selectedIndex 256 through 260 all give page 0, and 291 through 295 give
            // page 7, the last of the eight pages.
            pager.setCurrentItem(curPage);
        }

        return result;
    }


    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_grid_bottom:
            case R.id.guideUserImageGrid:
            case R.id.questionImageGrid:
            case R.id.backHomeGrid:
            case R.id.saveImageGrid:
            case R.id.shareImageGrid:
            default:
                // Every listed id, and any other id, falls through to this one call. Each action
                // button therefore only navigates back through the activity's static instance.
                MainActivity.instance.onBackPressed();
                break;
        }

    }

}
