/*
 * Reads the display's pixel size once and caches it in a static field, so later width and height
 * calls reuse the cached values; call init to make the next query read the display again.
 */
package unnamed;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * The screen's size in pixels, read once after each init.
 */
public final class ScreenUtils {

    private static DisplayMetrics metrics;

    public static void init() {
        metrics = null;
    }

    public static int getWidth(Activity activity) {
        return metrics(activity).widthPixels;
    }

    public static int getHeight(Activity activity) {
        return metrics(activity).heightPixels;
    }

    private static DisplayMetrics metrics(Activity activity) {
        // Only the first call after init asks the window manager, so any activity passed later
        // gets the cached values.
        if (metrics == null) {
            metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        }
        return metrics;
    }
}
