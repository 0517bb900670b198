/*
 * Handles a tap on a sticker button: it decodes the asset whose path is the button's tag, adds it
 * to the collage's shared sticker layer and makes it the active sticker.
 */
package unnamed;

import android.graphics.BitmapFactory;
import android.view.View;

import com.smart.collage.classes.StickerImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * A sticker button puts its sticker (the tag is its asset) on the collage, active.
 */
final class StickerClickListener implements View.OnClickListener {

    private final StickerFragment fragment;

    StickerClickListener(StickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        String path = (String) view.getTag();
        // Try-with-resources closes the asset stream, and an asset that cannot be opened is only
        // logged, so nothing is added.
        try (InputStream in = view.getContext().getAssets().open(path)) {
            StickerImageView sticker = new StickerImageView(fragment.getActivity(), BitmapFactory.decodeStream(in));
            // Deselecting first leaves the new sticker as the only active one.
            CollageUtils.deselectStickers();
            CollageUtils.stickerLayer.addView(sticker);
            sticker.setActive(true);
        } catch (IOException e) {
            AppLog.log("Cannot open " + path + ": " + e);
        }
    }
}
