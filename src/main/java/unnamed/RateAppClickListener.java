/*
 * Asks the user to rate the app in a Yes/No dialog. Yes is handled by RateYesListener, which
 * receives this listener rather than the activity, and No only dismisses the dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

import com.netlatastudio.photocollage.R;
import com.smart.collage.MainActivity;

public final class RateAppClickListener implements View.OnClickListener {

    // Object Variables

    MainActivity activity;

    // Constructors

    public RateAppClickListener(MainActivity activity) {
        this.activity = activity;
    }

    // Methods

    /** {@inheritDoc} */
    @Override
    public void onClick(View view) {
        // The dialog is built on the activity itself, and its texts are literal strings, not
        // resources.
        new AlertDialog.Builder(activity)
                .setTitle("Rate application")
                .setIcon(R.drawable.st24)
                .setMessage("Please, rate the app at PlayMarket")
                .setPositiveButton("Yes", new RateYesListener(this))
                .setNegativeButton("No", null)
                .show();
    }

}
