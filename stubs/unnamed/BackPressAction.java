// Stand-in for the ads SDK's interstitial listener base: onBackPressed is the call made when an
// interstitial is closed.
package unnamed;

public abstract class BackPressAction {

    public abstract void onBackPressed();
}
