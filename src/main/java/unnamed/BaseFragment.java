package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the app's fragments. Subclasses build their view in the two-argument onCreateView, and
 * fill what needs their view in the activity in refreshAlbums and populateButtons.
 */
public class BaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateView(inflater, container);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    /**
     * The fragment's view is in the activity by now, so getActivity().findViewById finds its views.
     */
    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        refreshAlbums();
        populateButtons();
    }

    public void refreshAlbums() {
    }

    public void populateButtons() {
    }
}
