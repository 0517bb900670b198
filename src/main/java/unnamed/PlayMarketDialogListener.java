package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.netlatastudio.photocollage.R;

/**
 * Yes on the "More application" dialog opens the store's search for more apps.
 */
public final class PlayMarketDialogListener implements DialogInterface.OnClickListener {

    private final MoreAppClickListener owner;

    public PlayMarketDialogListener(MoreAppClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String query = Uri.encode(owner.activity.getString(R.string.app_name));
        openStore(owner.activity, "search?q=" + query, "store/search?q=" + query);
    }

    /**
     * Opens market://{marketPath} in the store app, or the store's web page
     * https://play.google.com/{webPath} where no store app is there.
     */
    static void openStore(Context context, String marketPath, String webPath) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + marketPath)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/" + webPath)));
        }
    }
}
