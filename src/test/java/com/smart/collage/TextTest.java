/*
 * Checks the text tool on layout 9. Two helpers repeat the common steps: addText goes through
 * Text, Add, typing and OK and returns the new active text. textBarFor reopens the text bar and
 * touches a text to make it active. The tests check the bar's state with no active text, empty and
 * cancelled input, each style tool, editing a text and dragging it. Opening the text bar or
 * another tool deactivates the current text, so every style step reopens the bar first.
 */
package com.smart.collage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.netlatastudio.photocollage.R;
import com.smart.collage.classes.StickerImageView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.CollageUtils;
import unnamed.TextFragment;

public class TextTest extends CollageTestSupport {

    @Before
    public void editor() {
        pickLayout(9);
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
    }

    /**
     * The result is CollageUtils.activeSticker after OK; this relies on a new text becoming
     * active, which the first test asserts.
     */
    private StickerImageView addText(String text) {
        tap("Text");
        tap("Add");
        TextFragment.editText.setText(text);
        tap("OK");
        return CollageUtils.activeSticker;
    }

    /** Opens the text bar, which deactivates every text, and touches the text to make it active. */
    private void textBarFor(StickerImageView text) {
        // Opening the bar must leave the style buttons disabled; touching the text's centre then
        // enables them.
        tap("Text");
        assertFalse(styleButtonsEnabled());
        touch(text, text.getWidth() / 2f, text.getHeight() / 2f);
        assertTrue(styleButtonsEnabled());
    }

    /**
     * Both the font button and the change-text layout must be enabled; if either is disabled, the
     * result is false.
     */
    private boolean styleButtonsEnabled() {
        return activity.findViewById(R.id.imageButtonTextFont).isEnabled()
                && activity.findViewById(R.id.layoutChangeText).isEnabled();
    }

    @Test
    public void aTypedTextStandsOnTheCollageActive() throws Exception {
        tap("Text");
        assertTrue(activity.bottomTextLayout.isShown());
        assertFalse(styleButtonsEnabled());
        // With no active text, the blur layout is dimmed to alpha 0.1.
        assertEquals(0.1f, activity.blurLayout.getAlpha(), 0);
        tap("Font");
        // Font with no active text opens no session.
        assertNull(CollageUtils.session);
        tap("Add");
        assertTrue(CollageUtils.session instanceof TextFragment);
        assertTrue(TextFragment.editText.isShown());
        TextFragment.editText.setText("Hello");
        screen("text-editor");
        tap("OK");
        StickerImageView text = CollageUtils.activeSticker;
        assertSame(CollageUtils.stickerLayer, text.getParent());
        assertEquals("Hello", text.text);
        assertTrue(text.selected);
        assertTrue(styleButtonsEnabled());
        assertTrue(activity.bottomGridLayout.isShown());
        screen("text-on-collage");
    }

    @Test
    public void anEmptyTextAddsNothingAndBackReturnsToTheTextBar() {
        tap("Text");
        tap("Add");
        tap("OK");
        assertEquals(0, CollageUtils.stickerLayer.getChildCount());
        assertNull(CollageUtils.session);
        assertTrue(activity.bottomGridLayout.isShown());
        tap("Text");
        tap("Add");
        tap("Back");
        assertNull(CollageUtils.session);
        assertTrue(activity.bottomTextLayout.isShown());
        assertEquals(0, CollageUtils.stickerLayer.getChildCount());
    }

    @Test
    public void theStyleToolsChangeTheActiveText() throws Exception {
        StickerImageView text = addText("Styled");
        textBarFor(text);
        tap("Font");
        ViewPager fonts = (ViewPager) activity.findViewById(R.id.viewPagerTextFont);
        assertEquals(3, fonts.getAdapter().getCount());
        // The third page is shown without animation, and idle lets its buttons be built before the
        // view tagged 14 is looked up.
        fonts.setCurrentItem(2, false);
        idle();
        Button font = (Button) fonts.findViewWithTag(14);
        assertEquals("Journal", font.getText().toString());
        // The button tagged 14, labelled "Journal", sets the text's font to 14.
        font.performClick();
        assertEquals(14, text.font);
        screen("fonts");
        tap("Close");

        textBarFor(text);
        tap("Colour");
        ((SeekBar) activity.findViewById(R.id.seekBarTextColorTmp)).setProgress(24);
        assertEquals(CollageUtils.colors[24], text.textColor);
        tap("Close");

        textBarFor(text);
        tap("Shadow");
        ((SeekBar) activity.findViewById(R.id.seekBarTextShadowColorTmp)).setProgress(7);
        assertEquals(CollageUtils.colors[7], text.shadowColor);
        ((SeekBar) activity.findViewById(R.id.seekBarTextShadowOffset)).setProgress(0);
        assertEquals(1f, text.shadowSize, 0);
        tap("Close");

        textBarFor(text);
        tap("Background");
        LinearLayout grounds = (LinearLayout) activity.findViewById(R.id.linearLayoutTextBgButtons);
        assertEquals(21, grounds.getChildCount());
        // Ground tag 5 gives textBackground 5.
        grounds.findViewWithTag(5).performClick();
        assertEquals(5, text.textBackground);
        tap("Close");
        // Styling changes the text in place: the same object stays active and in the layer, unlike
        // Edit.
        assertSame(text, CollageUtils.activeSticker);
        assertSame(CollageUtils.stickerLayer, text.getParent());
        screen("styled-text");
    }

    @Test
    public void anEditedTextReturnsWithItsNewWordsAndStyle() throws Exception {
        StickerImageView old = addText("Before");
        // The colour is set straight on the text, to show that it survives editing.
        old.setTextColor(Color.YELLOW);
        textBarFor(old);
        tap("Edit");
        assertEquals("Before", TextFragment.editText.getText().toString());
        // While the editor is open, the text is taken out of the layer.
        assertEquals(0, CollageUtils.stickerLayer.getChildCount());
        TextFragment.editText.setText("After");
        // Back from the editor puts in a new object with the new words and the old colour, and
        // that object is active.
        tap("Back");
        StickerImageView edited = CollageUtils.activeSticker;
        assertNotSame(old, edited);
        assertSame(CollageUtils.stickerLayer, edited.getParent());
        assertEquals("After", edited.text);
        assertEquals(Color.YELLOW, edited.textColor);
        assertTrue(edited.selected);
        assertTrue(styleButtonsEnabled());
        screen("edited-text");
    }

    @Test
    public void aTextIsDraggedAndATouchMakesItActiveUntilAnotherToolOpens() throws Exception {
        StickerImageView first = addText("One");
        float y = first.getY();
        float down = first.getHeight() * 1.5f;
        // The drag goes from (5,5) down by 1.5 times the text's height; for a height of 40, Y
        // grows by 60, within 1 pixel.
        drag(first, 5, 5, 5, 5 + down);
        assertEquals(y + down, first.getY(), 1);
        StickerImageView second = addText("Two");
        // Adding a second text deactivates the first.
        assertFalse(first.selected);
        // Touching (5,5) inside the first text makes it the active one and deactivates the second.
        touch(first, 5, 5);
        assertTrue(first.selected);
        assertFalse(second.selected);
        assertSame(first, CollageUtils.activeSticker);
        screen("dragged-text");
        // Opening the background tool deactivates the text and disables the style buttons.
        tap("Background");
        assertFalse(first.selected);
        assertFalse(styleButtonsEnabled());
    }
}
