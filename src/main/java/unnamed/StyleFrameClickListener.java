package unnamed;

import android.view.View;

/**
 * A frame button draws its frame over the collage; its tag is the frame number, -1 the default.
 */
final class StyleFrameClickListener implements View.OnClickListener {

    private final StyleFragment fragment;

    StyleFrameClickListener(StyleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        CollageUtils.gridView.setCustomBorderId((Integer) view.getTag());
    }
}
