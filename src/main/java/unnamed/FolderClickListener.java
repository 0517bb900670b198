package unnamed;

import android.view.View;

import com.smart.collage.MainActivity;

/**
 * The main menu's folder button opens the saved collages, as the editor's question button does.
 */
public final class FolderClickListener implements View.OnClickListener {

    private final FancyGridFragment fragment;

    public FolderClickListener(FancyGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        ((MainActivity) fragment.getActivity()).onButtonQuestion(view);
    }
}
