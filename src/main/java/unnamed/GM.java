package unnamed;

import android.util.Log;

/**
 * The app's log.
 */
public final class GM {

    public static void log(String message) {
        Log.d("GM", message);
    }
}
