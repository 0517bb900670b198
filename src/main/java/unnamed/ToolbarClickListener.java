/*
 * Handles a category tap: it marks only the tapped button selected, records the category on the
 * fragment and rebuilds the sticker row with one square button per asset in that category, each
 * wired to the fragment's sticker listener.
 */
package unnamed;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.IOException;
import java.io.InputStream;

/**
 * A category button marks its category (the tag) as selected and shows that category's stickers
 * in the panel's button row.
 */
final class ToolbarClickListener implements View.OnClickListener {

    private final StickerFragment fragment;

    ToolbarClickListener(StickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        int category = (Integer) view.getTag();
        // Reference equality selects exactly the tapped view and clears every other button.
        for (Object button : fragment.buttons) {
            ((View) button).setSelected(button == view);
        }
        fragment.selectedIndex = category;
        LinearLayout row = fragment.stickerButtonsLayout;
        row.removeAllViews();
        // Each button is a square of one eighth of CollageUtils.pageIndex; for example, 800 gives
        // 100-pixel squares.
        int side = CollageUtils.pageIndex / 8;
        // stickerWeights gives the number of assets in the category, and index i names the file
        // sticker_<category>_<i>.png.
        for (int i = 0; i < CollageUtils.stickerWeights[category]; i++) {
            String path = "images/stickers/sticker_" + category + "_" + i + ".png";
            ImageButton button = new ImageButton(view.getContext());
            try (InputStream in = view.getContext().getAssets().open(path)) {
                button.setImageBitmap(BitmapFactory.decodeStream(in));
            } catch (IOException e) {
                AppLog.log("Cannot open " + path + ": " + e);
                // An unreadable asset is skipped, so the row holds only stickers that decoded.
                continue;
            }
            button.setScaleType(ImageView.ScaleType.FIT_CENTER);
            button.setBackgroundColor(Color.TRANSPARENT);
            button.setTag(path);
            button.setOnClickListener(fragment.stickerClickListener);
            row.addView(button, new LinearLayout.LayoutParams(side, side));
        }
        // Scrolls back to the start, so a new category's row begins at its first sticker.
        fragment.stickerScrollView.scrollTo(0, 0);
    }
}
