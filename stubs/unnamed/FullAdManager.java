// Stand-in for the ads SDK's interstitial. No ad is ever served here, so it never loads and
// there is nothing to show.
package unnamed;

import android.content.Context;

public final class FullAdManager {

    private String adUnitId;
    private BackPressAction listener;

    public FullAdManager(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequestParams request) {
    }

    public void setAdListener(BackPressAction listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
