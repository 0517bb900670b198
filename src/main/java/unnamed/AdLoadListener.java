/*
 * Writes the error code of a failed editor banner load to the debug log through AppLog; other ad
 * events keep the AdListener default behaviour.
 */
package unnamed;

import com.google.android.gms.ads.AdListener;
import com.smart.collage.MainActivity;

/**
 * Listens to the editor's banner.
 */
public final class AdLoadListener extends AdListener {

    private final MainActivity activity;

    public AdLoadListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        AppLog.log("Editor banner not loaded: " + errorCode);
    }
}
