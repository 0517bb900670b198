/*
 * Runs the collage editor screen. It sizes a square grid from the display and swaps the grid view
 * between a simple and a fancy variant by grid number. Layout, style, sticker, text and
 * photo-picking fragments all open in one shared container. The grid view, sticker overlay,
 * per-cell bitmaps and URIs, the open fragment (session) and the active text sticker live in
 * static CollageUtils fields, which the button handlers, onBackPressed and onActivityResult read
 * back. onCreate must run first: it finds the views, resets that shared state and builds the first
 * grid with setGridSize before initViews empties the cells. Photos return through
 * onActivityResult, saving snapshots the grid view's drawing cache into a background task, and a
 * stored storage-permission flag gates the picker paths.
 */
package com.smart.collage;

import android.Manifest;
import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.netlatastudio.photocollage.R;
import com.photoedit.customview.ProgressWheel;
import com.sample.activity.SimpleImageActivity;
import com.smart.collage.classes.GridImagesView;
import com.smart.collage.classes.GridImagesViewFancy;
import com.smart.collage.classes.GridImagesViewSimple;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Timer;

import unnamed.AdLoadListener;
import unnamed.AppInitializer;
import unnamed.StyleFragment;
import unnamed.BitmapLoader;
import unnamed.DrawerStateListener;
import unnamed.CollageUtils;
import unnamed.ExitConfirmListener;
import unnamed.FullAdListener;
import unnamed.GalleryFragment;
import unnamed.GalleryHandlerDelegate;
import unnamed.BottomGridFragment;
import unnamed.GuideOkListener;
import unnamed.LicenseVerifier;
import unnamed.FancyGridFragment;
import unnamed.PermissionRequester;
import unnamed.PreviewClickCallback;
import unnamed.PreviewDeleteClickListener;
import unnamed.AlbumFragment;
import unnamed.PreviewItemClickListener;
import unnamed.PrivacyLinkClickListener;
import unnamed.SaveImageTask;
import unnamed.SelfPermissionChecker;
import unnamed.StickerFragment;
import unnamed.TextFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import unnamed.UiHandler;

/**
 * This is the main editor screen. Most editor state lives in the static CollageUtils and the static
 * instance, which the fragments and listeners share.
 */
public class MainActivity extends FragmentActivity implements PreviewClickCallback, View.OnClickListener {

    /**
     * Counts storage-permission denials. Because it is static, the count carries across activity
     * instances. onRequestPermissionsResult sets it back to 0 on the fifth denial and then sends
     * the user towards app settings.
     */
    private static int permissionDenyCount;
    /**
     * Shared image-loading options, built in initViews and again in the gallery branch of
     * onBackPressed. showPreview passes them to ImageLoader for each cell thumbnail in the strip.
     */
    public static DisplayImageOptions displayOptions;
    /**
     * Set to the live activity in onCreate. Several methods, such as updateMainWorkMargins and
     * most back-press branches, reach views through it rather than through this, so it must point
     * at the current activity before they run.
     */
    public static MainActivity instance = null;
    private boolean licensed = false;
    /**
     * Computed once, when the class loads, from the external storage root plus a fixed folder
     * name. onButtonQuestion creates the folder with mkdirs, and the save toast appends this path
     * to its message.
     */
    public static final String storageDirectoryPath = (String.valueOf(Environment
            .getExternalStorageDirectory().getAbsolutePath().toString()) + "/EditPhotoCollage");
    /**
     * Request code for the camera intent. At 100 it stays below 8192, so onActivityResult handles
     * it only in the camera block and never in the per-cell ranges.
     */
    private int cameraRequestCode = 100;
    /**
     * Top margin of the work area in pixels. It is worked out in onCreate from the screen height
     * and the bars around the grid, and applied in updateMainWorkMargins.
     */
    public int topMargin;
    private float screenWidth;
    public float screenHeight;
    public String notShowAgainKey = "IS_NOT_SHOW_AGAIN";

    private View galleryBottomLayout;
    public HorizontalScrollView previewScrollView;
    public Uri imageUri;
    public ImageView galleryAnimationView;
    /**
     * Content URI made by onPopupCamera for the camera to write into. onActivityResult reads the
     * file behind it once the camera returns RESULT_OK.
     */
    private Uri cameraUri;
    /**
     * Records which action showed the interstitial: exitAdCode from exitApp or saveAdCode from
     * onButtonSaveImage. It starts at -1 before any ad has been shown. The two codes only need to
     * differ from each other and from -1.
     */
    public int pendingAdAction = -1;
    public int exitAdCode = 343;
    public int saveAdCode = 1563;
    /**
     * Number of items in the preview strip. showPreview sets it to the grid's cell count each time
     * it rebuilds the strip.
     */
    public int previewCount = 0;
    /**
     * Index of the highlighted preview item. showPreview sets it to the requested cell, and
     * selectPreview sets it from the tapped item's tag.
     */
    public int selectedPreviewIndex = 0;
    public AnimatorSet animatorSet = new AnimatorSet();
    /**
     * Cell index taken from the menu pad's tag in onPopupChange. The gallery branch of
     * onBackPressed reopens the preview at this same cell.
     */
    private int popupPosition;
    /**
     * Size in pixels of the popup background drawable, read once in onCreate. showPopupAt
     * subtracts it from the display size to keep the menu pad on screen.
     */
    private int popupHeight;
    private int popupWidth;
    /**
     * Set by onButtonShareImage before the save task starts. The plain save button leaves it as it
     * was.
     */
    public boolean shareRequested;
    public View fullscreenMaskView;
    public Context appContext;
    public AdView adView;
    /**
     * Interstitial ad created and first loaded in onCreate. reloadFullAd requests a new ad into
     * this same object.
     */
    private InterstitialAd fullAdManager;
    public static DrawerLayout getDrawerLayout(MainActivity activity) {
        return activity.drawerLayout;
    }

    /**
     * The activity argument is not used; the cell is cleared through the static clearImage.
     */
    public static void clearImageAt(MainActivity activity, int idx) {
        clearImage(idx);
    }

    /**
     * Precondition: idx must be valid in CollageUtils.thumbnails and CollageUtils.gridView must be
     * non-null. The bitmap is recycled before its reference is dropped, and the grid view is then
     * given null so it no longer holds the recycled bitmap.
     */
    public static void clearImage(int idx) {
        if (CollageUtils.thumbnails[idx] != null)
            CollageUtils.thumbnails[idx].recycle();
        CollageUtils.thumbnails[idx] = null;
        CollageUtils.imageUris[idx] = null;
        CollageUtils.gridView.setImageBitmap(null, idx);
        System.gc();
    }

    @SuppressLint("HandlerLeak")
    public Handler uiHandler;

    /**
     * Created with the activity and cancelled in onDestroy, so its background thread does not
     * outlive the screen.
     */
    private final Timer timer;

    public MainActivity() {
        timer = new Timer();
        GalleryHandlerDelegate galleryHandler = new GalleryHandlerDelegate(this);
        uiHandler = new UiHandler(this);
    }

    /**
     * Empties every cell slot, then builds the image options and caches the gallery-strip views.
     * The gallery branch of onBackPressed repeats the same view lookups without clearing the
     * cells.
     */
    private void initViews() {

        for (int i = 0; i < CollageUtils.thumbnails.length; i++) {
            clearImage(i);
        }

        // The placeholder, empty-URI and error drawables cover the three states of a thumbnail
        // load. Memory and disk caching avoid decoding a photo again on each showPreview.
        // considerExifParams makes the loader apply the photo's stored orientation.
        DisplayImageOptions.Builder displayOptionBuilder = new DisplayImageOptions.Builder();
        displayOptionBuilder.showImageOnLoading(R.drawable.ic_stub);
        displayOptionBuilder.showImageForEmptyUri(R.drawable.ic_empty);
        displayOptionBuilder.showImageOnFail(R.drawable.ic_error);
        displayOptionBuilder.cacheInMemory(true);
        displayOptionBuilder.cacheOnDisk(true);
        displayOptionBuilder.considerExifParams(true);

        // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, at the cost of alpha. For
        // example, a 200 by 200 thumbnail takes 80,000 bytes rather than 160,000.
        displayOptions = displayOptionBuilder.bitmapConfig(Bitmap.Config.RGB_565).build();

        galleryBottomLayout = findViewById(R.id.linearLayoutGalleryBottom);
        previewContainer = ((LinearLayout) this.findViewById(R.id.preview_image_scroll_container_view));
        previewScrollView = ((HorizontalScrollView) this.findViewById(R.id.preview_image_scroll_view));
        galleryAnimationView = (ImageView) this.findViewById(R.id.gallery_animation_image_view);

        // Clicks on the preview count view go to onClick.
        this.findViewById(R.id.preview_image_count_view).setOnClickListener(this);
    }

    public static void refreshPreviews(MainActivity activity) {
        activity.updatePreviews();
    }

    public void updatePreviews() {
        for (int i = 0; i < previewCount; i++) {
            Uri[] uris = CollageUtils.imageUris;
        }
    }

