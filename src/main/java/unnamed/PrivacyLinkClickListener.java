/*
 * Opens the privacy policy address in whatever app handles ACTION_VIEW for it.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.netlatastudio.photocollage.R;
import com.smart.collage.MainActivity;

/**
 * A tap on the guide's privacy text opens the privacy policy page.
 */
public final class PrivacyLinkClickListener implements View.OnClickListener {

    private final MainActivity activity;

    public PrivacyLinkClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The address comes from the privacy_policy_url string resource, so changing that resource
        // changes the page opened.
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(activity.getString(R.string.privacy_policy_url))));
    }
}
