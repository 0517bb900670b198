/*
 * Checks that the collage is saved as it is drawn, and that Share and Folder act on the saved
 * file. Before each test, the output folder is emptied and a test media store is installed with
 * one blue photo that has a white stripe. Storage access is granted, layout 1 is picked, the photo
 * is placed and the text "Saved" is added. Each test then drives Save, Share or Folder. It finds
 * the written file through the last row that the app inserted into the media store, then checks
 * that file's name, size and pixels and the intents it started.
 */
package com.smart.collage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.netlatastudio.photocollage.R;
import com.sample.activity.SimpleImageActivity;
import com.smart.collage.classes.StickerImageView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.CollageUtils;
import unnamed.TextFragment;

public class SaveTest extends CollageTestSupport {

    private TestMediaStore media;
    private final File folder = new File(MainActivity.storageDirectoryPath);

    @Before
    public void collage() throws Exception {
        // Files left from earlier runs are deleted so that the grid test counts exactly one saved
        // collage; listFiles returns null for a path that is not a directory, but that case is
        // excluded by the exists check only when the path is a folder.
        if (folder.exists()) {
            for (File file : folder.listFiles()) {
                file.delete();
            }
        }
        // The store must be installed before storage is granted and the albums are opened, so that
        // the album list is read from its rows.
        media = TestMediaStore.install(new File(activity.getCacheDir(), "media"));
        media.addPhoto("Camera", Color.BLUE, Color.WHITE, 100);
        grantStorage();
        pickLayout(1);
        // getLatestAlertDialog returns null when no dialog was shown, so this line also requires
        // that picking a layout shows one.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        openAlbums(0.25f, 0.5f);
        pickPhoto(0, 0);
        tap("OK");
        tap("Text");
        tap("Add");
        // The words are set directly on the static edit field rather than typed key by key.
        TextFragment.editText.setText("Saved");
        tap("OK");
    }

    /** The saved file that MediaStore was told of. */
    private File saved() {
        // The last row is the most recent insert, so this is the collage saved by the test. If the
        // save inserted no DATA value, TestMediaStore fills in a path in its own folder and the
        // parent-folder check fails. With no rows at all, get(-1) throws.
        String path = media.rows.get(media.rows.size() - 1).getAsString(MediaStore.Images.Media.DATA);
        return new File(path);
    }

    @Test
    public void theCollageIsSavedAsDrawnWithItsTextInactive() throws Exception {
        // The active text is captured before Save so the same object can later be shown as
        // deselected.
        StickerImageView text = CollageUtils.activeSticker;
        labelled("Save").performClick();
        // The mask and the spinning wheel are still visible straight after the click, so the save
        // must not finish inside performClick.
        assertTrue(activity.fullscreenMaskView.isShown());
        assertTrue(activity.progressWheel.spinning);
        screen("saving");
        waitFor(() -> !activity.fullscreenMaskView.isShown());
        assertFalse(activity.progressWheel.spinning);
        assertFalse(text.selected);
        assertEquals(activity.getString(R.string.save_notification) + MainActivity.storageDirectoryPath,
                ShadowToast.getTextOfLatestToast());
        File file = saved();
        assertEquals(folder, file.getParentFile());
        // The name must be a four-digit year, then two-digit month and day, an underscore, then
        // hours, minutes and seconds separated by dots, ending in .jpg.
        assertTrue(file.getName().matches("\\d{4}-\\d\\d-\\d\\d_\\d\\d\\.\\d\\d\\.\\d\\d\\.jpg"));
        Bitmap picture = BitmapFactory.decodeFile(file.getPath());
        // The decoded file is written as a PNG for inspection; FileOutputStream throws if
        // target/screens does not exist.
        try (FileOutputStream out = new FileOutputStream("target/screens/saved-file.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A matching width shows that the file is written at the grid view's own size and not
        // scaled.
        assertEquals(CollageUtils.gridView.getWidth(), picture.getWidth());
        // The point one eighth across and one eighth down must show the photo's blue, not its
        // white stripe.
        assertColor(Color.BLUE, picture.getPixel(picture.getWidth() / 8, picture.getHeight() / 8));
        // The saved pixel three quarters across and half way down must equal what the live collage
        // shows at the same fractions.
        assertColor(collageColor(0.75f, 0.5f), picture.getPixel(picture.getWidth() * 3 / 4, picture.getHeight() / 2));
        // Save alone starts no activity; only Share does.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void shareSavesAndOffersTheFileOnce() throws Exception {
        // Share saves first and then starts a chooser whose wrapped ACTION_SEND intent carries the
        // saved file's Uri.
        tap("Share");
        waitFor(() -> !activity.fullscreenMaskView.isShown());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(saved()), send.getParcelableExtra(Intent.EXTRA_STREAM));
        // Saving again after sharing must not start a second chooser, which is the "once" in the
        // test name.
        tap("Save");
        waitFor(() -> !activity.fullscreenMaskView.isShown());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theSavedCollagesOpenInAGridAndAGallery() throws Exception {
        tap("Save");
        waitFor(() -> !activity.fullscreenMaskView.isShown());
        // Folder starts an intent, and that intent is used to build the same SimpleImageActivity
        // class that the app would open.
        tap("Folder");
        Intent collection = shadowOf(activity).getNextStartedActivity();
        SimpleImageActivity grid = Robolectric.buildActivity(SimpleImageActivity.class, collection).setup().get();
        TextView title = (TextView) grid.findViewById(R.id.collectionpath);
        assertTrue(title.getText().toString().contains(MainActivity.storageDirectoryPath));
        GridView thumbnails = (GridView) grid.findViewById(R.id.grid);
        // Exactly one item is expected because the folder was emptied before the test.
        assertEquals(1, thumbnails.getAdapter().getCount());
        ImageView thumbnail = (ImageView) thumbnails.getChildAt(0).findViewById(R.id.itemImage);
        // The thumbnail arrives later, so the test polls until a drawable wider than 96 pixels is
        // set before taking the picture.
        waitFor(() -> thumbnail.getDrawable() != null && thumbnail.getDrawable().getIntrinsicWidth() > 96);
        picture(grid.getWindow().getDecorView(), "saved-collages");

        // Clicking item 0 starts a second intent, which opens SimpleImageActivity again, this time
        // showing a Gallery.
        thumbnails.performItemClick(thumbnails.getChildAt(0), 0, 0);
        Intent atImage = shadowOf(grid).getNextStartedActivity();
        SimpleImageActivity gallery = Robolectric.buildActivity(SimpleImageActivity.class, atImage).setup().get();
        Gallery images = (Gallery) gallery.findViewById(R.id.gallery);
        assertEquals(0, images.getSelectedItemPosition());
        ImageView image = (ImageView) images.getSelectedView();
        waitFor(() -> image.getDrawable() != null && image.getDrawable().getIntrinsicWidth() > 96);
        picture(gallery.getWindow().getDecorView(), "saved-gallery");
        images.performItemClick(image, 0, 0);
        // -1 is the default, so a missing position extra fails the check instead of passing as 0.
        assertEquals(0, shadowOf(gallery).getNextStartedActivity()
                .getIntExtra("com.nostra13.example.universalimageloader.IMAGE_POSITION", -1));

        View backHome = grid.findViewById(R.id.backHomeCollection);
        backHome.performClick();
        // The back-home view finishes the grid activity.
        assertTrue(grid.isFinishing());
    }
}
