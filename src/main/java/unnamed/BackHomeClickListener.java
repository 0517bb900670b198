package unnamed;

import android.view.View;

/**
 * The saved collages' back-home button returns to the editor.
 */
final class BackHomeClickListener implements View.OnClickListener {

    private final ImageGridFragment fragment;

    BackHomeClickListener(ImageGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.getActivity().finish();
    }
}
