// Stand-in for the ads SDK's ad listener base: the banner's failed load and the interstitial's
// close.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
