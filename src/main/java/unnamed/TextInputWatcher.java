/*
 * After every edit, copies the whole text into the shared CollageUtils.fontName and shows it on
 * TextFragment's static sticker view; the before and during callbacks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Puts the typed text on the editor's sticker, and keeps it in CollageUtils.fontName.
 */
final class TextInputWatcher implements TextWatcher {

    private final TextFragment fragment;

    TextInputWatcher(TextFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The field is stored first, so the sticker always shows the same string the field holds.
        CollageUtils.fontName = s.toString();
        TextFragment.stickerView.setText(CollageUtils.fontName);
    }
}
