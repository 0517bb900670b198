/*
 * Fills collage cells with photos from a fake media store of three pictures in two albums. The
 * tests cover album and photo picking into the four-slot preview strip, choosing and emptying
 * slots, and a camera capture landing in the tapped cell and surviving a layout change. They also
 * cover the settings fallback when storage is not granted or a capture cannot be stored, and
 * BitmapLoader's downscaling. Setup picks four-cell layout 9 and dismisses its guide before each
 * test.
 */
package com.smart.collage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.net.Uri;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.netlatastudio.photocollage.R;
import com.smart.collage.classes.GridImagesViewFancy;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.OutputStream;

import unnamed.AlbumFragment;
import unnamed.BitmapLoader;
import unnamed.CollageUtils;
import unnamed.GalleryFragment;

public class PhotosTest extends CollageTestSupport {

    private TestMediaStore media;
    private Uri red;
    private Uri green;
    private Uri blue;

    /**
     * Camera gets two photos and Trips one, so the album list is expected to read Camera(2) then
     * Trips(1).
     */
    @Before
    public void photos() throws Exception {
        media = TestMediaStore.install(new File(activity.getCacheDir(), "media"));
        red = media.addPhoto("Camera", Color.RED, Color.WHITE, 100);
        green = media.addPhoto("Camera", Color.GREEN, Color.BLACK, 300);
        blue = media.addPhoto("Trips", Color.BLUE, Color.YELLOW, 200);
        pickLayout(9);
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
    }

    @Test
    public void aPhotoPickedFromAnAlbumFillsTheChosenCell() throws Exception {
        grantStorage();
        // Tapping the top-left quarter and then Change opens the albums with a strip of four
        // slots, slot 0 selected.
        openAlbums(0.25f, 0.25f);
        assertTrue(CollageUtils.session instanceof AlbumFragment);
        assertEquals(4, activity.previewContainer.getChildCount());
        assertTrue(slot(0).findViewById(R.id.item_preview_holder).isSelected());
        ListView albums = (ListView) activity.findViewById(R.id.gallery_album_list_view);
        assertEquals("Camera(2)", ((TextView) albums.getChildAt(0).findViewById(R.id.item_title)).getText().toString());
        assertEquals("Trips(1)", ((TextView) albums.getChildAt(1).findViewById(R.id.item_title)).getText().toString());
        ImageView cover = (ImageView) albums.getChildAt(0).findViewById(R.id.item_image_view);
        // The cover arrives asynchronously, so the test waits for its drawable to change before
        // the screenshot.
        waitFor(() -> cover.getDrawable().getIntrinsicWidth() != 48);
        screen("albums");

        // The first photo of the Camera grid is expected to be the green one; it fills cell 0,
        // shows that slot's delete button and moves the selection to slot 1.
        pickPhoto(0, 0);
        assertEquals(green, CollageUtils.imageUris[0]);
        assertEquals(Color.GREEN, collageColor(0.1f, 0.1f));
        assertTrue(slot(0).findViewById(R.id.item_preview_delete_button).isShown());
        assertTrue(slot(1).findViewById(R.id.item_preview_holder).isSelected());
        // a filled slot keeps the size of an empty one
        assertEquals(slot(1).getWidth(), slot(0).getWidth());
        assertEquals(slot(1).getHeight(), slot(0).getHeight());
        screen("photo-landed");

        // back from the photos shows the albums with the strip at the same cell
        activity.onBackPressed();
        idle();
        assertTrue(CollageUtils.session instanceof AlbumFragment);
        assertEquals(4, activity.previewContainer.getChildCount());
        pickPhoto(1, 0);
        assertEquals(blue, CollageUtils.imageUris[0]);
        // The first Back leaves the photos for the albums; the second closes the picker, clears
        // the session and shows the editor again.
        tap("Back");
        assertTrue(CollageUtils.session instanceof AlbumFragment);
        tap("Back");
        assertNull(CollageUtils.session);
        assertTrue(activity.bottomGridLayout.isShown());
        assertEquals(Color.BLUE, collageColor(0.1f, 0.1f));
        screen("editor-with-photo");
    }

