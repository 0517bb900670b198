/*
 * Groups one album row's image view and title view together.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

final class AlbumViewHolder {

    ImageView imageView;
    TextView titleView;
}
