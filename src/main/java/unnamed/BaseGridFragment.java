package unnamed;

import android.widget.AbsListView;

/**
 * A fragment whose content is a list or grid of items.
 */
public class BaseGridFragment extends BaseFragment {

    protected AbsListView listView;
}
