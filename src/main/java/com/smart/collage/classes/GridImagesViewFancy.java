/*
 * Supplies the fancy layouts to GridImagesView by decoding one compact string per layout into cell
 * fractions. Layout numbers start at 256, so 256 is the single full cell and 295 is the last. Each
 * four-character code gives left, top, width and height on a 12-unit square, one base-13 digit
 * each, where c is 12.
 */
package com.smart.collage.classes;

import android.content.Context;

/**
 * The 40 fancy layouts, numbered 256 + k. Each cell is written as four digits in base 13 on a
 * 12-unit square: left, top, width, height. The cells of a layout fill the square.
 */
public class GridImagesViewFancy extends GridImagesView {

    /** The cell tapped last, whatever grid view is active. */
    public static int selectedCellIndex;

    /**
     * The entries are in layout-number order. Within an entry, the order of the codes fixes the
     * cell indices used for photos and taps.
     */
    private static final String[] LAYOUTS = {
            "00cc",
            "006c 606c",
            "00c6 06c6",
            "004c 404c 804c",
            "00c4 04c4 08c4",
            "006c 6066 6666",
            "00c6 0666 6666",
            "0066 0666 606c",
            "0066 6066 06c6",
            "0066 6066 0666 6666",
            "003c 303c 603c 903c",
            "00c3 03c3 06c3 09c3",
            "008c 8044 8444 8844",
            "00c8 0844 4844 8844",
            "0088 8048 0884 8844",
            "00c4 0468 6468",
            "0068 6068 08c4",
            "0066 6066 0646 4646 8646",
            "0046 4046 8046 0666 6666",
            "0066 0666 6064 6464 6864",
            "0088 8044 8444 0844 4884",
            "0064 6064 0464 6464 0864 6864",
            "0046 4046 8046 0646 4646 8646",
            "0088 8044 8444 0844 4844 8844",
            "0046 4046 8046 0636 3636 6636 9636",
            "006c 6034 9034 6434 9434 6834 9834",
            "0036 3036 6036 9036 0636 3636 6636 9636",
            "0063 6063 0363 6363 0663 6663 0963 6963",
            "00c6 0633 3633 6633 9633 0933 3933 6963",
            "0044 4044 8044 0444 4444 8444 0844 4844 8844",
            "0066 6033 9033 6333 9333 0646 4646 8643 8943",
            "0034 3034 6034 9034 0464 6464 0834 3834 6834 9834",
            "0043 0343 0643 0943 4046 4646 8043 8343 8643 8943",
            "0044 4044 8044 0434 3434 6434 9434 0834 3834 6834 9834",
            "0043 4043 8043 0343 4343 8343 0643 4643 8643 0943 4943 8943",
            "0034 3034 6034 9034 0434 3434 6434 9434 0834 3834 6834 9834",
            "0084 8048 4884 0448 4444",
            "00c3 03c6 09c3",
            "008c 804c",
            "0064 6064 0444 4484 0864 6864"
    };

    public GridImagesViewFancy(Context context) {
        super(context);
    }

    @Override
    protected float[][] cells(int gridNumber) {
        // A gridNumber below 256 or above 295 falls outside the table and throws
        // ArrayIndexOutOfBoundsException.
        String[] codes = LAYOUTS[gridNumber - 256].split(" ");
        float[][] cells = new float[codes.length][];
        for (int i = 0; i < codes.length; i++) {
            int left = Character.digit(codes[i].charAt(0), 13);
            int top = Character.digit(codes[i].charAt(1), 13);
            int width = Character.digit(codes[i].charAt(2), 13);
            int height = Character.digit(codes[i].charAt(3), 13);
            // Example: 606c means left 6, top 0, width 6 and height 12, which gives 0.5, 0, 1, 1,
            // the right half.
            cells[i] = new float[]{left / 12f, top / 12f, (left + width) / 12f, (top + height) / 12f};
        }
        return cells;
    }
}
