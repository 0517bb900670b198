/*
 * Asks the context whether this process's own pid and uid hold a permission and returns the grant
 * constant.
 */
package unnamed;

import android.content.Context;
import android.os.Process;

public final class SelfPermissionChecker {

    /** PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for this app. */
    public static int check(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
