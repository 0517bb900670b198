package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.smart.collage.MainActivity;

/**
 * When a slot of the preview strip has loaded its photo, the photo that flew to it is put away,
 * at full scale for the next flight.
 */
final class PreviewImageLoadListener extends SimpleImageLoadingListener {

    private final MainActivity activity;
    private final ImageView slotImage;

    PreviewImageLoadListener(MainActivity activity, ImageView slotImage) {
        this.activity = activity;
        this.slotImage = slotImage;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        land();
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        land();
    }

    private void land() {
        ImageView flying = activity.galleryAnimationView;
        flying.setVisibility(View.GONE);
        flying.setScaleX(1.0f);
        flying.setScaleY(1.0f);
    }
}
