/*
 * A Handler bound to the main looper that holds its MainActivity, so posted work runs on the UI
 * thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.smart.collage.MainActivity;

/**
 * MainActivity's handler on the main thread.
 */
public final class UiHandler extends Handler {

    private final MainActivity activity;

    public UiHandler(MainActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }
}
