/*
 * Checks the sticker panel on layout 9. It shows 8 category buttons with the seventh selected, and
 * each category fills the sticker row with as many buttons as its entry in
 * CollageUtils.stickerWeights. Tapping a sticker places it on the sticker layer as the only
 * selected sticker. A placed sticker follows a drag, and Close ends the session and deselects it.
 */
package com.smart.collage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;

import com.netlatastudio.photocollage.R;
import com.smart.collage.classes.StickerImageView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.CollageUtils;
import unnamed.StickerFragment;

public class StickerTest extends CollageTestSupport {

    @Before
    public void editor() {
        pickLayout(9);
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
    }

    @Test
    public void theCategoriesShowTheirStickersAndATapPlacesOneActive() throws Exception {
        tap("Sticker");
        assertTrue(CollageUtils.session instanceof StickerFragment);
        LinearLayout categories = (LinearLayout) activity.findViewById(R.id.linearLayoutStickerCategories);
        LinearLayout stickers = (LinearLayout) activity.findViewById(R.id.linearLayoutStickerButtons);
        assertEquals(8, categories.getChildCount());
        // Index 6 is the category that is selected when the panel opens.
        assertTrue(categories.getChildAt(6).isSelected());
        // The button count must match the weights table, so that table and the category's buttons
        // have to agree.
        assertEquals(CollageUtils.stickerWeights[6], stickers.getChildCount());
        categories.getChildAt(2).performClick();
        assertTrue(categories.getChildAt(2).isSelected());
        assertFalse(categories.getChildAt(6).isSelected());
        assertEquals(CollageUtils.stickerWeights[2], stickers.getChildCount());
        screen("sticker-panel");

        stickers.getChildAt(0).performClick();
        stickers.getChildAt(5).performClick();
        // Queued main-looper work is run before counting, so both placed stickers are in the
        // layer.
        idle();
        assertEquals(2, CollageUtils.stickerLayer.getChildCount());
        StickerImageView first = (StickerImageView) CollageUtils.stickerLayer.getChildAt(0);
        StickerImageView second = (StickerImageView) CollageUtils.stickerLayer.getChildAt(1);
        assertFalse(first.selected);
        // The sticker placed last is the only one that is selected.
        assertTrue(second.selected);
        float x = second.getX();
        // The drag goes from (10,10) to (70,10) in the sticker's own coordinates: 70 − 10 = 60
        // pixels to the right, so X must grow by 60, within 1 pixel.
        drag(second, 10, 10, 70, 10);
        assertEquals(x + 60, second.getX(), 1);
        screen("stickers-placed");
        tap("Close");
        assertNull(CollageUtils.session);
        // Closing the panel also deselects the active sticker.
        assertFalse(second.selected);
        assertTrue(activity.bottomGridLayout.isShown());
    }
}
