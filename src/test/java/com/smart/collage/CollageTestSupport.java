package com.smart.collage;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.netlatastudio.photocollage.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import unnamed.CollageUtils;
import unnamed.GalleryFragment;

/**
 * Starts MainActivity as its host does, and acts on it as a user would: taps, swipes and back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class CollageTestSupport {

    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void startApp() {
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().clearMemoryCache();
        }
        // a new process: no active text, the default background and corners
        CollageUtils.activeSticker = null;
        CollageUtils.offsetX = 0;
        CollageUtils.backgroundColorId = 0;
        CollageUtils.backgroundImageId = -1;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        shadowOf(activity).clearNextStartedActivities();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets background work and the main thread run until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    protected void grantStorage() {
        answerStorage(PackageManager.PERMISSION_GRANTED);
    }

    /** The user's answer to the storage request, handed to the activity as the host does. */
    protected void answerStorage(int result) {
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES",
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result});
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "dispatchRequestPermissionsResult",
                ReflectionHelpers.ClassParameter.from(int.class, 123),
                ReflectionHelpers.ClassParameter.from(Intent.class, answer));
        idle();
    }

    /** The shown view of the window with that text. */
    protected View labelled(String text) {
        View found = find(activity.getWindow().getDecorView(), text);
        if (found == null) {
            throw new AssertionError("no view shows " + text);
        }
        return found;
    }

    private static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view that shows the label, or the tool around it; a disabled one does nothing. */
    protected void tap(String label) {
        View view = labelled(label);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        if (view.isEnabled()) {
            view.performClick();
        }
        idle();
    }

    protected void tapId(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** The main menu's layout button for layout 256 + k. */
    protected void pickLayout(int k) {
        activity.getWindow().getDecorView().findViewWithTag(256 + k).performClick();
        idle();
    }

    /** A finger down at (x, y), moved to (toX, toY), and up, in the view's coordinates. */
    protected static void drag(View view, float x, float y, float toX, float toY) {
        long time = SystemClock.uptimeMillis();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View root = view.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y, 0));
        for (int step = 1; step <= 4; step++) {
            root.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 10, MotionEvent.ACTION_MOVE,
                    at[0] + x + (toX - x) * step / 4, at[1] + y + (toY - y) * step / 4, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, at[0] + toX, at[1] + toY, 0));
        idle();
    }

    protected static void touch(View view, float x, float y) {
        drag(view, x, y, x, y);
    }

    /** Taps the middle of the collage's cell that covers the given fractions of its square. */
    protected void tapCollage(float fx, float fy) {
        View grid = CollageUtils.gridView;
        touch(grid, fx * grid.getWidth(), fy * grid.getHeight());
    }

    /** Writes a picture of the window to target/screens/name.png and returns it. */
    protected Bitmap screen(String name) throws Exception {
        idle();
        View window = activity.getWindow().getDecorView();
        return picture(window, name);
    }

    protected static Bitmap picture(View view, String name) throws Exception {
        Bitmap picture = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(picture));
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return picture;
    }

    /** The colour drawn at the fractions of the collage's square. */
    protected static int collageColor(float fx, float fy) {
        View grid = CollageUtils.gridView;
        return collagePixel(Math.round(fx * (grid.getWidth() - 1)), Math.round(fy * (grid.getHeight() - 1)));
    }

    protected static int collagePixel(int x, int y) {
        View grid = CollageUtils.gridView;
        Bitmap picture = Bitmap.createBitmap(grid.getWidth(), grid.getHeight(), Bitmap.Config.ARGB_8888);
        grid.draw(new Canvas(picture));
        return picture.getPixel(x, y);
    }

    /** The colours match but for a JPEG's rounding. */
    protected static void assertColor(int expected, int actual) {
        for (int shift = 0; shift < 32; shift += 8) {
            if (Math.abs((expected >> shift & 0xFF) - (actual >> shift & 0xFF)) > 8) {
                throw new AssertionError(String.format("expected %08X but was %08X", expected, actual));
            }
        }
    }

    protected void openAlbums(float fx, float fy) {
        tapCollage(fx, fy);
        tap("Change");
    }

    protected View slot(int i) {
        return activity.previewContainer.getChildAt(i);
    }

    /** Taps the album's row, then the photo at that position of its grid, and lets it land. */
    protected void pickPhoto(int album, int photo) throws Exception {
        if (!(CollageUtils.session instanceof GalleryFragment)) {
            ListView albums = (ListView) activity.findViewById(R.id.gallery_album_list_view);
            albums.performItemClick(albums.getChildAt(album), album, album);
            idle();
        }
        AbsListView grid = (AbsListView) activity.findViewById(R.id.grid);
        grid.performItemClick(grid.getChildAt(photo), photo, photo);
        waitFor(() -> activity.galleryAnimationView.getVisibility() == View.GONE);
    }
}
