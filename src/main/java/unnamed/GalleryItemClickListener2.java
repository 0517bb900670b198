package unnamed;

import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;

import com.netlatastudio.photocollage.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.smart.collage.MainActivity;

final class GalleryItemClickListener2
        implements android.widget.AdapterView.OnItemClickListener
{

    GalleryItemClickListener2(GalleryFragment galleryfragment)
    {
        fragment = galleryfragment;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // Keeps the tapped position, view and screen location on the fragment.
        fragment.selectedPosition = i;
        fragment.selectedImageView = view.findViewById(R.id.itemImage);
        fragment.selectedLocation = new int[2];
        fragment.selectedImageView.getLocationOnScreen(fragment.selectedLocation);
        MainActivity mainactivity = MainActivity.instance;
        Uri uri = (Uri)fragment.photos.get(i);
        // Start state of the flying image: width, height, screen x, screen y.
        int ai[] = {
            fragment.selectedImageView.getLayoutParams().width, fragment.selectedImageView.getLayoutParams().height,
            fragment.selectedLocation[0], fragment.selectedLocation[1]
        };
        // Cancelling stops a previous flight from overlapping this one.
        if(mainactivity.animatorSet.isRunning())
            mainactivity.animatorSet.cancel();
        // Expects a preview child at previewIndex; a missing child throws here.
        View child = mainactivity.previewContainer.getChildAt(mainactivity.selectedPreviewIndex);
        Rect rect = new Rect();
        mainactivity.previewScrollView.getHitRect(rect);
        // bring the current preview slot into view before the image flies to it
        if(!child.getLocalVisibleRect(rect))
            mainactivity.previewScrollView.scrollTo(mainactivity.previewScrollView.getWidth(), 0);
        ImageLoader.getInstance().displayImage(uri.toString(), mainactivity.galleryAnimationView, MainActivity.displayOptions);
        ViewGroup.LayoutParams layoutparams = mainactivity.galleryAnimationView.getLayoutParams();
        layoutparams.width = ai[0];
        layoutparams.height = ai[1];
        mainactivity.galleryAnimationView.setLayoutParams(layoutparams);
        mainactivity.galleryAnimationView.setX(ai[2]);
        mainactivity.galleryAnimationView.setY(ai[3]);
        mainactivity.galleryAnimationView.setVisibility(View.VISIBLE);
        View target = mainactivity.previewContainer.getChildAt(mainactivity.selectedPreviewIndex).findViewById(R.id.item_preview_image_view);
        int ai1[] = new int[2];
        target.getLocationOnScreen(ai1);
        int ai2[] = {
            target.getWidth(), target.getHeight(), ai1[0], ai1[1]
        };
        // Flight time grows with distance: 600 px takes 200 ms.
        double distance = Math.sqrt(Math.pow(Math.abs(mainactivity.galleryAnimationView.getX() - ai2[2]), 2.0)
                + Math.pow(Math.abs(mainactivity.galleryAnimationView.getY() - ai2[3]), 2.0));
        // The scale comes from the width ratio alone and is used for both axes; 200 px onto 100 px
        // gives 0.5.
        float scale = 1.0F * ai2[0] / ai[0];
        // Scaling pivots on the view centre, so x and y are shifted by half the shrink. With width
        // 200 and scale 0.5, x lands 50 px before the target, so the visible edge meets it.
        mainactivity.galleryAnimationView.animate().x((float)(ai2[2] - 0.5 * (ai[0] * (1.0F - scale))))
                .y((float)(ai2[3] - 0.5 * (ai[1] * (1.0F - scale)))).scaleX(scale).scaleY(scale)
                .setDuration((long)(distance / 3.0)).setInterpolator(new AccelerateDecelerateInterpolator())
                .setListener(new PreviewAnimationListener(mainactivity, uri)).start();
    }

    private GalleryFragment fragment;
}
