package unnamed;

import android.graphics.Point;

/**
 * What the collage asks of the activity when a cell is tapped.
 */
public interface PreviewClickCallback {

    /** Opens the photo picker with the preview strip at the cell. */
    void showPreview(int cell);

    /** Toggles the cell's popup menu at the touch point, in the collage's coordinates. */
    void showPopupAt(int cell, Point point);
}
