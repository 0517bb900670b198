// Stand-in for the licence server's check. This copy is unlicensed: it always refuses.
package unnamed;

import android.content.Context;

public final class LicenseVerifier {

    public static boolean check(Context context, int version, String email, String appName) {
        return false;
    }
}
