/*
 * Runs on each global layout of the text screen and stores the keyboard guess in a static flag for
 * other code to read.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells CollageUtils.keyboardVisible whether the soft keyboard covers part of the text screen.
 */
final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final TextFragment fragment;

    LayoutListener(TextFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        View view = fragment.getView();
        // Before the view exists or after it is gone, the flag keeps its last value.
        if (view == null) {
            return;
        }
        Rect visible = new Rect();
        view.getWindowVisibleDisplayFrame(visible);
        int height = view.getRootView().getHeight();
        // True when more than a quarter of the root height is hidden: a 2000 px root with 1400 px
        // visible gives 600 > 500.
        CollageUtils.keyboardVisible = height - visible.height() > height / 4;
    }
}
