package unnamed;

import android.view.View;

import com.smart.collage.MainActivity;

/**
 * A tap on a slot of the preview strip selects it.
 */
public final class PreviewItemClickListener implements View.OnClickListener {

    private final MainActivity activity;

    public PreviewItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.selectPreview(view);
    }
}
