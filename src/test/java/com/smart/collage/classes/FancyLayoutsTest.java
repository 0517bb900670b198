/*
 * Checks 40 layouts from GridImagesViewFancy.cells, with arguments 256 to 295. Each layout must
 * have one to twelve cells, and the cells must cover the unit square with no gaps or overlaps.
 * This is tested by counting, for each of 576 sample points, how many cells contain it.
 */
package com.smart.collage.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FancyLayoutsTest {

    @Test
    public void eachLayoutFillsTheSquareWithOneToTwelveCellsThatDoNotOverlap() {
        // Robolectric's application context lets the view be built without a device.
        GridImagesViewFancy grid = new GridImagesViewFancy(RuntimeEnvironment.getApplication());
        for (int k = 0; k < 40; k++) {
            float[][] cells = grid.cells(256 + k);
            assertTrue(cells.length >= 1 && cells.length <= 12);
            // every point of a 24 by 24 sampling of the square lies in exactly one cell
            for (int x = 0; x < 24; x++) {
                for (int y = 0; y < 24; y++) {
                    // Samples sit at cell centres, from 0.5/24 ≈ 0.021 to 23.5/24 ≈ 0.979. So none
                    // lands on an edge at a multiple of 1/24, such as 1/2 or 1/3, where the strict
                    // tests would match no cell.
                    float fx = (x + 0.5f) / 24;
                    float fy = (y + 0.5f) / 24;
                    int covering = 0;
                    for (float[] cell : cells) {
                        // A cell is read as left, top, right, bottom fractions of the square.
                        if (fx > cell[0] && fx < cell[2] && fy > cell[1] && fy < cell[3]) {
                            covering++;
                        }
                    }
                    assertEquals("layout " + k, 1, covering);
                }
            }
        }
    }
}
