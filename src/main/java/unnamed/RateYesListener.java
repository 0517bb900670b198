package unnamed;

import android.content.DialogInterface;

/**
 * Yes on the "Rate application" dialog opens this app's store page.
 */
public final class RateYesListener implements DialogInterface.OnClickListener {

    private final RateAppClickListener owner;

    public RateYesListener(RateAppClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String id = owner.activity.getPackageName();
        PlayMarketDialogListener.openStore(owner.activity, "details?id=" + id, "store/apps/details?id=" + id);
    }
}
