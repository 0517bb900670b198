package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.smart.collage.MainActivity;

/**
 * A handler on the main thread for the gallery's work.
 */
public final class GalleryHandlerDelegate extends Handler {

    private final MainActivity activity;

    public GalleryHandlerDelegate(MainActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }
}
