/*
 * Empties a preview slot when its delete button is tapped. The button's parent is the slot view,
 * whose Integer tag is the slot index passed to MainActivity.clearImageAt before the previews are
 * refreshed.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.netlatastudio.photocollage.R;
import com.smart.collage.MainActivity;

public final class PreviewDeleteClickListener implements View.OnClickListener {

    // Object Variables

	private MainActivity activity;

    // Constructors

    public PreviewDeleteClickListener(MainActivity activity) {
    	this.activity = activity;
    }

    // Methods

    /** {@inheritDoc} */
    @Override
    public void onClick(View view) {
    	View parentView = (View) view.getParent();
    	((ImageView)parentView.findViewById(R.id.item_preview_image_view)).setImageBitmap(null);
    	MainActivity.clearImageAt(activity, (Integer) parentView.getTag());
    	MainActivity.refreshPreviews(activity);
        // The button is hidden but keeps its space, and the emptied slot is then passed to
        // selectPreview.
        view.setVisibility(View.INVISIBLE);
        activity.selectPreview(parentView);
    }

}
