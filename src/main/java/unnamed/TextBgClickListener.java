package unnamed;

import android.view.View;

/**
 * A ground button sets the text's background; its tag is the ground number.
 */
final class TextBgClickListener implements View.OnClickListener {

    private final TextFragment fragment;

    TextBgClickListener(TextFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        TextFragment.stickerView.setTextBackground((Integer) view.getTag());
    }
}
