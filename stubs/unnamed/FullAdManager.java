// Stand-in for the ads SDK's interstitial. No ad is ever served here, so it never loads and
// there is nothing to show.
package unnamed;

import android.content.Context;

public final class FullAdManager {

    public FullAdManager(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequestParams request) {
    }

    public void setAdListener(BackPressAction listener) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
