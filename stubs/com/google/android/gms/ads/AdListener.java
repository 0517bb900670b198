// Stand-in for the ads SDK's AdListener base: the one event that the stand-in AdView sends.
package com.google.android.gms.ads;

public abstract class AdListener {

    public static final int ERROR_CODE_NO_FILL = 3;

    public void onAdFailedToLoad(int errorCode) {
    }
}
