/*
 * Checks the layout, background, frame and shape tools on layout 9. Each test opens a tool and
 * changes a control, then reads pixels from the collage to check the drawing. It then closes the
 * tool and checks that the grid bar is back. Two tests switch to the layout tagged 256 + 5 to show
 * that placed photos and the chosen background pattern survive a layout change.
 */
package com.smart.collage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.netlatastudio.photocollage.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import unnamed.BottomGridFragment;
import unnamed.CollageUtils;

public class StyleTest extends CollageTestSupport {

    @Before
    public void editor() {
        pickLayout(9);
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
    }

    @Test
    public void anotherLayoutKeepsThePlacedPhotos() throws Exception {
        // Only this test needs a photo, so the store is installed here rather than before each
        // test.
        TestMediaStore media = TestMediaStore.install(new File(activity.getCacheDir(), "media"));
        media.addPhoto("Camera", Color.CYAN, Color.BLACK, 100);
        grantStorage();
        openAlbums(0.25f, 0.25f);
        pickPhoto(0, 0);
        tap("OK");

        tap("Layout");
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPagerGridFancy);
        assertEquals(8, pager.getAdapter().getCount());
        // The pager has 8 pages and opens on page 1.
        assertEquals(1, pager.getCurrentItem());
        screen("layouts");
        // Clicking the view tagged 256 + 5 makes CollageUtils.selectedIndex 261 and gives a layout
        // of 3 cells.
        pager.findViewWithTag(256 + 5).performClick();
        idle();
        assertEquals(261, CollageUtils.selectedIndex);
        assertEquals(3, CollageUtils.gridView.getCellCount());
        // Cyan at the same point after the switch shows that the placed photo was carried into the
        // new layout.
        assertColor(Color.CYAN, collageColor(0.25f, 0.25f));
        screen("layout-changed");
        tap("Close");
        assertTrue(activity.bottomGridLayout.isShown());
        assertTrue(activity.mainTopLayout.isShown());
    }

    @Test
    public void theBackgroundTakesAColourOrAPatternAndKeepsItForAnotherLayout() throws Exception {
        tap("Background");
        SeekBar colours = (SeekBar) activity.findViewById(R.id.seekBarStyleColorTmp);
        // Moving the Tmp bar to 7 is mirrored onto seekBarStyleColor. The collage edge, 0.2%
        // across, then shows colors[7].
        colours.setProgress(7);
        assertEquals(7, ((SeekBar) activity.findViewById(R.id.seekBarStyleColor)).getProgress());
        assertEquals(CollageUtils.colors[7], collageColor(0.002f, 0.5f));
        screen("background-colour");
        LinearLayout patterns = (LinearLayout) activity.findViewById(R.id.linearLayoutStyleBgButtons);
        assertEquals(45, patterns.getChildCount());
        // The pattern button tagged 3 sets backgroundImageId to 3.
        patterns.findViewWithTag(3).performClick();
        assertEquals(3, CollageUtils.backgroundImageId);
        // the pattern's dot, in the first tile
        int tileMiddle = Math.round(12 * activity.getResources().getDisplayMetrics().density);
        int pattern = collagePixel(2, tileMiddle);
        // The dot must differ from both the chosen colour and white, so a pattern is really drawn.
        assertNotEquals(CollageUtils.colors[7], pattern);
        assertNotEquals(Color.WHITE, pattern);
        screen("background-pattern");
        tap("Close");
        assertNull(CollageUtils.session);

        tap("Layout");
        // After the layout change, the same pixel must still show the pattern.
        activity.findViewById(R.id.viewPagerGridFancy).findViewWithTag(256 + 5).performClick();
        idle();
        assertEquals(pattern, collagePixel(2, tileMiddle));
    }

    @Test
    public void aFrameIsDrawnOverTheCollageUntilTheDefaultIsChosen() throws Exception {
        // The near-corner colour is read before any frame is chosen, to serve as the plain
        // reference.
        int plain = collageColor(0.001f, 0.001f);
        tap("Frame");
        LinearLayout frames = (LinearLayout) activity.findViewById(R.id.linearLayoutStyleFrameButtons);
        assertEquals(41, frames.getChildCount());
        // Frame tag 7 changes the corner pixel, and tag −1 is the default that brings back the
        // plain colour.
        frames.findViewWithTag(7).performClick();
        assertNotEquals(plain, collageColor(0.001f, 0.001f));
        screen("frame");
        frames.findViewWithTag(-1).performClick();
        assertEquals(plain, collageColor(0.001f, 0.001f));
        tap("Back");
        assertTrue(activity.bottomGridLayout.isShown());
    }

    @Test
    public void theShapeBarsSetTheGapTheShadowAndTheCorners() throws Exception {
        tap("Shape");
        float inCorner = 0.03f;
        int cell = collageColor(0.1f, 0.1f);
        // Before the corner bar moves, the point 3% in shows the same cell colour as the point 10%
        // in.
        assertEquals(cell, collageColor(inCorner, inCorner));
        ((SeekBar) activity.findViewById(R.id.seekBarCorner)).setProgress(100);
        assertEquals(50f, CollageUtils.offsetX, 0);
        int background = collageColor(0.002f, 0.5f);
        assertEquals(background, collageColor(inCorner, inCorner));
        ((SeekBar) activity.findViewById(R.id.seekBarBorder)).setProgress(100);
        assertEquals(background, collageColor(0.04f, 0.5f));
        ((SeekBar) activity.findViewById(R.id.seekBarShadow)).setProgress(100);
        screen("shape");
        assertNotEquals(background, collageColor(0.25f, 0.955f));
        tap("Close");
        assertTrue(activity.bottomGridLayout.isShown());
    }
}
