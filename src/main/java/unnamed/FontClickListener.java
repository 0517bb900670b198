package unnamed;

import android.view.View;

/**
 * A font button sets the text's font; its tag is the index in CollageUtils.fontFileNames.
 */
final class FontClickListener implements View.OnClickListener {

    private final TextFragment fragment;

    FontClickListener(TextFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        CollageUtils.fontIndex = (Integer) view.getTag();
        TextFragment.stickerView.setFont(CollageUtils.fontIndex);
    }
}