    //*************************************************************************
    private void setGridSize(int size) {
        // Sets the grid number, like onButtonGridItem but without the guide dialog and without
        // returning to the main menu. The old grid number and cell count are read before
        // selectedIndex is overwritten, so the bitmap reload below can tell whether the layout
        // changed. A null grid view gives a cell count of -1.
        int oldSize = CollageUtils.selectedIndex;
        int oldCellCount = (CollageUtils.gridView == null ? -1 : CollageUtils.gridView
                .getCellCount());
        CollageUtils.selectedIndex = size;

        // rebuild content views in main work relativelayout
        RelativeLayout world = (RelativeLayout) findViewById(R.id.relativeLayoutMainWork);
        // The grid button bar is shown and the text bar hidden before the work area margins are
        // recomputed from the current page size.
        bottomGridLayout.setVisibility(View.VISIBLE);
        bottomTextLayout.setVisibility(View.GONE);
        updateMainWorkMargins();

        // The view is rebuilt only when none exists or its class does not match the grid number:
        // below 256 needs GridImagesViewSimple, and 256 and up needs GridImagesViewFancy. For
        // example, going from 3 to 5 keeps the view and only calls setGridNumber, while going from
        // 3 to 260 builds a new fancy view.
        if (CollageUtils.gridView == null
                || (CollageUtils.selectedIndex < 256 && !(CollageUtils.gridView instanceof GridImagesViewSimple))
                || (CollageUtils.selectedIndex >= 256 && !(CollageUtils.gridView instanceof GridImagesViewFancy))) {
            // The sticker overlay is detached from the old view before that view is dropped. A
            // view can have only one parent, so this is what lets the same overlay, with its
            // stickers, be added to the new view below.
            if (CollageUtils.gridView != null) {
                if (CollageUtils.stickerLayer != null)
                    CollageUtils.gridView.removeView(CollageUtils.stickerLayer);
                world.removeView(CollageUtils.gridView);
            }

            if (CollageUtils.selectedIndex >= 256) {
                CollageUtils.gridView = new GridImagesViewFancy(this);
            } else {
                CollageUtils.gridView = new GridImagesViewSimple(this);
            }

            // The new view gets the square grid size computed in onCreate and is centred in the
            // work area.
            RelativeLayout.LayoutParams nwLayout = new RelativeLayout.LayoutParams(CollageUtils.gridWidth, CollageUtils.gridHeight);
            nwLayout.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

            CollageUtils.gridView.setLayoutParams(nwLayout);
            world.addView(CollageUtils.gridView);

            CollageUtils.gridView.setGridNumber(CollageUtils.selectedIndex);
            CollageUtils.gridView.setCornerRadius(CollageUtils.offsetX);
            CollageUtils.gridView.setShadowSize(0.0f);
            CollageUtils.gridView.setLineThickness(0.02f);
            // A set colour id is checked before a set image id, so when both are 0 or above only
            // the colour call is made. When both are negative, neither call is made.
            if (CollageUtils.backgroundColorId >= 0) {
                CollageUtils.gridView.setCustomBackgroundColorId(0);
            }else if(CollageUtils.backgroundImageId >= 0){
                CollageUtils.gridView.setCustomBackgroundImageId2(0);
            }
            CollageUtils.gridView.setCustomBorderId(-1);

            if (CollageUtils.stickerLayer != null)
                CollageUtils.gridView.addView(CollageUtils.stickerLayer);
        } else {
            CollageUtils.gridView.setGridNumber(CollageUtils.selectedIndex);
        }

        // On the first build the overlay does not exist yet. It is created once, sized like the
        // grid and centred, and kept in CollageUtils so later rebuilds reuse it.
        if (CollageUtils.stickerLayer == null) {
            CollageUtils.stickerLayer = new RelativeLayout(this);
            RelativeLayout.LayoutParams moveableLayout = new RelativeLayout.LayoutParams(
                    CollageUtils.gridWidth, CollageUtils.gridHeight);
            moveableLayout.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            CollageUtils.stickerLayer.setLayoutParams(moveableLayout);
            CollageUtils.gridView.addView(CollageUtils.stickerLayer);
        }
        // bringToFront moves the overlay to the end of the grid view's children, so it draws above
        // any cell views that setGridNumber added.
        CollageUtils.stickerLayer.bringToFront();

        CollageUtils.gridView.setLineThickness(0.02f);
        CollageUtils.gridView.setShadowSize(0.0f);


        // set image bitmap if exists
        if (oldSize != -1) {
            // Bitmaps are reloaded from their URIs only when the cell count changed. Cells with a
            // null bitmap are skipped. A bitmap is recycled and reloaded only if it has a URI to
            // reload from; a camera photo with none keeps its bitmap.
            // Indices up to newCellCount must be valid in CollageUtils.thumbnails.
            int newCellCount = CollageUtils.gridView.getCellCount();
            if (oldCellCount != newCellCount) {
                for (int i = 0; i < newCellCount; i++) {
                    if (CollageUtils.thumbnails[i] == null)
                        continue;

                    if (CollageUtils.imageUris[i] != null) {
                        CollageUtils.thumbnails[i].recycle();
                        CollageUtils.thumbnails[i] = BitmapLoader.getInstance().load(getApplicationContext(), CollageUtils.imageUris[i]);
                    }
                    CollageUtils.gridView.setImageBitmap(CollageUtils.thumbnails[i], i);
                }
            }
        }

        // Width is 89 percent of the page size and height is the full page size. With a page size
        // of 1080, that is round(961.2) = 961 by 1080.
        CollageUtils.gridView.setSize(Math.round(0.89f * CollageUtils.pageIndex), CollageUtils.pageIndex);
    }

    /**
     * Closes whatever fragment is open and restores the main top bar, main bottom bar and grid
     * button bar, with no bottom button highlighted. Stickers are deactivated first;
     * clearFragments does the same steps without that first call.
     */
    public final void resetToMainMenu() {
        CollageUtils.deactivateAllStickers();
        // deactivate fragments if exists
        if (CollageUtils.session != null)
            getSupportFragmentManager().beginTransaction().remove(CollageUtils.session).commit();
        // session is cleared once the removal is queued. This re-enables the handlers that act
        // only when session is null.
        CollageUtils.session = null;
        // popBackStack followed by executePendingTransactions runs the queued removal now rather
        // than later. The container is therefore already free of fragment views when
        // removeAllViews runs.
        getSupportFragmentManager().popBackStack();
        getSupportFragmentManager().executePendingTransactions();
        fragmentContainer.removeAllViews();
        fragmentContainer.setVisibility(View.GONE);

        mainTop2Layout.setVisibility(View.GONE);
        galleryBottomLayout.setVisibility(View.GONE);
        mainBottomLayout.setVisibility(View.VISIBLE);
        menuPad.setVisibility(View.GONE);
        mainTopLayout.setVisibility(View.VISIBLE);
        bottomGridLayout.setVisibility(View.VISIBLE);
        bottomTextLayout.setVisibility(View.GONE);

        resetBottomBackgrounds();
    }

    /**
     * Same steps as resetToMainMenu, except that active stickers are left as they are.
     * onButtonText and showTextPanel use it.
     */
    public final void clearFragments() {
        // deactivate fragments if exists
        if (CollageUtils.session != null)
            getSupportFragmentManager().beginTransaction().remove(CollageUtils.session).commit();
        CollageUtils.session = null;
        getSupportFragmentManager().popBackStack();
        getSupportFragmentManager().executePendingTransactions();
        fragmentContainer.removeAllViews();
        fragmentContainer.setVisibility(View.GONE);

        mainTop2Layout.setVisibility(View.GONE);
        galleryBottomLayout.setVisibility(View.GONE);
        mainBottomLayout.setVisibility(View.VISIBLE);
        menuPad.setVisibility(View.GONE);
        mainTopLayout.setVisibility(View.VISIBLE);
        bottomGridLayout.setVisibility(View.VISIBLE);
        bottomTextLayout.setVisibility(View.GONE);

        resetBottomBackgrounds();
    }

