/*
 * Animates a tapped gallery photo from its grid cell to the current preview slot in MainActivity.
 * The click records the selection on the GalleryFragment and copies the photo into the activity's
 * galleryAnimationView, placed over the cell. It then animates that view to the preview image's
 * screen position and size. PreviewAnimationListener, given the activity and the photo URI,
 * handles the end of the animation.
 */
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

final class AlbumPhotoClickListener
        implements android.widget.AdapterView.OnItemClickListener
{

    AlbumPhotoClickListener(GalleryFragment galleryfragment)
    {
        fragment = galleryfragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        fragment.selectedPosition = position;
        fragment.selectedImageView = view.findViewById(R.id.itemImage);
        fragment.selectedLocation = new int[2];
        fragment.selectedImageView.getLocationOnScreen(fragment.selectedLocation);
        MainActivity mainactivity = MainActivity.instance;
        Uri uri = (Uri)fragment.photos.get(position);
        // Start box as width, height, screen x and screen y, taken from the cell image's layout
        // params and its on-screen location.
        int[] start = {
            fragment.selectedImageView.getLayoutParams().width, fragment.selectedImageView.getLayoutParams().height,
            fragment.selectedLocation[0], fragment.selectedLocation[1]
        };
        // A tap during a running preview animation cancels it before the new one starts.
        if(mainactivity.animatorSet.isRunning())
            mainactivity.animatorSet.cancel();
        View child = mainactivity.previewContainer.getChildAt(mainactivity.selectedPreviewIndex);
        Rect rect = new Rect();
        mainactivity.previewScrollView.getHitRect(rect);
        // bring the current preview slot into view before the image flies to it
        if(!child.getLocalVisibleRect(rect))
            mainactivity.previewScrollView.scrollTo(mainactivity.previewScrollView.getWidth(), 0);
        ImageLoader.getInstance().displayImage(uri.toString(), mainactivity.galleryAnimationView, MainActivity.displayOptions);
        ViewGroup.LayoutParams layoutparams = mainactivity.galleryAnimationView.getLayoutParams();
        layoutparams.width = start[0];
        layoutparams.height = start[1];
        mainactivity.galleryAnimationView.setLayoutParams(layoutparams);
        mainactivity.galleryAnimationView.setX(start[2]);
        mainactivity.galleryAnimationView.setY(start[3]);
        mainactivity.galleryAnimationView.setVisibility(View.VISIBLE);
        View target = mainactivity.previewContainer.getChildAt(mainactivity.selectedPreviewIndex).findViewById(R.id.item_preview_image_view);
        int[] targetLocation = new int[2];
        target.getLocationOnScreen(targetLocation);
        int[] end = {
            target.getWidth(), target.getHeight(), targetLocation[0], targetLocation[1]
        };
        // Straight-line distance in pixels from the start corner to the target corner, used only
        // to set the duration.
        double distance = Math.sqrt(Math.pow(Math.abs(mainactivity.galleryAnimationView.getX() - end[2]), 2.0)
                + Math.pow(Math.abs(mainactivity.galleryAnimationView.getY() - end[3]), 2.0));
        // Both axes use the width ratio, so a 200 px cell and a 100 px slot give 0.5.
        float scale = 1.0F * end[0] / start[0];
        // Scaling pivots on the view's centre, so the left edge moves in by half the shrink. With
        // width 200 and scale 0.5, x is endX minus 50, which puts the scaled left edge exactly at
        // endX. The duration is the distance over 3, so 600 px takes 200 ms.
        mainactivity.galleryAnimationView.animate().x((float)(end[2] - 0.5 * (start[0] * (1.0F - scale))))
                .y((float)(end[3] - 0.5 * (start[1] * (1.0F - scale)))).scaleX(scale).scaleY(scale)
                .setDuration((long)(distance / 3.0)).setInterpolator(new AccelerateDecelerateInterpolator())
                .setListener(new PreviewAnimationListener(mainactivity, uri)).start();
    }

    private GalleryFragment fragment;
}
