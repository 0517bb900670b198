/*
 * Writes debug messages to the Android log under one fixed tag.
 */
package unnamed;

import android.util.Log;

/**
 * The app's log.
 */
public final class AppLog {

    public static void log(String message) {
        Log.d("AppLog", message);
    }
}