    //*************************************************************************
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode >= 12288) {
                data.getData();
                data.getExtras();
            } else if (requestCode >= 8192) {
                final Uri imageUri = data.getData();
                Bundle extras = data.getExtras();
                // Nothing changes unless the returned extras carry a true bitmap-changed flag;
                // otherwise the cell keeps its image and URI.
                if (extras != null) {
                    boolean bitmapChanged = extras.getBoolean("bitmap-changed");
                    if (bitmapChanged) {
                        // A request code from 8192 up to 12287 carries a cell index as an offset
                        // from 8192. For example, 8195 addresses cell 3. Only the URI is stored in
                        // CollageUtils; the loaded bitmap goes straight to the grid view.
                        int cell = requestCode - 8192;
                        CollageUtils.gridView.getCellCount();
                        CollageUtils.gridView.setImageBitmap(
                                BitmapLoader.getInstance().load(getApplicationContext(), imageUri),
                                cell
                        );
                        CollageUtils.imageUris[cell] = imageUri;
                    }
                }
            }
        }

        // Handled apart from the range branches above, none of which match code 100. The target
        // cell is the one last selected in GridImagesViewFancy, read from its static field.
        if (requestCode == cameraRequestCode && resultCode == RESULT_OK) {
            try {
                Bitmap yourSelectedImage = BitmapFactory.decodeFile(getPathFromUri(cameraUri));
                int cell = GridImagesViewFancy.selectedCellIndex;
                // If the cell already has a URI, cameraUri replaces it and the cell is reloaded
                // through BitmapLoader, like a gallery photo. Otherwise the decoded file bitmap is
                // stored with no URI, which is the case setGridSize leaves untouched when the cell
                // count changes.
                if (CollageUtils.imageUris[cell] != null) {
                    CollageUtils.imageUris[cell] = cameraUri;
                    CollageUtils.thumbnails[cell] = BitmapLoader.getInstance().load(getApplicationContext(), CollageUtils.imageUris[cell]);
                    CollageUtils.gridView.setImageBitmap(CollageUtils.thumbnails[cell], cell);
                } else {
                    CollageUtils.thumbnails[cell] = yourSelectedImage;
                    CollageUtils.gridView.setImageBitmap(yourSelectedImage, cell);
                }
            } catch (Exception e) {
                // Any exception is only logged, and the steps already done stay in place.
                e.printStackTrace();
            }
        }
    }

    private String getPathFromUri(Uri uri) {
        String selectedImagePath;

        // Looks up the file path in the media store's DATA column; managedQuery leaves closing the
        // cursor to the activity. Any exception, including a null cursor, falls back to the URI's
        // own path, so a file URI still yields a usable path.
        try {
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = managedQuery(uri, filePathColumn, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            selectedImagePath = cursor.getString(column_index);
        } catch (Exception e) {
            selectedImagePath = uri.getPath();
        }

        return selectedImagePath;
    }

    /**
     * Runs the license check each time. If the check throws, licensed keeps its previous value,
     * which starts as false. When unlicensed, a loaded interstitial is shown with exitAdCode
     * recorded; otherwise a yes/no dialog asks to exit and ExitConfirmListener handles yes. When
     * licensed, the task is moved to the background rather than finished.
     */
    private void exitApp() {
        this.appContext = this;
        try {
            this.licensed = LicenseVerifier.check(appContext, 1, "contact@mail.example", getString(R.string.app_name));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!this.licensed) {
            if (fullAdManager.isLoaded()) {
                pendingAdAction = exitAdCode;
                fullAdManager.show();
            } else {
                new AlertDialog.Builder(this).setTitle(R.string.really_exit)
                        .setIcon(R.drawable.st4).setMessage(R.string.exit)
                        .setPositiveButton(android.R.string.yes, new ExitConfirmListener(this))
                        .setNegativeButton(android.R.string.no, null).show();
            }
        } else
            moveTaskToBack(true);
    }

    @Override
    public void onBackPressed() {
        // Dispatches on the open fragment's exact class, so a subclass would not match any branch.
        // With no session, the visible bars decide. If the main bottom bar is shown, a new
        // MainActivity starts with selectedIndex -1. If the layout fragment's top bar is shown,
        // the main menu returns. Otherwise exitApp runs.
        if (CollageUtils.session == null) {
            if (mainBottomLayout.isShown()) {
                CollageUtils.selectedIndex = -1;
                this.startActivity(new Intent(this, MainActivity.class));
                return;
            } else if (BottomGridFragment.topLayout != null && BottomGridFragment.topLayout.isShown()) {
                resetToMainMenu();
                gridButton.setBackgroundResource(R.color.backgroundOriange);
                return;
            } else exitApp();
        } else if (CollageUtils.session.getClass().equals(GalleryFragment.class)) {
            // Leaving the photo gallery returns to the album list for the same cell. The main menu
            // is restored, the strip views and image options are set up again as in initViews, and
            // showPreview rebuilds the strip for popupPosition. The AlbumFragment committed after
            // that replaces the one showPreview opened and becomes the session.
            MainActivity.instance.resetToMainMenu();

            DisplayImageOptions.Builder displayOptionBuilder = new DisplayImageOptions.Builder();
            displayOptionBuilder.showImageOnLoading(R.drawable.ic_stub);
            displayOptionBuilder.showImageForEmptyUri(R.drawable.ic_empty);
            displayOptionBuilder.showImageOnFail(R.drawable.ic_error);
            displayOptionBuilder.cacheInMemory(true);
            displayOptionBuilder.cacheOnDisk(true);
            displayOptionBuilder.considerExifParams(true);

            MainActivity.displayOptions = displayOptionBuilder.bitmapConfig(Bitmap.Config.RGB_565).build();

            MainActivity.instance.galleryBottomLayout = MainActivity.instance.findViewById(R.id.linearLayoutGalleryBottom);
            MainActivity.instance.previewContainer = ((LinearLayout) MainActivity.instance
                    .findViewById(R.id.preview_image_scroll_container_view));
            MainActivity.instance.previewScrollView = ((HorizontalScrollView) MainActivity.instance
                    .findViewById(R.id.preview_image_scroll_view));
            MainActivity.instance.galleryAnimationView = (ImageView) MainActivity.instance
                    .findViewById(R.id.gallery_animation_image_view);

            MainActivity.instance.findViewById(R.id.preview_image_count_view).
                    setOnClickListener(MainActivity.instance);
            MainActivity.instance.showPreview(MainActivity.instance.popupPosition);
            MainActivity.instance.fragmentContainer.setVisibility(View.VISIBLE);
            AlbumFragment frag = new AlbumFragment();

            MainActivity.instance.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_continer, frag).commit();
            CollageUtils.session = frag;
            MainActivity.instance.getSupportFragmentManager().executePendingTransactions();
            CollageUtils.deactivateAllStickers();
            return;
        } else if (CollageUtils.session.getClass().equals(AlbumFragment.class)) {
            // Closing the album list goes back to the main menu with the grid button highlighted.
            MainActivity.instance.resetToMainMenu();
            MainActivity.instance.gridButton.setBackgroundResource(R.color.backgroundOriange);
            return;
        } else if (CollageUtils.session.getClass().equals(FancyGridFragment.class)) exitApp();
        else if (CollageUtils.session.getClass().equals(BottomGridFragment.class)) {
            resetToMainMenu();
            gridButton.setBackgroundResource(R.color.backgroundOriange);
            return;
        } else if (CollageUtils.session.getClass().equals(StickerFragment.class)) {
            // Closing the sticker picker hides its top bar through StickerFragment.getInstance and
            // disables the text tools, then returns to the main menu.
            disableTextButtons();
            StickerFragment.getInstance().stickerTopLayout.setVisibility(View.GONE);
            MainActivity.instance.menuPad.setVisibility(View.GONE);
            MainActivity.instance.bottomTextLayout.setVisibility(View.GONE);
            MainActivity.instance.resetToMainMenu();
            MainActivity.instance.gridButton.setBackgroundResource(R.color.backgroundOriange);
            return;
        } else if (CollageUtils.session.getClass().equals(TextFragment.class)) {

            // Leaving the text editor lands on the text tool bar rather than the grid bar.
            // resetToMainMenu shows the grid bar, and the next lines swap it for the text bar.
            MainActivity.instance.resetToMainMenu();

            MainActivity.instance.mainTopLayout.setVisibility(View.VISIBLE);
            MainActivity.instance.bottomGridLayout.setVisibility(View.GONE);
            MainActivity.instance.bottomTextLayout.setVisibility(View.VISIBLE);

            MainActivity.instance.textButton.setBackgroundResource(R.color.backgroundOriange);
            // stickerIndex 1 is set by onButtonChangeText. In that mode, a non-empty
            // CollageUtils.fontName is used as the edited text, and the editor's sticker view is
            // moved back onto the overlay and made active.
            if (CollageUtils.stickerIndex == 1 && CollageUtils.fontName != null && CollageUtils.fontName.length() > 0) {
                TextFragment.mainLayout.removeView(TextFragment.stickerView);
                TextFragment.stickerView.setText(CollageUtils.fontName);

                CollageUtils.stickerLayer.addView(TextFragment.stickerView);
                TextFragment.stickerView.setIsResponse(true);
                TextFragment.stickerView.setVisibility(View.VISIBLE);
                TextFragment.stickerView.setActive(true);
                MainActivity.instance.enableTextButtons();
                CollageUtils.activeSticker = TextFragment.stickerView;
            }
            // stickerIndex is reset on each back press out of the text editor, so change mode
            // lasts for a single edit.
            CollageUtils.stickerIndex = 0;
            return;
        } else if (CollageUtils.session.getClass().equals(StyleFragment.class)) {
            resetToMainMenu();
            gridButton.setBackgroundResource(R.color.backgroundOriange);
            return;
        } else exitApp();

        // Reached only after one of the exitApp calls, because every other branch returns first;
        // it stops pending image loads.
        ImageLoader.getInstance().stop();
    }

    /**
     * Sets the three bottom buttons to the unselected colour. Callers then colour the one they
     * want highlighted.
     */
    private void resetBottomBackgrounds() {
        gridButton.setBackgroundResource(R.color.gray_black); // select nothing with background resource
        stickerButton.setBackgroundResource(R.color.gray_black);
        textButton.setBackgroundResource(R.color.gray_black); // select nothing
    }

    //*************************************************************************
    public void onButtonGrid(View v) {
        resetToMainMenu();
        disableTextButtons();
        gridButton.setBackgroundResource(R.color.backgroundOriange);

    }

    //*************************************************************************
    public void onButtonChangeGridLayout(View clickedView) {
        // Does nothing while a fragment holds the session.
        if (CollageUtils.session == null) {
            menuPad.setVisibility(View.GONE);
            fragmentContainer.setVisibility(View.VISIBLE);
            mainBottomLayout.setVisibility(View.GONE);
            bottomGridLayout.setVisibility(View.GONE);
            mainTopLayout.setVisibility(View.GONE);

            gridButton.setBackgroundResource(R.color.backgroundOriange);
            BottomGridFragment frag = new BottomGridFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_continer, frag).commit();
            // session stays null after the BottomGridFragment is added. Back is therefore handled by the
            // BottomGridFragment.topLayout check in the null-session branch of onBackPressed.
            CollageUtils.session = null;
            getSupportFragmentManager().executePendingTransactions();
            CollageUtils.deactivateAllStickers();

            // resetBottomBackgrounds runs after the grid button was coloured, so no bottom button
            // is left highlighted here.
            resetBottomBackgrounds();
        }
    }

    //*************************************************************************
    public void onButtonChangeBackground(View clickedView) {
        // Opens the style fragment on its background panel, but only when no session is open.
        if (CollageUtils.session == null) {

            menuPad.setVisibility(View.GONE);
            mainTopLayout.setVisibility(View.GONE);
            fragmentContainer.setVisibility(View.VISIBLE);

            mainBottomLayout.setVisibility(View.GONE);
            bottomGridLayout.setVisibility(View.GONE);
            StyleFragment frag = StyleFragment.newInstance();
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_continer, frag).commit();
            CollageUtils.session = frag;
            // executePendingTransactions makes the committed replace run now. Without it, the
            // fragment's views such as topBgView would not exist yet when the next lines touch
            // them.
            getSupportFragmentManager().executePendingTransactions();
            CollageUtils.deactivateAllStickers();

            resetBottomBackgrounds();
            frag.topBgView.setVisibility(View.VISIBLE);
            gridButton.setBackgroundResource(R.color.backgroundOriange);
            frag.showBgLayout();
        }
    }


    /**
     * Same flow as onButtonChangeBackground, except that every style panel is hidden and only the
     * frame panel is shown.
     */
    public void onButtonChangeFrame(View clickedView) {
        if (CollageUtils.session == null) {

            menuPad.setVisibility(View.GONE);
            mainTopLayout.setVisibility(View.GONE);
            fragmentContainer.setVisibility(View.VISIBLE);

            mainBottomLayout.setVisibility(View.GONE);
            bottomGridLayout.setVisibility(View.GONE);
            StyleFragment frag = StyleFragment.newInstance();
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_continer, frag).commit();
            CollageUtils.session = frag;
            getSupportFragmentManager().executePendingTransactions();
            CollageUtils.deactivateAllStickers();

            resetBottomBackgrounds();
            frag.topFrameView.setVisibility(View.VISIBLE);
            gridButton.setBackgroundResource(R.color.backgroundOriange);
            frag.hideAllLayouts();
            frag.frameLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same flow for the shape panel. Here the main bottom bar and grid bar are hidden after the
     * panel is shown rather than before.
     */
    public void onButtonChangeShape(View clickedView) {
        if (CollageUtils.session == null) {

            menuPad.setVisibility(View.GONE);
            mainTopLayout.setVisibility(View.GONE);
            fragmentContainer.setVisibility(View.VISIBLE);

            StyleFragment frag = StyleFragment.newInstance();
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_continer, frag).commit();
            CollageUtils.session = frag;
            getSupportFragmentManager().executePendingTransactions();
            CollageUtils.deactivateAllStickers();

            resetBottomBackgrounds();
            frag.topShapeView.setVisibility(View.VISIBLE);
            gridButton.setBackgroundResource(R.color.backgroundOriange);
            frag.hideAllLayouts();
            frag.shapeLayout.setVisibility(View.VISIBLE);
            mainBottomLayout.setVisibility(View.GONE);
            bottomGridLayout.setVisibility(View.GONE);
        }
    }

    //*************************************************************************
    public void onButtonGridItem(View button) {
        // target grid number
        int size = (Integer) ((ImageButton)button).getTag();
        // Applies the grid number stored as an Integer in the tapped button's tag. The steps up to
        // the bitmap reload match setGridSize.
        int oldSize = CollageUtils.selectedIndex;
        int oldCellCount = (CollageUtils.gridView == null ? -1 : CollageUtils.gridView
        .getCellCount());
        CollageUtils.selectedIndex = size;

        // rebuild content views in main work relativelayout
        RelativeLayout world = (RelativeLayout) findViewById(R.id.relativeLayoutMainWork);
        bottomGridLayout.setVisibility(View.VISIBLE);
        bottomTextLayout.setVisibility(View.GONE);
        updateMainWorkMargins();

        if (CollageUtils.gridView == null
                || (CollageUtils.selectedIndex < 256 && !(CollageUtils.gridView instanceof GridImagesViewSimple))
                || (CollageUtils.selectedIndex >= 256 && !(CollageUtils.gridView instanceof GridImagesViewFancy))) {
            if (CollageUtils.gridView != null) {
                if (CollageUtils.stickerLayer != null)
                    CollageUtils.gridView.removeView(CollageUtils.stickerLayer);
                world.removeView(CollageUtils.gridView);
            }

            if (CollageUtils.selectedIndex >= 256) {
                CollageUtils.gridView = new GridImagesViewFancy(this);
            } else {
                CollageUtils.gridView = new GridImagesViewSimple(this);
            }

            RelativeLayout.LayoutParams nwLayout = new RelativeLayout.LayoutParams(CollageUtils.gridWidth, CollageUtils.gridHeight);
            nwLayout.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

            CollageUtils.gridView.setLayoutParams(nwLayout);
            world.addView(CollageUtils.gridView);

            CollageUtils.gridView.setGridNumber(CollageUtils.selectedIndex);
            CollageUtils.gridView.setCornerRadius(CollageUtils.offsetX);
            CollageUtils.gridView.setShadowSize(0.0f);
            CollageUtils.gridView.setLineThickness(0.02f);
            if (CollageUtils.backgroundColorId >= 0) {
                CollageUtils.gridView.setCustomBackgroundColorId(0);
            }else if(CollageUtils.backgroundImageId >= 0){
                CollageUtils.gridView.setCustomBackgroundImageId2(0);
            }
            CollageUtils.gridView.setCustomBorderId(-1);

            if (CollageUtils.stickerLayer != null)
                CollageUtils.gridView.addView(CollageUtils.stickerLayer);
        } else {
            CollageUtils.gridView.setGridNumber(CollageUtils.selectedIndex);
        }

        if (CollageUtils.stickerLayer == null) {
            CollageUtils.stickerLayer = new RelativeLayout(this);
            RelativeLayout.LayoutParams moveableLayout = new RelativeLayout.LayoutParams(
                    CollageUtils.gridWidth, CollageUtils.gridHeight);
            moveableLayout.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            CollageUtils.stickerLayer.setLayoutParams(moveableLayout);
            CollageUtils.gridView.addView(CollageUtils.stickerLayer);
        }
        CollageUtils.stickerLayer.bringToFront();

        CollageUtils.gridView.setLineThickness(0.02f);
        CollageUtils.gridView.setShadowSize(0.0f);


        // set image bitmap if exists
        if (oldSize != -1) {
            int newCellCount = CollageUtils.gridView.getCellCount();
            if (oldCellCount != newCellCount) {
                // Unlike setGridSize, the test here is on the URI. A cell with a URI has its
                // bitmap recycled and reloaded from it; a cell without one is left as it is.
                for (int i = 0; i < newCellCount; i++) {
                    if (CollageUtils.imageUris[i] == null)
                        continue;
                    CollageUtils.thumbnails[i].recycle();
                    CollageUtils.thumbnails[i] = BitmapLoader.getInstance().load(getApplicationContext(), CollageUtils.imageUris[i]);
                    CollageUtils.gridView.setImageBitmap(CollageUtils.thumbnails[i],i);
                }
            }
        }

        // show the guide dialog on first use
        final String isShowDialog = "isNeedShowDialog";
        // The guide dialog is shown once per install. The name isNeedShowDialog serves as both the
        // preferences file and the key, and the flag is set to true right after the first show.
        // Clearing the app's data shows it again.
        final SharedPreferences sp = getSharedPreferences(isShowDialog, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        if (!sp.getBoolean(isShowDialog, false)) {
            final String message = getString(R.string.guide);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View v = LayoutInflater.from(this).inflate(R.layout.scrollview_dialog_guide, null);

            // The guide layout may lack the privacy text view. When it is present, it gets the
            // policy text and a click listener.
            View scrollView = (View) v.findViewById(R.id.layoutPrivacyText);
            if (scrollView != null) {

                TextView privacyText = (TextView) scrollView;
                privacyText.setText(getString(R.string.privacy_policy_text));
                privacyText.setOnClickListener(new PrivacyLinkClickListener(this));
            }

            builder.setMessage(message).setView(v).
                    setPositiveButton(android.R.string.ok, new GuideOkListener(this)).show();

            editor.putBoolean(isShowDialog, true);
            editor.commit();
        }

        // Returns to the main menu once the layout is applied, with the grid button highlighted.
        resetToMainMenu();
        gridButton.setBackgroundResource(R.color.backgroundOriange);
    }

    //*************************************************************************
    public void onButtonGridItemBottom(View button) {
        // target grid number
        int size = (Integer) ((ImageButton)button).getTag();
        // Applies the grid number from the tapped button's tag and hides the bottom bars and the
        // second top bar. The open layout fragment stays in place.
        setGridSize(size);

        mainBottomLayout.setVisibility(View.GONE);
        bottomGridLayout.setVisibility(View.GONE);
        mainTop2Layout.setVisibility(View.GONE);
        bottomTextLayout.setVisibility(View.GONE);
    }

    //*************************************************************************
    public void onButtonShareImage(View v) {
        // The flag is set before the snapshot is taken and the task starts, so it is already true
        // when the task receives this activity.
        shareRequested = true;
        startSaveTask();
    }

    //*************************************************************************
    public void onButtonGuide(View v) {
        // Same dialog as the first-use guide in onButtonGridItem, shown on demand and without
        // touching the stored flag.
        final String message = getString(R.string.guide);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.scrollview_dialog_guide, null);

        View scrollView = (View) view.findViewById(R.id.layoutPrivacyText);
        if (scrollView != null) {

            TextView privacyText = (TextView) scrollView;
            privacyText.setText(getString(R.string.privacy_policy_text));
            privacyText.setOnClickListener(new PrivacyLinkClickListener(this));
        }

        builder.setMessage(message).setView(view).
                setPositiveButton(android.R.string.yes, new GuideOkListener(this)).show();
    }

    //*************************************************************************
    public void onButtonQuestion(View v) {
        // grantOrOpenSettings refreshes the stored permission flag first. The picker opens only
        // when the flag is true, after the save folder has been created. Otherwise the user has
        // been sent to app settings instead.
        MainActivity.instance.grantOrOpenSettings();
        if (prefs.getBoolean(notShowAgainKey, false)) {
            new File(storageDirectoryPath).mkdirs();
            Intent intent = new Intent(this, SimpleImageActivity.class);
            intent.putExtra("com.nostra13.example.universalimageloader.FRAGMENT_INDEX", 1);
            startActivity(intent);
        }
    }

    //*************************************************************************
    public void onButtonSaveImage(View v) {
        // The save task starts before the license check, so the image is saved whether or not an
        // ad follows.
        startSaveTask();
        this.appContext = this;
        try {
            this.licensed = LicenseVerifier.check(appContext, 1, "contact@mail.example", getString(R.string.app_name));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // new Random().nextInt(3) returns 0, 1 or 2, so nextInt(3) + 1 == 1 holds only for 0,
        // about one save in three. That save shows the interstitial if one has loaded; otherwise
        // the toast with the folder path appears. Licensed users see neither.
        if (!this.licensed) {
            if (new Random().nextInt(3) + 1 == 1 && fullAdManager.isLoaded()) {
                pendingAdAction = saveAdCode;
                fullAdManager.show();
            } else {
                String text = getString(R.string.save_notification);
                Toast.makeText(
                        this,
                        new StringBuilder(String.valueOf(text)).append(
                                storageDirectoryPath).toString(),
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    private void startSaveTask() {
        // Stickers are deactivated before the grid view is captured.
        CollageUtils.deactivateAllStickers();
        final GridImagesView content = CollageUtils.gridView;
        final int outputSize = 1024;

        content.invalidate();
        float scaleX = outputSize / content.getWidth();
        float scaleY = outputSize / content.getHeight();

        Bitmap snapshotBitmap = Bitmap.createBitmap(outputSize, outputSize,
                Bitmap.Config.ARGB_8888);
        Canvas bitmapCanvas = new Canvas(snapshotBitmap);
        bitmapCanvas.scale(scaleX, scaleY);
        content.draw(bitmapCanvas);
        snapshotBitmap.recycle();

        // the saved image is taken from the view's drawing cache
        content.destroyDrawingCache();
        content.buildDrawingCache();
        Bitmap screenBitmap = content.getDrawingCache();
        // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of queueing
        // behind them on the default serial executor.
        SaveImageTask task = new SaveImageTask(this, screenBitmap);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    //*************************************************************************

    public void onButtonSticker(View v) {
        // Opens the sticker picker even when another fragment is open, since replace swaps that
        // fragment out. The main bottom bar stays visible, and only the sticker button is
        // highlighted.
        menuPad.setVisibility(View.GONE);
        fragmentContainer.setVisibility(View.VISIBLE);

        bottomGridLayout.setVisibility(View.GONE);
        mainBottomLayout.setVisibility(View.VISIBLE);
        bottomTextLayout.setVisibility(View.GONE);
        mainTopLayout.setVisibility(View.GONE);
        mainTop2Layout.setVisibility(View.GONE);

        resetBottomBackgrounds(); // select nothing with background resource
        disableTextButtons();
        stickerButton.setBackgroundResource(R.color.backgroundOriange);

        StickerFragment frag = StickerFragment.getInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_continer, frag).commit();
        CollageUtils.session = frag;
        getSupportFragmentManager().executePendingTransactions();
        CollageUtils.deactivateAllStickers();
    }

    //*************************************************************************
    public void onButtonBackGrid(View v) {
        // On-screen back buttons follow exactly the same path as the system back key.
        onBackPressed();
    }

    //*************************************************************************
    public void onButtonText(View v) {
        // Shows the second top bar and the text tool bar over the main menu. Unlike showTextPanel,
        // it deactivates stickers first.
        CollageUtils.deactivateAllStickers();
        clearFragments();

        mainTop2Layout.setVisibility(View.VISIBLE);
        mainTopLayout.setVisibility(View.GONE);
        bottomGridLayout.setVisibility(View.GONE);
        bottomTextLayout.setVisibility(View.VISIBLE);

        textButton.setBackgroundResource(R.color.backgroundOriange);
    }

    public final void showTextPanel() {
        clearFragments();

        mainTop2Layout.setVisibility(View.VISIBLE);
        mainTopLayout.setVisibility(View.GONE);
        bottomGridLayout.setVisibility(View.GONE);
        bottomTextLayout.setVisibility(View.VISIBLE);

        textButton.setBackgroundResource(R.color.backgroundOriange);
    }

    public void onButtonAddText(View v) {
        mainTop2Layout.setVisibility(View.GONE);
        // The active sticker and stored text are cleared, and a null fontName keeps the
        // change-text path in onBackPressed from firing. After showTextEditor, activeSticker
        // points at the editor's own sticker view, which the font, colour, shadow and background
        // panels then act on.
        CollageUtils.activeSticker = null;
        CollageUtils.fontName = null;

        if (CollageUtils.activeSticker != null) {
            TextFragment.stickerView.setFont(0);
            TextFragment.stickerView.setTextColor(Color.WHITE);
            TextFragment.stickerView.setTextBackground(0);
            TextFragment.stickerView.setShadowSize(0.0f);
        }

        showTextEditor();
        CollageUtils.activeSticker = TextFragment.stickerView;
    }

    public void onButtonChangeTextFont(View v) {
        menuPad.setVisibility(View.GONE);
        mainTopLayout.setVisibility(View.GONE);
        fragmentContainer.setVisibility(View.VISIBLE);

        bottomTextLayout.setVisibility(View.GONE);
        mainBottomLayout.setVisibility(View.GONE);
        mainTop2Layout.setVisibility(View.GONE);

        resetBottomBackgrounds(); // select nothing with background resource
        textButton.setBackgroundResource(R.color.backgroundOriange);

        // executePendingTransactions must run before hideAllPanels and the panel fields are
        // touched, because the committed replace has not yet created the fragment's views.
        TextFragment frag = TextFragment.getInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_continer, frag).commit();
        CollageUtils.session = frag;
        getSupportFragmentManager().executePendingTransactions();
        frag.hideAllPanels();
        // The panel's tools act on the active text, not on the editor's own copy of it.
        TextFragment.setSticker(CollageUtils.activeSticker);
        frag.fontTopBar.setVisibility(View.VISIBLE);
        frag.fontPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Same flow as onButtonChangeTextFont, with the colour bar and panel.
     */
    public void onButtonChangeTextColor(View v) {
        menuPad.setVisibility(View.GONE);
        mainTopLayout.setVisibility(View.GONE);
        fragmentContainer.setVisibility(View.VISIBLE);

        bottomTextLayout.setVisibility(View.GONE);
        mainBottomLayout.setVisibility(View.GONE);
        mainTop2Layout.setVisibility(View.GONE);

        resetBottomBackgrounds(); // select nothing with background resource
        textButton.setBackgroundResource(R.color.backgroundOriange);

        TextFragment frag = TextFragment.getInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_continer, frag).commit();
        CollageUtils.session = frag;
        getSupportFragmentManager().executePendingTransactions();
        frag.hideAllPanels();
        TextFragment.setSticker(CollageUtils.activeSticker);
        frag.colorTopBar.setVisibility(View.VISIBLE);
        frag.colorPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Same flow for the shadow panel; this variant also hides the grid bar.
     */
    public void onButtonChangeTextShadow(View v) {
        menuPad.setVisibility(View.GONE);
        fragmentContainer.setVisibility(View.VISIBLE);
        mainTopLayout.setVisibility(View.GONE);

        bottomTextLayout.setVisibility(View.GONE);
        mainBottomLayout.setVisibility(View.GONE);
        bottomGridLayout.setVisibility(View.GONE);
        mainTop2Layout.setVisibility(View.GONE);

        resetBottomBackgrounds(); // select nothing with background resource
        textButton.setBackgroundResource(R.color.backgroundOriange);

        TextFragment frag = TextFragment.getInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_continer, frag).commit();
        CollageUtils.session = frag;
        getSupportFragmentManager().executePendingTransactions();
        frag.hideAllPanels();
        TextFragment.setSticker(CollageUtils.activeSticker);
        frag.shadowTopBar.setVisibility(View.VISIBLE);
        frag.shadowPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Same flow for the text background panel, also hiding the grid bar.
     */
    public void onButtonChangeTextBg(View v) {
        menuPad.setVisibility(View.GONE);
        fragmentContainer.setVisibility(View.VISIBLE);
        mainTopLayout.setVisibility(View.GONE);

        bottomTextLayout.setVisibility(View.GONE);
        mainBottomLayout.setVisibility(View.GONE);
        bottomGridLayout.setVisibility(View.GONE);
        mainTop2Layout.setVisibility(View.GONE);

        resetBottomBackgrounds(); // select nothing with background resource
        textButton.setBackgroundResource(R.color.backgroundOriange);

        TextFragment frag = TextFragment.getInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_continer, frag).commit();
        CollageUtils.session = frag;
        getSupportFragmentManager().executePendingTransactions();
        frag.hideAllPanels();
        TextFragment.setSticker(CollageUtils.activeSticker);
        frag.bgTopBar.setVisibility(View.VISIBLE);
        frag.bgPanel.setVisibility(View.VISIBLE);
    }

    public void onButtonChangeText(View v) {
        // Turns on change mode, in which stickerIndex 1 tells onBackPressed to put the edited text
        // back on the overlay. The active sticker is taken off the overlay while it is being
        // edited. Both activeSticker and stickerLayer must be non-null here.
        CollageUtils.stickerIndex = 1;
        CollageUtils.stickerLayer.removeView(CollageUtils.activeSticker);
        CollageUtils.mainActivity.showTextEditor();
        instance.mainTop2Layout.setVisibility(View.GONE);
        // The edit field is filled after showTextEditor, because showTextEditor clears it when the
        // keyboard was hidden. The cursor is then placed after the last character.
        TextFragment.alertText.setText(R.string.change_text);
        TextFragment.editText.setText(CollageUtils.activeSticker.text);
        TextFragment.editText.setSelection(CollageUtils.activeSticker.text.length());

        // Each stored property is written back through its own setter onto the same sticker view.
        CollageUtils.activeSticker.setFont(CollageUtils.activeSticker.font);
        CollageUtils.activeSticker.setTextAlpha(CollageUtils.activeSticker.textAlpha);
        CollageUtils.activeSticker.setAlpha(CollageUtils.activeSticker.stickerAlpha);
        CollageUtils.activeSticker.setTextColor(CollageUtils.activeSticker.textColor);
        CollageUtils.activeSticker.setShadowAlpha(CollageUtils.activeSticker.shadowAlpha);
        CollageUtils.activeSticker.setShadowSize(CollageUtils.activeSticker.shadowSize);
        CollageUtils.activeSticker.setShadowColor(CollageUtils.activeSticker.shadowColor);
        CollageUtils.activeSticker.setTextBackground(CollageUtils.activeSticker.textBackground);
    }
    //*************************************************************************

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the two definite states change the flag, so KEYBOARDHIDDEN_UNDEFINED leaves the
        // last value in place. showTextEditor forces the soft keyboard up only while the flag is
        // false.
        if (newConfig.keyboardHidden == Configuration.KEYBOARDHIDDEN_NO) {
            CollageUtils.keyboardVisible = true;
        } else if (newConfig.keyboardHidden == Configuration.KEYBOARDHIDDEN_YES) {
            CollageUtils.keyboardVisible = false;
        }

        // setPackage limits the action to a service inside this app.
        Intent rotateService = new Intent("com.photoedit.service.RotateService");
        rotateService.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        rotateService.setPackage(getPackageName());
        startService(rotateService);
    }

    /**
     * Preferences file named by notShowAgainKey, assigned in onCreate. It holds the
     * storage-permission flag.
     */
    public SharedPreferences prefs;

    //*************************************************************************
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // instance is set before anything else, because later steps, such as updateMainWorkMargins
        // inside setGridSize, reach views through it.
        MainActivity.instance = this;

        setContentView(R.layout.activity_main);

        fragmentContainer = (FrameLayout) this
                .findViewById(R.id.fragment_continer);
        mainWorkLayout =  findViewById(R.id.relativeLayoutMainWork);
        mainTopLayout = findViewById(R.id.relativeLayoutMainTop);
        mainTop2Layout = findViewById(R.id.relativeLayoutMainTop2);
        blurLayout = findViewById(R.id.layoutBlur);
        mainBottomLayout = findViewById(R.id.linearLayoutMainBottom);
        gridButton = findViewById(R.id.onButtonGrid1);
        textButton = findViewById(R.id.onButtonText1);
        stickerButton = findViewById(R.id.onButtonSticker1);
        textFontLayout = findViewById(R.id.layoutTextFont);
        textColorLayout = findViewById(R.id.layoutTextColor);
        textShadowLayout = findViewById(R.id.layoutTextShadow);
        textBgLayout = findViewById(R.id.layoutTextBg);
        changeTextLayout = findViewById(R.id.layoutChangeText);
        View changeTextFont = findViewById(R.id.changeTextFont);
        View changeTextColor = findViewById(R.id.changeTextColor);
        View changeTextShadow = findViewById(R.id.changeTextShadow);
        View changeTextBg = findViewById(R.id.changeTextBg);
        View changeText = findViewById(R.id.changeText);
        textFontButton = (ImageButton) findViewById(R.id.imageButtonTextFont);
        textColorButton = (ImageButton) findViewById(R.id.imageButtonTextColor);
        textShadowButton = (ImageButton) findViewById(R.id.imageButtonTextShadow);
        textBgButton = (ImageButton) findViewById(R.id.imageButtonTextBg);
        addTextButton = (ImageButton) findViewById(R.id.imageButtonText);
        menuPad = findViewById(R.id.linearLayoutMenuPad);

        fullscreenMaskView = findViewById(R.id.fullscreen_mask_view);

        bottomGridLayout = findViewById(R.id.linearLayoutMainBottomGrid);
        bottomTextLayout = findViewById(R.id.linearLayoutMainBottomText);

        progressWheel = (ProgressWheel) findViewById(R.id.progressWheel);
        progressWheel.reset();

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The drawer is locked closed, so it can only be opened from code. DrawerStateListener
        // receives its open and close events.
        drawerLayout.setScrimColor(getResources().getColor(R.color.black70));
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.setFocusableInTouchMode(true);
        drawerLayout.setDrawerListener(new DrawerStateListener(this));

        //*****************************************************
        //*Calculate the grid size according to the screen
        updateScreenSize();
        int margin = scaleDp(5);
        int titleHeight = getResources().getDimensionPixelSize(R.dimen.title_main_height);
        int bigMenuHeight = getResources().getDimensionPixelSize(R.dimen.big_menu_heigh);
        int smallMenuHeight = getResources().getDimensionPixelSize(R.dimen.small_menu_heigh);
        // bottomOffset reserves 50 dp of extra room under the grid. It drops to 0 on release
        // 4.4.4, on small screens, or when the screen is under 800 pixels tall.
        int bottomOffset = 50;
        if (android.os.Build.VERSION.RELEASE.equals("4.4.4") || CollageUtils.isSmallScreen(getApplicationContext()) || screenHeight < 800)
        bottomOffset = 0;
        this.bottomOffset = bottomOffset;
        int infoHeight2 = scaleDp(bottomOffset);
        // The height taken by everything except the grid. For example, a margin of 10 with a title
        // of 100, menus of 150 and 100, and an offset of 100 gives 20 + 100 + 150 + 100 + 100 =
        // 470.
        int infoHeight = margin * 2 + titleHeight + bigMenuHeight + smallMenuHeight + infoHeight2;

        // The grid is square and must fit both the height left over and the screen width. On a
        // 1080 by 1920 screen with infoHeight 470, the height left is 1450, so gridSize is
        // min(1450, 1080) = 1080.
        int gridSize = (int) screenHeight - infoHeight;
        gridSize = Math.min(gridSize, (int) screenWidth);

        this.gridSize = gridSize;
        // When width is the limit, the spare height is split evenly above and below the grid:
        // (1450 - 1080) / 2 + 100 = 285. Adding half the 100-pixel offset gives a topMargin of
        // 335. When height is the limit, the grid sits just below the title.
        if ((int) screenWidth < (int) screenHeight - infoHeight)
            topMargin = ((int) screenHeight - infoHeight - gridSize) / 2 + titleHeight;
        else
            topMargin = margin + titleHeight;
        topMargin += scaleDp(this.bottomOffset) / 2;

        // Full display size is kept in CollageUtils so that showPopupAt can clamp the menu pad.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        CollageUtils.displayWidth = metrics.widthPixels;
        CollageUtils.displayHeight = metrics.heightPixels;
        // The popup background is decoded only to read its size.
        Bitmap popupOver = BitmapFactory.decodeResource(getResources(), R.drawable.popup_menu_bg);
        popupWidth = popupOver.getWidth();
        popupHeight = popupOver.getHeight();

        // Grid width, grid height and pageIndex all take gridSize, so the work area is square.
        // setSize and updateMainWorkMargins scale from pageIndex.
        CollageUtils.gridWidth = (int) (1.0 * gridSize);
        CollageUtils.gridHeight = CollageUtils.pageIndex = CollageUtils.gridWidth;
        CollageUtils.placeholderBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.add_image);

        // FancyGridFragment is added as the first session, so back from the start screen goes to
        // exitApp.
        FancyGridFragment frag = new FancyGridFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_continer, frag).commit();
        CollageUtils.session = frag;

        CollageUtils.mainActivity = this;
        // CollageUtils is static and can still hold views and bitmaps from an earlier instance of
        // this activity. It is reset here so setGridSize builds a new grid view inside this
        // layout.
        CollageUtils.gridView = null;
        CollageUtils.stickerLayer = null;
        for (int i = 0; i < CollageUtils.thumbnails.length; i++) {
            CollageUtils.thumbnails[i] = null;
        }

        // This must run before initViews, because initViews calls clearImage, and clearImage calls
        // setImageBitmap on CollageUtils.gridView.
        setGridSize(0);
        // selectedIndex -1 after the first build marks that no grid has been chosen yet, so the
        // first real choice skips the bitmap reload.
        CollageUtils.selectedIndex = -1;
        initViews();

        try {
            // A failing init is only logged, and the editor still opens.
            AppInitializer.init(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The interstitial starts loading here so it may be ready by the first exit or save.
        fullAdManager = new InterstitialAd(this);
        fullAdManager.setAdUnitId(getString(R.string.admob_fullads_id2));
        AdRequest interstitialRequest = (new AdRequest.Builder()).build();
        fullAdManager.loadAd(interstitialRequest);
        fullAdManager.setAdListener(new FullAdListener(this));
        //Banner initializing...
        adView = (AdView) this.findViewById(R.id.adView);
        adView.setAdListener(new AdLoadListener(this));
        AdRequest adRequest = (new AdRequest.Builder()).build();
        adView.loadAd(adRequest);
        // Text tools start disabled until a text sticker becomes active, and the main bottom and
        // grid bars start hidden.
        disableTextButtons();
        mainBottomLayout.setVisibility(View.GONE);
        bottomGridLayout.setVisibility(View.GONE);

        prefs = getSharedPreferences(notShowAgainKey, MODE_PRIVATE);
        prefsEditor = prefs.edit();

        // Below API 23, storage access is granted at install time, so only newer versions ask at
        // runtime. Request code 123 matches the case handled in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= 23) {
            if (SelfPermissionChecker.check(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                PermissionRequester.request(this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
            }
        }
    }

    //*************************************************************************
    public static void reloadFullAd(MainActivity activity) {
        // Loads a fresh request into the same interstitial object, because an interstitial that
        // has already been shown cannot be shown again.
        AdRequest interstitialRequest = (new AdRequest.Builder()).build();
        activity.fullAdManager.loadAd(interstitialRequest);
    }

    /**
     * Refreshes the stored screen size and returns width over height; 1080 by 1920 gives 0.5625.
     * onCreate uses the stored fields and ignores the return value.
     */
    public final float updateScreenSize() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float screenHeight = metrics.heightPixels;
        float screenWidth = metrics.widthPixels;
        this.screenHeight = screenHeight;
        this.screenWidth = screenWidth;
        return screenWidth / screenHeight;
    }

    /**
     * A single editor is kept for all writes to the storage flag. Each write is followed by
     * commit, which writes synchronously.
     */
    private SharedPreferences.Editor prefsEditor;

    public final void grantOrOpenSettings() {
        // Before API 23 there are no runtime permissions, so the flag is set to true directly.
        if (Build.VERSION.SDK_INT < 23) {
            prefsEditor.putBoolean(notShowAgainKey, true);
            prefsEditor.commit();
        } else {
            // notShowAgainKey is both the preferences file name and the key. true means read
            // access to storage was granted. It is only written in this method and in
            // onRequestPermissionsResult. A grant made in the system settings sets it here.
            if (SelfPermissionChecker.check(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                prefsEditor.putBoolean(notShowAgainKey, true);
                prefsEditor.commit();
            }
            boolean boo = prefs.getBoolean(notShowAgainKey, false);
            if (!boo) {
                openAppSettings();
            }
        }
    }

    @SuppressLint("Override")
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Only request code 123 is handled; results for any other code are ignored.
        switch (requestCode) {
            case 123: {
                // An empty result array, which a cancelled request returns, falls into the denial
                // branch.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    prefsEditor.putBoolean(notShowAgainKey, true);
                    prefsEditor.commit();
                } else {
                    // On denial the request is repeated at once, unless the user chose not to be
                    // asked again, and the granted flag is cleared.
                    if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE))
                        PermissionRequester.request(this,
                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
                    prefsEditor.putBoolean(notShowAgainKey, false);
                    prefsEditor.commit();
                    // For example, on the fifth counted denial the count goes back to 0 and
                    // grantOrOpenSettings runs. The permission is still missing, so the flag stays
                    // false and app settings open.
                    permissionDenyCount += 1;
                    if (permissionDenyCount == 5) {
                        permissionDenyCount = 0;
                        grantOrOpenSettings();
                    }
                }
                return;
            }
        }
    }

    //*************************************************************************
    @Override
    public void onResume() {
        // The banner follows the activity's pause and resume, so it does not refresh while the
        // screen is hidden.
        if (adView != null)
            adView.resume();
        super.onResume();
    }

    @Override
    public void onPause() {
        if (adView != null)
            adView.pause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The timer and the banner are released when the activity is destroyed.
        super.onDestroy();
        timer.cancel();
        if (adView != null)
            adView.destroy();
    }

    //*************************************************************************
    //===========================================================================
    private View mainWorkLayout, mainBottomLayout, textFontLayout,
            textColorLayout, textShadowLayout, textBgLayout,
            changeTextLayout, menuPad, stickerButton;
    /**
     * The public views are also changed through instance from the back-press branches and other
     * handlers in this class.
     */
    public View mainTopLayout, mainTop2Layout, blurLayout;

    public LinearLayout previewContainer;

    private FrameLayout fragmentContainer;
    private DrawerLayout drawerLayout;
    public View gridButton;
    public View textButton;
    public View bottomGridLayout; // contain horizontal scroll button of grid views
    public View bottomTextLayout; // contain horizontal scroll button of text views
    //
    private ImageButton textFontButton, textColorButton, textShadowButton,
            textBgButton, addTextButton;
    //

    public ProgressWheel progressWheel;

    /**
     * Square grid edge in pixels, computed in onCreate.
     */
    private int gridSize;

    /**
     * Extra space under the grid in dp, either 0 or 50, set in onCreate.
     */
    public int bottomOffset;

    /**
     * Turns on every text tool and shows the text bar fully opaque. disableTextButtons is the
     * inverse and dims the bar to 10 percent.
     */
    public final void enableTextButtons() {
        textFontLayout.setEnabled(true);
        textColorLayout.setEnabled(true);
        textBgLayout.setEnabled(true);
        textShadowLayout.setEnabled(true);
        changeTextLayout.setEnabled(true);
        textFontButton.setEnabled(true);
        textColorButton.setEnabled(true);
        textShadowButton.setEnabled(true);
        textBgButton.setEnabled(true);
        addTextButton.setEnabled(true);
        blurLayout.setAlpha(1.0f);
    }

    public final void disableTextButtons() {
        textFontLayout.setEnabled(false);
        textColorLayout.setEnabled(false);
        textBgLayout.setEnabled(false);
        textShadowLayout.setEnabled(false);
        changeTextLayout.setEnabled(false);
        textFontButton.setEnabled(false);
        textColorButton.setEnabled(false);
        textShadowButton.setEnabled(false);
        textBgButton.setEnabled(false);
        addTextButton.setEnabled(false);
        blurLayout.setAlpha(0.1f);
    }

    public void onPopupCamera(View view) {
        menuPad.setVisibility(View.GONE);
        try {
            // An empty media store row titled ImageFromCamera provides a content URI for the
            // camera to write into; it is kept in cameraUri for onActivityResult. The intent is
            // started only when a camera app resolves it, and any exception sends the user to app
            // settings.
            ContentValues values = new ContentValues();
            Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            values.put(MediaStore.Images.Media.TITLE, "ImageFromCamera");
            cameraUri = getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            i.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);

            if (i.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(i, cameraRequestCode);
            }
        } catch (Exception e) {
            openAppSettings();
        }
    }

    private void openAppSettings() {
        // Opens this app's details page in settings. When no activity handles that, it falls back
        // to the general list of applications.
        String sPackageName = getApplicationContext().getPackageName();
        try {
            Intent intent = new Intent(
                    android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + sPackageName));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS));
        }
    }

    public void onPopupChange(View view) {
        menuPad.setVisibility(View.GONE);
        // The cell comes from the menu pad's tag, set by showPopupAt, and an index outside the
        // thumbnails array returns quietly. The preview opens only if the storage flag is true
        // after grantOrOpenSettings has refreshed it.
        popupPosition = (Integer) menuPad.getTag();
        if (!(popupPosition >= 0 && popupPosition < CollageUtils.thumbnails.length))
            return;
        instance.grantOrOpenSettings();
        if (prefs.getBoolean(notShowAgainKey, false)) {
            showPreview(popupPosition);
        }
    }

    @Override
    public final void showPreview(int whichImage) {
        menuPad.setVisibility(View.GONE);

        fragmentContainer.setVisibility(View.VISIBLE);
        galleryBottomLayout.setVisibility(View.VISIBLE);
        previewContainer.removeAllViews();
        // One preview item is built per grid cell. Each item's tag is its cell index, which
        // selectPreview reads back, and only the item for whichImage starts selected.
        previewCount = CollageUtils.gridView.getCellCount();
        this.selectedPreviewIndex = whichImage;

        for (int i = 0; i < previewCount; i++) {
            View view = LayoutInflater.from(this).inflate(
                    R.layout.item_preview_in_scroll, null, false);
            view.setTag(i);
            view.setOnClickListener(new PreviewItemClickListener(this));

            ImageView imageHolder = (ImageView) view
                    .findViewById(R.id.item_preview_holder);
            imageHolder.setSelected(whichImage == i);

            // The holder image name follows the grid number, with fancy grids using the number
            // minus 256. Grid 258, cell 1 gives images/grid_holder/fancyBtnFrame2_1.png, and grid
            // 5, cell 0 gives images/grid_holder/btnFrame5_0.png. A missing asset is only logged
            // and the holder stays empty; the stream is closed either way.
            String ruleStr = "";
            if (CollageUtils.selectedIndex >= 256)
                ruleStr = "images/grid_holder/fancyBtnFrame"
                        + (CollageUtils.selectedIndex - 256) + "_" + i + ".png";
            else
                ruleStr = "images/grid_holder/btnFrame" + CollageUtils.selectedIndex + "_"
                        + i + ".png";
            try (InputStream in = getAssets().open(ruleStr)) {
                final Bitmap bm = BitmapFactory.decodeStream(in);
                imageHolder.setImageBitmap(bm);
            } catch (IOException e) {
                e.printStackTrace();
            }

            ImageView deleteView = (ImageView) view
                    .findViewById(R.id.item_preview_delete_button);
            deleteView
                    .setOnClickListener(new PreviewDeleteClickListener(this));
            // Cells with a URI get their photo loaded asynchronously and a visible delete button.
            // Empty cells keep the delete button as the layout defines it.
            if (CollageUtils.imageUris[i] != null) {
                ImageLoader.getInstance()
                        .displayImage(
                                CollageUtils.imageUris[i].toString(),
                                (ImageView) view
                                        .findViewById(R.id.item_preview_image_view),
                                displayOptions);
                deleteView.setVisibility(View.VISIBLE);
            }

            previewContainer.addView(view);
        }

        // The album list opens after the strip is built and becomes the session.
        AlbumFragment frag = AlbumFragment.newInstance(false);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_continer, frag).commit();
        CollageUtils.session = frag;
        getSupportFragmentManager().executePendingTransactions();
        CollageUtils.deactivateAllStickers();
    }

    @Override
    public final void showPopupAt(int pos, Point p) {
        // Each call toggles the menu pad, so a second tap on a cell hides it. The tag is updated
        // either way.
        if (menuPad.isShown()) {
            menuPad.setVisibility(View.GONE);
        } else {
            menuPad.setVisibility(View.VISIBLE);
        }
        menuPad.setTag(pos);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The pad is placed at the touch point shifted by the grid's position, clamped to fit the
        // display. For example, a display width of 1080 and a popup width of 300 cap the left
        // margin at 710, so a touch that gives 865 is moved to 710. The top margin is capped at
        // display height minus popup height.
        params.setMargins(
                Math.min(CollageUtils.gridView.getLeft() + p.x, CollageUtils.displayWidth - popupWidth - 70),
                Math.min(CollageUtils.gridView.getTop() + p.y, CollageUtils.displayHeight - popupHeight),
                -15,
                0);

        menuPad.setLayoutParams(params);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void showTextEditor() {
        // Opens the text fragment on its edit panel, placed below the edit top bar. When the
        // keyboard flag says hidden, the keyboard is forced up and the edit field gets focus and
        // is cleared. When the keyboard is already shown, the field keeps its text.
        menuPad.setVisibility(View.GONE);
        fragmentContainer.setVisibility(View.VISIBLE);
        mainTopLayout.setVisibility(View.GONE);
        bottomGridLayout.setVisibility(View.GONE);

        TextFragment frag = TextFragment.getInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_continer, frag).commit();
        CollageUtils.session = frag;
        getSupportFragmentManager().executePendingTransactions();

        frag.hideAllPanels();
        TextFragment.mainLayout.setVisibility(View.VISIBLE);
        frag.editTopBar.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, R.id.relativeLayoutEditTextTop);
        TextFragment.mainLayout.setLayoutParams(params);

        if (CollageUtils.keyboardVisible == false) {
            InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

            mgr.toggleSoftInputFromWindow(TextFragment.editText.getApplicationWindowToken(), InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
            TextFragment.editText.requestFocus();
            TextFragment.editText.getText().clear();
        }

    }

    public final void selectPreview(View v) {
        // All holders are unselected first, then only the tapped item's holder is selected. The
        // view's tag, set in showPreview, becomes selectedPreviewIndex.
        for (int j = 0; j < previewContainer.getChildCount(); j++) {
            View itemView = previewContainer.getChildAt(j);

            ImageView imageHolder = (ImageView) itemView
                    .findViewById(R.id.item_preview_holder);
            imageHolder
                    .setSelected(false);
        }

        selectedPreviewIndex = (Integer) v.getTag();

        ImageView imageHolder = (ImageView) v
                .findViewById(R.id.item_preview_holder);
        imageHolder
                .setSelected(true);
    }

    public final void updateMainWorkMargins() {
        // Small screens get a fixed 30-pixel side margin. Other screens get 6 percent of the page
        // size, so a page size of 1080 gives round(64.8) = 65. The top margin is topMargin in both
        // cases.
        if (CollageUtils.isSmallScreen(this)) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(30, topMargin, 30, 0);
            instance.mainWorkLayout.setLayoutParams(params);
        } else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(Math.round(0.06f * CollageUtils.pageIndex), topMargin, Math.round(0.06f * CollageUtils.pageIndex), 0);
            instance.mainWorkLayout.setLayoutParams(params);
        }
    }

    public static int getGridCellCount() {
        return (CollageUtils.gridView.gridContent.getWidth() * CollageUtils.gridView.gridContent.getHeight());
    }

    /**
     * Registered in initViews for the preview count view; clicks there have no effect.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * Gives code outside this class access to the private dp conversion.
     */
    public static int getScaledDp(MainActivity activity, int dp) {
        return activity.scaleDp(dp);
    }

    // converts dp to pixels using the horizontal screen density
    private int scaleDp(int dp) {
        // A screen with 320 xdpi gives a factor of 2, so 5 dp becomes 10 pixels.
        return Math.round(dp * (getResources().getDisplayMetrics().xdpi / 160.0F));
    }
}
