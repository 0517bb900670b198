/*
 * Reacts to a full-screen ad being closed by finishing the action the activity had queued behind
 * it. It compares the activity's pendingAdAction with exitAdCode and saveAdCode. The exit code
 * opens a confirm dialog whose Yes button goes to ExitConfirmListener. The save code shows a long
 * toast ending with the storage path.
 */
package unnamed;

import android.app.AlertDialog;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.netlatastudio.photocollage.R;
import com.smart.collage.MainActivity;

public final class FullAdListener extends AdListener {

    // Object Variables

    final MainActivity activity;

    // Constructors

    public FullAdListener(MainActivity activity) {
        this.activity = activity;
    }

    // Methods

    /** {@inheritDoc} */
    @Override
    public void onAdClosed() {
        if (activity.pendingAdAction == activity.exitAdCode) {
            new AlertDialog.Builder(activity.appContext)
                    .setTitle(R.string.really_exit)
                    .setIcon(R.drawable.st4)
                    .setMessage(R.string.exit)
                    .setPositiveButton(android.R.string.yes, new ExitConfirmListener(activity))
                    .setNegativeButton(android.R.string.no, null)
                    .show();
        } else if (activity.pendingAdAction == activity.saveAdCode) {
            String message = activity.getString(R.string.save_notification);
            Toast.makeText(activity.appContext, message + MainActivity.storageDirectoryPath, Toast.LENGTH_LONG).show();
        }
        // Runs after either branch or neither, so a new ad is requested whatever the pending
        // action was.
        MainActivity.reloadFullAd(activity);
    }

}
