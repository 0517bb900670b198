package unnamed;

import com.google.android.gms.ads.AdListener;

/**
 * Listens to the saved collages' banner, which stays hidden until an ad loads.
 */
public final class AdListenerImpl extends AdListener {

    private final ImageGridFragment fragment;

    public AdListenerImpl(ImageGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        AppLog.log("Collection banner not loaded: " + errorCode);
    }
}
