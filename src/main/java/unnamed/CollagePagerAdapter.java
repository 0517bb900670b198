package unnamed;

import android.support.v4.view.PagerAdapter;

/**
 * Base of the app's pager adapters; each page is a view that the adapter adds to the pager.
 */
public abstract class CollagePagerAdapter extends PagerAdapter {
}
