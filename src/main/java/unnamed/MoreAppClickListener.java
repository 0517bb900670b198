/*
 * Opens a confirmation dialog on click. Its Yes button hands control to a dialog listener built
 * from this click listener, and No, having no listener, just closes the dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

import com.netlatastudio.photocollage.R;
import com.smart.collage.MainActivity;

public final class MoreAppClickListener implements View.OnClickListener {

    /**
     * The activity that the dialog is built on; package-visible.
     */
    MainActivity activity;

    public MoreAppClickListener(MainActivity activity2) {
        activity = activity2;
    }

    @Override
    public final void onClick(View arg0) {
        AlertDialog.Builder checkDialogBuilder =
                new AlertDialog.Builder(activity);

        checkDialogBuilder.setTitle("More application");
        checkDialogBuilder.setIcon(R.drawable.st6);
        checkDialogBuilder.setMessage("Please, more the app at PlayMarket");
        checkDialogBuilder.setPositiveButton("Yes",
                new PlayMarketDialogListener(this));
        checkDialogBuilder.setNegativeButton("No", null);

        checkDialogBuilder.show();

    }

}
