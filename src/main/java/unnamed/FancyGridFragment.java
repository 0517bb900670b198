/*
 * Shows a two-page grid of fancy frame buttons, along with a folder button and more-app and
 * rate-app buttons. Each of those buttons is wired to its own listener. The pager adapter records
 * the highlighted frame button back into this fragment, and a dot indicator is linked to the
 * pager. When the selected index is 256 or more, the fragment opens the page computed from that
 * index.
 */
package unnamed;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.netlatastudio.photocollage.R;
import com.smart.collage.MainActivity;
import com.viewpagerindicator.CirclePageIndicator;

/**
 * Fancy grid fragment
 */
public class FancyGridFragment
        extends BaseFragment
        implements View.OnClickListener {
    private ViewPager pager;
    private ImageView folderImage;
    private ImageView moreAppButton;

    /**
     * Package-visible so that the pager adapter can store the button it highlighted; it stays null
     * until a page holding the selected frame is built.
     */
    ImageButton selectedButton;

    @Override
    public final View onCreateView(LayoutInflater inflater,
                                   ViewGroup container) {

        View result = inflater.inflate
                (R.layout.fragment_grid, container, false);

        folderImage = (ImageView) result.findViewById(R.id.folderImage);
        folderImage.setOnClickListener(new FolderClickListener(this));

        moreAppButton = (ImageView) result.findViewById(R.id.btnMoreApp);
        // getActivity() is cast to MainActivity, so this fragment must be hosted by that activity
        // or the cast throws.
        moreAppButton.setOnClickListener(new MoreAppClickListener((MainActivity) getActivity()));
        result.findViewById(R.id.btnRateApp).setOnClickListener(new RateAppClickListener((MainActivity) getActivity()));

        pager = (ViewPager) result.findViewById(R.id.viewPagerGridFancy);

        pager.setAdapter(new FancyGridPagerAdapter(this, getActivity()));

        CirclePageIndicator indicator = (CirclePageIndicator) result.findViewById(
                R.id.pagerIndicatorGridFancy);

        indicator.setViewPager(pager);

        // fancy frame indices start at 256
        if (CollageUtils.selectedIndex > 0 && CollageUtils.selectedIndex < 256) {

        } else if (CollageUtils.selectedIndex >= 256) {
            // Unlike the bottom grid, the offset here is halved: selectedIndex 262 gives (262 -
            // 256) / 2 = 3.
            int curPage = (CollageUtils.selectedIndex - 256) / 2;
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
            // Every click on the fragment itself is ignored; the buttons wired above use their own
            // listeners.
            default:
        }
    }

}
