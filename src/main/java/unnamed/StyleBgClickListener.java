package unnamed;

import android.content.Intent;
import android.view.View;

import com.netlatastudio.photocollage.R;
import com.smart.collage.CropViewActivity;

/**
 * A pattern button tiles its pattern (the tag) as the collage's background; the crop button opens
 * the crop screen, which makes a background of a photo.
 */
final class StyleBgClickListener implements View.OnClickListener {

    private final StyleFragment fragment;

    StyleBgClickListener(StyleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.buttonCropBackground) {
            fragment.startActivity(new Intent(fragment.getActivity(), CropViewActivity.class));
            return;
        }
        CollageUtils.gridView.setCustomBackgroundImageId2((Integer) view.getTag());
    }
}