    @Test
    public void theChosenSlotTakesTheNextPhotoAndItsDeleteEmptiesIt() throws Exception {
        grantStorage();
        openAlbums(0.25f, 0.25f);
        pickPhoto(0, 1);
        // Clicking slot 3 sends the next pick to cell 3, so the red photo stays in cell 0 and the
        // green one goes to cell 3.
        slot(3).performClick();
        assertEquals(3, activity.selectedPreviewIndex);
        pickPhoto(0, 0);
        assertEquals(red, CollageUtils.imageUris[0]);
        assertEquals(green, CollageUtils.imageUris[3]);
        // OK on the photos returns to the editor with both photos
        tap("OK");
        assertNull(CollageUtils.session);
        // Cell 3 is the bottom-right cell of the four, hence the sample at (0.9, 0.9).
        assertEquals(Color.GREEN, collageColor(0.9f, 0.9f));

        openAlbums(0.25f, 0.25f);
        // Delete clears both the uri and the thumbnail, keeps slot 0 selected and hides its delete
        // button, and the cell returns to its empty fill colour.
        slot(0).findViewById(R.id.item_preview_delete_button).performClick();
        idle();
        assertNull(CollageUtils.imageUris[0]);
        assertNull(CollageUtils.thumbnails[0]);
        assertTrue(slot(0).findViewById(R.id.item_preview_holder).isSelected());
        assertFalse(slot(0).findViewById(R.id.item_preview_delete_button).isShown());
        int emptyCell = collageColor(0.1f, 0.1f);
        assertEquals(0xFFE0E0E0, emptyCell);
    }

    @Test
    public void theCameraPhotoGoesIntoTheTappedCell() throws Exception {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "Camera";
        // Registering a camera resolver lets the capture intent resolve, so the tap starts it for
        // a result.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        tapCollage(0.25f, 0.75f);
        tap("Camera");
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The test writes a magenta JPEG to the output uri the app chose and then returns
        // RESULT_OK; assertColor allows for JPEG rounding.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap photo = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.MAGENTA);
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, new Intent());
        idle();
        // The bottom-left tap at (0.25, 0.75) selects cell 2.
        assertEquals(2, GridImagesViewFancy.selectedCellIndex);
        assertColor(Color.MAGENTA, collageColor(0.25f, 0.75f));
        screen("camera-photo");

        // the camera photo has no address to reload from: a layout of three cells keeps it
        tap("Layout");
        ((ViewPager) activity.findViewById(R.id.viewPagerGridFancy)).findViewWithTag(256 + 5).performClick();
        idle();
        assertColor(Color.MAGENTA, collageColor(0.8f, 0.8f));
        screen("camera-photo-kept");
    }

    @Test
    public void withoutACameraAppNothingHappensAndAFailedCaptureOpensTheSettings() {
        // With no camera registered nothing starts; once media inserts are refused, the Camera tap
        // opens the app's settings instead.
        tapCollage(0.25f, 0.75f);
        tap("Camera");
        assertNull(shadowOf(activity).getNextStartedActivity());
        media.refuseInserts = true;
        tapCollage(0.25f, 0.75f);
        tap("Camera");
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void changeOpensTheSettingsUntilStorageIsGrantedThere() {
        // Without storage permission, Change opens the settings and starts no picker; once the
        // permission is granted, it opens the albums directly.
        openAlbums(0.25f, 0.25f);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(CollageUtils.session);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        openAlbums(0.25f, 0.25f);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(CollageUtils.session instanceof AlbumFragment);
    }

    @Test
    public void aPhotoIsHalvedWhileBothSidesStayAtLeastTheCanvas() throws Exception {
        File file = new File(activity.getCacheDir(), "big.png");
        try (OutputStream out = new java.io.FileOutputStream(file)) {
            // With p as CollageUtils.pageIndex, a 4p + 40 by 3p image halved once gives 2p + 20 by
            // 1.5p, both sides still at least p, while a second halving would drop the height to
            // 0.75p, below p; for example, p = 800 turns 3240 by 2400 into 1620 by 1200.
            Bitmap.createBitmap(4 * CollageUtils.pageIndex + 40, 3 * CollageUtils.pageIndex, Bitmap.Config.RGB_565)
                    .compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Bitmap loaded = BitmapLoader.getInstance().load(activity, Uri.fromFile(file));
        assertEquals(2 * CollageUtils.pageIndex + 20, loaded.getWidth());
        // A uri to a file that does not exist loads as null.
        assertNull(BitmapLoader.getInstance().load(activity, Uri.fromFile(new File(file, "missing"))));
    }
}
