/*
 * Dismisses the guide dialog when its OK button is pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.smart.collage.MainActivity;

/**
 * OK on the guide dialog closes it.
 */
public final class GuideOkListener implements DialogInterface.OnClickListener {

    private final MainActivity activity;

    public GuideOkListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismisses whichever dialog the click came from; the button index is not checked.
        dialog.dismiss();
    }
}
