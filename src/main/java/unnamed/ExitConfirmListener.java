package unnamed;

import android.content.DialogInterface;

import com.smart.collage.MainActivity;

/**
 * Yes on the "really exit" dialog ends the activity.
 */
public final class ExitConfirmListener implements DialogInterface.OnClickListener {

    private final MainActivity activity;

    public ExitConfirmListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
