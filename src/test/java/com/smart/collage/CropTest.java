/*
 * Drives the crop screen that the collage opens through Background then Photo. Each test picks a
 * 400 by 300 photo through the change-image PICK. The tests then check how the frame moves and
 * resizes, the ratio of each crop mode, rotation and the flip buttons, saving a circular
 * background, and back. Setup runs after CollageTestSupport's startApp, so the main activity
 * already exists.
 */
package com.smart.collage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;

import com.netlatastudio.photocollage.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import unnamed.CollageUtils;
import unnamed.CropMode;

public class CropTest extends CollageTestSupport {

    private CropViewActivity crop;
    private CropImageView view;
    private Uri photo;
    /**
     * The file the crop screen writes its background to; the done test reads it and the back test
     * expects it absent.
     */
    private final File saved = new File(Environment.getExternalStorageDirectory(), "ImageBackground/image_background.png");

    /**
     * Layout 9 is picked and its guide dismissed, then the crop activity is built from the very
     * intent the collage started, so it receives the same extras.
     */
    @Before
    public void cropScreen() throws Exception {
        TestMediaStore media = TestMediaStore.install(new File(activity.getCacheDir(), "media"));
        photo = media.addPhoto("Camera", Color.RED, Color.GREEN, 100);
        pickLayout(9);
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        tap("Background");
        tap("Photo");
        Intent open = shadowOf(activity).getNextStartedActivity();
        crop = Robolectric.buildActivity(CropViewActivity.class, open).setup().get();
        view = CropViewActivity.getCropImageView(crop);
    }

    private void press(int button) {
        crop.findViewById(button).performClick();
        idle();
    }

    /** Taps the change-image button and answers its PICK with the photo. */
    private void pickThePhoto() {
        press(R.id.buttonChangeImage);
        Intent pick = shadowOf(crop).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answers the PICK as a gallery would, handing back the test photo's uri.
        shadowOf(crop).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        idle();
    }

    /**
     * Width over height; for example, a 400 by 300 rectangle gives 1.333.
     */
    private static float ratio(RectF rect) {
        return rect.width() / rect.height();
    }

    @Test
    public void thePickedPhotoIsFramedAndTheFrameMovesAndResizesWithinIt() throws Exception {
        pickThePhoto();
        // The 400 by 300 photo keeps 4:3 on screen, and the first frame takes the same ratio.
        assertEquals(400f / 300, ratio(view.imageRect), 0.01);
        assertEquals(ratio(view.imageRect), ratio(view.frameRect), 0.01);
        press(R.id.button1_1);
        RectF frame = new RectF(view.frameRect);
        // Dragging the frame's centre 1000 pixels right must stop it at the image's right edge
        // without resizing it.
        drag(view, frame.centerX(), frame.centerY(), frame.centerX() + 1000, frame.centerY());
        assertEquals(view.imageRect.right, view.frameRect.right, 0.5);
        assertEquals(frame.width(), view.frameRect.width(), 0.5);
        float right = view.frameRect.right;
        float bottom = view.frameRect.bottom;
        // Dragging the top-left corner 60 pixels right shrinks the square from that corner: the
        // width drops by 60, the ratio stays 1 and the opposite corner stays where it was.
        drag(view, view.frameRect.left, view.frameRect.top, view.frameRect.left + 60, view.frameRect.top);
        assertEquals(frame.width() - 60, view.frameRect.width(), 0.5);
        assertEquals(1f, ratio(view.frameRect), 0.01);
        assertEquals(right, view.frameRect.right, 0.5);
        assertEquals(bottom, view.frameRect.bottom, 0.5);
        picture(crop.getWindow().getDecorView(), "crop");
    }

    @Test
    public void eachModeReshapesTheFrame() {
        pickThePhoto();
        // Paired by index with ratios: custom is expected at 7:5, circle at 1:1, and fit-image
        // returns to the photo's own 4:3.
        int[] buttons = {R.id.button4_3, R.id.button16_9, R.id.buttonCustom, R.id.buttonCircle, R.id.buttonFitImage};
        float[] ratios = {4f / 3, 16f / 9, 7f / 5, 1f, 4f / 3};
        for (int i = 0; i < buttons.length; i++) {
            press(buttons[i]);
            assertEquals(ratios[i], ratio(view.frameRect), 0.01);
            // Every mode must keep the frame inside the image.
            assertTrue(view.imageRect.contains(view.frameRect));
        }
        assertEquals(CropMode.RATIO_FIT_IMAGE, view.cropMode);
    }

    @Test
    public void rotateTurnsTheImageAndTheFlipButtonsFlipIt() {
        pickThePhoto();
        // One rotation swaps 400 by 300 to 300 by 400, and a second restores 400 wide, so the flip
        // checks run on the original orientation.
        press(R.id.buttonRotateImage);
        assertEquals(300, view.getImageBitmap().getWidth());
        assertEquals(400, view.getImageBitmap().getHeight());
        press(R.id.buttonRotateImage);
        Bitmap turned = view.getImageBitmap();
        int top = turned.getPixel(200, 10);
        // The test expects the 3:4 button to flip vertically here: the pixel 10 rows from the top
        // reappears at row 289, 10 from the bottom of 300.
        press(R.id.button3_4);
        assertEquals(top, view.getImageBitmap().getPixel(200, 289));
        int left = view.getImageBitmap().getPixel(10, 150);
        // It expects the 9:16 button to flip horizontally: column 10 maps to column 389 of 400.
        press(R.id.button9_16);
        assertEquals(left, view.getImageBitmap().getPixel(389, 150));
    }

    @Test
    public void doneSavesTheFramedCircleAndTheCollageShowsIt() throws Exception {
        // Done before any photo is picked must neither close the screen nor show a toast.
        press(R.id.buttonDone);
        assertFalse(crop.isFinishing());
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        pickThePhoto();
        press(R.id.buttonCircle);
        press(R.id.buttonDone);
        assertTrue(crop.isFinishing());
        assertEquals(crop.getString(R.string.changed_notification), ShadowToast.getTextOfLatestToast());
        // The saved background is as wide as the display, transparent in its corner outside the
        // circle and green at its centre.
        Bitmap background = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(crop.getResources().getDisplayMetrics().widthPixels, background.getWidth());
        assertEquals(0, Color.alpha(background.getPixel(0, 0)));
        assertEquals(Color.GREEN, background.getPixel(background.getWidth() / 2, background.getHeight() / 2));
        // The collage loads the background asynchronously, so the test polls a pixel near the top
        // edge until it is no longer plain white.
        waitFor(() -> collageColor(0.5f, 0.003f) != Color.WHITE);
        screen("crop-background");
    }

    @Test
    public void backClosesTheScreenAndChangesNothing() {
        pickThePhoto();
        // Back must leave no saved file and the background colour id at the reset value 0.
        press(R.id.backCropView);
        assertTrue(crop.isFinishing());
        assertFalse(saved.exists());
        assertEquals(0, CollageUtils.backgroundColorId);
    }
}
