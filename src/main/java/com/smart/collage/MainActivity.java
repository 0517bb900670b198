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

import com.google.android.gms.ads.AdView;
import com.netlatastudio.photocollage.R;
import com.photoedit.customview.ProgressWheel;
import com.sample.activity.SimpleImageActivity;
import com.smart.collage.classes.GridImagesView;
import com.smart.collage.classes.GridImagesViewFancy;
import com.smart.collage.classes.GridImagesViewSimple;

import java.io.File;
import java.io.IOException;
import java.util.Random;
import java.util.Timer;

import unnamed.AdLoadListener;
import unnamed.AdRequestParams;
import unnamed.AdRequestParamsBuilder;
import unnamed.AppInitializer;
import unnamed.BackgroundFragment;
import unnamed.BitmapLoader;
import unnamed.DrawerStateListener;
import unnamed.EditorState;
import unnamed.ExitConfirmListener;
import unnamed.FullAdListener;
import unnamed.FullAdManager;
import unnamed.GalleryFragment;
import unnamed.GalleryHandlerDelegate;
import unnamed.GridFragment;
import unnamed.GuideLinkClickListener;
import unnamed.GuideOkListener;
import unnamed.GuideYesListener;
import unnamed.LicenseVerifier;
import unnamed.MainMenuFragment;
import unnamed.PermissionRequester;
import unnamed.PreviewClickCallback;
import unnamed.PreviewDeleteClickListener;
import unnamed.PreviewFragment;
import unnamed.PreviewItemClickListener;
import unnamed.PrivacyLinkClickListener;
import unnamed.SaveImageTask;
import unnamed.SelfPermissionChecker;
import unnamed.StickerFragment;
import unnamed.TextEditFragment;
import unnamed.ThumbnailLoader;
import unnamed.ThumbnailOptions;
import unnamed.ThumbnailOptionsBuilder;
import unnamed.UiHandler;

/**
 * This is the main editor screen. Most editor state lives in the static EditorState and the static
 * instance, which the fragments and listeners share.
 */
public class MainActivity extends FragmentActivity implements PreviewClickCallback, View.OnClickListener {

    private static int permissionDenyCount;
    public static ThumbnailOptions displayOptions;
    public static MainActivity instance = null;
    private boolean licensed = false;
    /**
     * This is computed once when the class loads, from the external storage root plus
     * "/EditPhotoCollage".
     */
    public static final String storageDirectoryPath = (String.valueOf(Environment
            .getExternalStorageDirectory().getAbsolutePath().toString()) + "/EditPhotoCollage");
    private int cameraRequestCode = 100;
    public int topMargin;
    private float screenWidth;
    public float screenHeight;
    public String notShowAgainKey = new String("IS_NOT_SHOW_AGAIN");

    private View galleryBottomLayout;
    public HorizontalScrollView previewScrollView;
    public Uri imageUri;
    public ImageView galleryAnimationView;
    private Uri cameraUri;
    /**
     * This is set to exitAdCode or saveAdCode just before the interstitial is shown, recording
     * which action showed it.
     */
    public int pendingAdAction = -1;
    public int exitAdCode = 343;
    public int saveAdCode = 1563;
    public int previewCount = 0;
    public int selectedPreviewIndex = 0;
    public AnimatorSet animatorSet = new AnimatorSet();
    private int popupPosition;
    private int popupHeight;
    private int popupWidth;
    public boolean shareRequested;
    public View fullscreenMaskView;
    public Context appContext;
    public AdView adView;
    private FullAdManager fullAdManager;
    public static DrawerLayout getDrawerLayout(MainActivity activity) {
        return activity.drawerLayout;
    }

    public static void clearImageAt(MainActivity activity, int idx) {
        clearImage(idx);
    }

    /**
     * Precondition: idx must be valid in EditorState.bitmaps and EditorState.gridView must be
     * non-null. The bitmap is recycled before its reference is dropped, and the grid view is then
     * given null so it no longer holds the recycled bitmap.
     */
    public static void clearImage(int idx) {
        if (EditorState.bitmaps[idx] != null)
            EditorState.bitmaps[idx].recycle();
        EditorState.bitmaps[idx] = null;
        EditorState.imageUris[idx] = null;
        // Because of this call, clearing a cell always needs a grid view. See the order in
        // onCreate.
        EditorState.gridView.setImageBitmap(null, idx);
        System.gc();
    }

    @SuppressLint("HandlerLeak")
    public Handler uiHandler;

    public MainActivity() {
        Timer timer = new Timer();
        GalleryHandlerDelegate galleryHandler = new GalleryHandlerDelegate(this);
        uiHandler = new UiHandler(this);
    }

    private void initViews() {

        for (int i = 0; i < EditorState.bitmaps.length; i++) {
            clearImage(i);
        }

        ThumbnailOptionsBuilder displayOptionBuilder = new ThumbnailOptionsBuilder();
        displayOptionBuilder.stubImage = R.drawable.ic_stub;
        displayOptionBuilder.imageForEmptyUri = R.drawable.ic_empty;
        displayOptionBuilder.imageOnFail = R.drawable.ic_error;
        displayOptionBuilder.cacheInMemory = true;
        displayOptionBuilder.cacheOnDisk = true;
        displayOptionBuilder.considerExifParams = true;

        // RGB_565 uses 2 bytes per pixel, half of ARGB_8888, at the cost of no alpha channel.
        displayOptions = displayOptionBuilder.bitmapConfig(Bitmap.Config.RGB_565).build();

        galleryBottomLayout = findViewById(R.id.linearLayoutGalleryBottom);
        previewContainer = ((LinearLayout) this.findViewById(R.id.preview_image_scroll_container_view));
        previewScrollView = ((HorizontalScrollView) this.findViewById(R.id.preview_image_scroll_view));
        galleryAnimationView = (ImageView) this.findViewById(R.id.gallery_animation_image_view);

        this.findViewById(R.id.preview_image_count_view).setOnClickListener(this);
    }

    public static void refreshPreviews(MainActivity activity) {
        activity.updatePreviews();
    }

    public void updatePreviews() {
        for (int i = 0; i < previewCount; i++) {
            Uri[] uris = EditorState.imageUris;
        }
    }

    //*************************************************************************
    private void setGridSize(int size) {
        int oldSize = EditorState.gridNumber;
        int oldCellCount = (EditorState.gridView == null ? -1 : EditorState.gridView
                .getCellCount());
        EditorState.gridNumber = size;

        // rebuild content views in main work relativelayout
        RelativeLayout world = (RelativeLayout) findViewById(R.id.relativeLayoutMainWork);
        bottomGridLayout.setVisibility(View.VISIBLE);
        bottomTextLayout.setVisibility(View.GONE);
        updateMainWorkMargins();

        // The view class depends on the range of gridNumber: values of 256 and up use
        // GridImagesViewFancy, lower values use GridImagesViewSimple. A new view is built only
        // when none exists or the current class does not match. Otherwise only the grid number is
        // updated.
        if (EditorState.gridView == null
                || (EditorState.gridNumber < 256 && !(EditorState.gridView instanceof GridImagesViewSimple))
                || (EditorState.gridNumber >= 256 && !(EditorState.gridView instanceof GridImagesViewFancy))) {
            // moveableLayout holds the stickers and text. It is detached from the old grid view
            // and re-added to the new one so they survive a change of view class.
            if (EditorState.gridView != null) {
                if (EditorState.moveableLayout != null)
                    EditorState.gridView.removeView(EditorState.moveableLayout);
                world.removeView(EditorState.gridView);
            }

            if (EditorState.gridNumber >= 256) {
                EditorState.gridView = new GridImagesViewFancy(this);
            } else {
                EditorState.gridView = new GridImagesViewSimple(this);
            }

            RelativeLayout.LayoutParams nwLayout = new RelativeLayout.LayoutParams(EditorState.gridWidth, EditorState.gridHeight);
            nwLayout.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

            EditorState.gridView.setLayoutParams(nwLayout);
            world.addView(EditorState.gridView);

            EditorState.gridView.setGridNumber(EditorState.gridNumber);
            EditorState.gridView.setCornerRadious(EditorState.cornerRadius);
            EditorState.gridView.setShadowSize(0.0f);
            EditorState.gridView.setLineThickness(0.02f);
            if (EditorState.backgroundColorId >= 0) {
                EditorState.gridView.setCustomBackgroundColorId(0);
            }else if(EditorState.backgroundImageId >= 0){
                EditorState.gridView.setCustomBackgroundImageId2(0);
            }
            EditorState.gridView.setCustomBorderId(-1);

            // A view can have only one parent. The earlier removeView is what makes this addView
            // legal.
            if (EditorState.moveableLayout != null)
                EditorState.gridView.addView(EditorState.moveableLayout);
        } else {
            EditorState.gridView.setGridNumber(EditorState.gridNumber);
        }

        // The overlay is created lazily the first time, with the same size as the grid and centred
        // in it.
        if (EditorState.moveableLayout == null) {
            EditorState.moveableLayout = new RelativeLayout(this);
            RelativeLayout.LayoutParams moveableLayout = new RelativeLayout.LayoutParams(
                    EditorState.gridWidth, EditorState.gridHeight);
            moveableLayout.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            EditorState.moveableLayout.setLayoutParams(moveableLayout);
            EditorState.gridView.addView(EditorState.moveableLayout);
        }
        // This keeps the overlay above the cell images, which the grid view may have added after
        // it.
        EditorState.moveableLayout.bringToFront();

        EditorState.gridView.setLineThickness(0.02f);
        EditorState.gridView.setShadowSize(0.0f);


        // set image bitmap if exists
        if (oldSize != -1) {
            // Bitmaps are reloaded from their URIs only when the cell count changed. Cells with a
            // null bitmap are skipped. A bitmap is recycled only if it has a URI to reload from.
            // Indices up to newCellCount must be valid in EditorState.bitmaps.
            int newCellCount = EditorState.gridView.getCellCount();
            if (oldCellCount != newCellCount) {
                for (int i = 0; i < newCellCount; i++) {
                    if (EditorState.bitmaps[i] == null)
                        continue;

                    if (EditorState.imageUris[i] != null)
                        EditorState.bitmaps[i].recycle();
                    EditorState.bitmaps[i] = BitmapLoader.getInstance().load(getApplicationContext(), EditorState.imageUris[i]);
                    EditorState.gridView.setImageBitmap(EditorState.bitmaps[i], i);
                }
            }
        }

        // The first argument is 0.89 of canvasSize. For a canvas of 1080 that is setSize(961,
        // 1080).
        EditorState.gridView.setSize(Math.round(0.89f * EditorState.canvasSize), EditorState.canvasSize);
    }

    public final void resetToMainMenu() {
        // This drops the current session fragment, empties the container and restores the main
        // bars. It also resets all three tab highlights, so callers set the highlight again
        // afterwards.
        EditorState.deactivateAllStickers();
        // deactivate fragments if exists
        if (EditorState.session != null)
            b().a().a(EditorState.session).a();
        EditorState.session = null;
        b().c();
        b().b();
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

    public final void clearFragments() {
        // deactivate fragments if exists
        if (EditorState.session != null)
            b().a().a(EditorState.session).a();
        EditorState.session = null;
        b().c();
        b().b();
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
            // Codes of 12288 and above are checked first, so they never reach the cell-offset
            // branch below.
            if (requestCode >= 12288) {
                data.getData();
                data.getExtras();
            } else if (requestCode >= 8192) {
                final Uri imageUri = data.getData();
                Bundle extras = data.getExtras();
                if (extras != null) {
                    boolean bitmapChanged = extras.getBoolean("bitmap-changed");
                    if (bitmapChanged) {
                        // A request code from 8192 up to 12287 carries a cell index as an offset
                        // from 8192. For example, 8195 addresses cell 3. Only the URI is stored in
                        // EditorState; the loaded bitmap goes straight to the grid view.
                        int cell = requestCode - 8192;
                        EditorState.gridView.getCellCount();
                        EditorState.gridView.setImageBitmap(
                                BitmapLoader.getInstance().load(getApplicationContext(), imageUri),
                                cell
                        );
                        EditorState.imageUris[cell] = imageUri;
                    }
                }
            }
        }

        // The camera result is handled separately from the range checks above. cameraRequestCode
        // is 100, which is below both ranges.
        if (requestCode == cameraRequestCode && resultCode == RESULT_OK) {
            try {
                Bitmap yourSelectedImage = BitmapFactory.decodeFile(getPathFromUri(cameraUri));
                int cell = GridImagesViewFancy.selectedCellIndex;
                // The cell comes from GridImagesViewFancy.selectedCellIndex whatever grid view is
                // active. If the cell already had a URI, the camera URI replaces it and is loaded
                // through BitmapLoader. Otherwise the full decoded file is used as is, and the
                // cell's URI stays null.
                if (EditorState.imageUris[cell] != null) {
                    EditorState.imageUris[cell] = cameraUri;
                    EditorState.bitmaps[cell] = BitmapLoader.getInstance().load(getApplicationContext(), EditorState.imageUris[cell]);
                    EditorState.gridView.setImageBitmap(EditorState.bitmaps[cell], cell);
                } else {
                    EditorState.bitmaps[cell] = yourSelectedImage;
                    EditorState.gridView.setImageBitmap(yourSelectedImage, cell);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private String getPathFromUri(Uri uri) {
        String selectedImagePath;

        try {
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            // Any failure here falls back to the URI's own path: a null cursor, a missing DATA
            // column, or an empty result where moveToFirst is false.
            Cursor cursor = managedQuery(uri, filePathColumn, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            selectedImagePath = cursor.getString(column_index);
        } catch (Exception e) {
            selectedImagePath = uri.getPath();
        }

        return selectedImagePath;
    }

    private void exitApp() {
        this.appContext = this;
        try {
            // If the check throws, licensed keeps its previous value, which starts as false.
            this.licensed = LicenseVerifier.check(appContext, 1, "contact@mail.example", getString(R.string.app_name));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A licensed copy only moves the task to the background. An unlicensed one shows the
        // interstitial if it is loaded, and otherwise asks to confirm the exit.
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
        // Fragments are matched with getClass().equals, so a subclass of any of these falls
        // through to exitApp. A null session means the grid itself is showing.
        if (EditorState.session == null) {
            // From the main bottom bar, back restarts this activity with gridNumber reset to -1
            // instead of leaving it.
            if (mainBottomLayout.isShown()) {
                EditorState.gridNumber = -1;
                this.startActivity(new Intent(this, MainActivity.class));
                return;
            } else if (GridFragment.topLayout != null && GridFragment.topLayout.isShown()) {
                resetToMainMenu();
                gridButton.setBackgroundResource(R.color.backgroundOriange);
                return;
            } else exitApp();
        } else if (EditorState.session.getClass().equals(GalleryFragment.class)) {
            // Back from the gallery rebuilds the gallery views as initViews does, then reopens the
            // preview strip at the cell that last opened the popup.
            MainActivity.instance.resetToMainMenu();

            ThumbnailOptionsBuilder displayOptionBuilder = new ThumbnailOptionsBuilder();
            displayOptionBuilder.stubImage = R.drawable.ic_stub;
            displayOptionBuilder.imageForEmptyUri = R.drawable.ic_empty;
            displayOptionBuilder.imageOnFail = R.drawable.ic_error;
            displayOptionBuilder.cacheInMemory = true;
            displayOptionBuilder.cacheOnDisk = true;
            displayOptionBuilder.considerExifParams = true;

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
            PreviewFragment frag = new PreviewFragment();

            MainActivity.instance.b().a().b(R.id.fragment_continer, frag).a();
            EditorState.session = frag;
            MainActivity.instance.b().b();
            EditorState.deactivateAllStickers();
            return;
        } else if (EditorState.session.getClass().equals(PreviewFragment.class)) {
            MainActivity.instance.resetToMainMenu();
            MainActivity.instance.gridButton.setBackgroundResource(R.color.backgroundOriange);
            return;
        } else if (EditorState.session.getClass().equals(MainMenuFragment.class)) exitApp();
        else if (EditorState.session.getClass().equals(GridFragment.class)) {
            resetToMainMenu();
            gridButton.setBackgroundResource(R.color.backgroundOriange);
            return;
        } else if (EditorState.session.getClass().equals(StickerFragment.class)) {
            disableTextButtons();
            StickerFragment.getInstance().stickerTopLayout.setVisibility(View.GONE);
            MainActivity.instance.menuPad.setVisibility(View.GONE);
            MainActivity.instance.bottomTextLayout.setVisibility(View.GONE);
            MainActivity.instance.resetToMainMenu();
            MainActivity.instance.gridButton.setBackgroundResource(R.color.backgroundOriange);
            return;
        } else if (EditorState.session.getClass().equals(TextEditFragment.class)) {

            MainActivity.instance.resetToMainMenu();

            MainActivity.instance.mainTopLayout.setVisibility(View.VISIBLE);
            MainActivity.instance.bottomGridLayout.setVisibility(View.GONE);
            MainActivity.instance.bottomTextLayout.setVisibility(View.VISIBLE);

            MainActivity.instance.textButton.setBackgroundResource(R.color.backgroundOriange);
            // stickerIndex 1 is set by onButtonChangeText. In that mode, a non-empty
            // EditorState.fontName is used as the edited text, and the editor's sticker view is
            // moved back onto the overlay and made active.
            if (EditorState.stickerIndex == 1 && EditorState.fontName != null && EditorState.fontName.length() > 0) {
                // The view is removed from the editor layout first, because addView below requires
                // a view with no parent.
                TextEditFragment.mainLayout.removeView(TextEditFragment.stickerView);
                TextEditFragment.stickerView.setText(EditorState.fontName);

                EditorState.moveableLayout.addView(TextEditFragment.stickerView);
                TextEditFragment.stickerView.setIsResponse(true);
                TextEditFragment.stickerView.setVisibility(View.VISIBLE);
                TextEditFragment.stickerView.setActive(true);
                MainActivity.instance.enableTextButtons();
                EditorState.activeTextView = TextEditFragment.stickerView;
            }
            // This is reset on every back from the text editor, so the next editor session starts
            // in add mode.
            EditorState.stickerIndex = 0;
            return;
        } else if (EditorState.session.getClass().equals(BackgroundFragment.class)) {
            resetToMainMenu();
            gridButton.setBackgroundResource(R.color.backgroundOriange);
            return;
        } else exitApp();

        // Only paths that do not return reach here, which means after exitApp.
        ThumbnailLoader.getInstance().stop();
    }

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
        if (EditorState.session == null) {
            menuPad.setVisibility(View.GONE);
            fragmentContainer.setVisibility(View.VISIBLE);
            mainBottomLayout.setVisibility(View.GONE);
            bottomGridLayout.setVisibility(View.GONE);
            mainTopLayout.setVisibility(View.GONE);

            gridButton.setBackgroundResource(R.color.backgroundOriange);
            GridFragment frag = new GridFragment();
            b().a().b(R.id.fragment_continer, frag).a();
            // session stays null after the GridFragment is added. Back is therefore handled by the
            // GridFragment.topLayout check in the null-session branch of onBackPressed.
            EditorState.session = null;
            b().b();
            EditorState.deactivateAllStickers();

            resetBottomBackgrounds();
        }
    }

    //*************************************************************************
    public void onButtonChangeBackground(View clickedView) {
        if (EditorState.session == null) {

            menuPad.setVisibility(View.GONE);
            mainTopLayout.setVisibility(View.GONE);
            fragmentContainer.setVisibility(View.VISIBLE);

            mainBottomLayout.setVisibility(View.GONE);
            bottomGridLayout.setVisibility(View.GONE);
            BackgroundFragment frag = BackgroundFragment.newInstance();
            b().a().b(R.id.fragment_continer, frag).a();
            EditorState.session = frag;
            b().b();
            EditorState.deactivateAllStickers();

            resetBottomBackgrounds();
            // The panel fields of frag are read right after the transaction, so they must already
            // be non-null at this point.
            frag.topBgView.setVisibility(View.VISIBLE);
            gridButton.setBackgroundResource(R.color.backgroundOriange);
            frag.showBgLayout();
        }
    }


    public void onButtonChangeFrame(View clickedView) {
        if (EditorState.session == null) {

            menuPad.setVisibility(View.GONE);
            mainTopLayout.setVisibility(View.GONE);
            fragmentContainer.setVisibility(View.VISIBLE);

            mainBottomLayout.setVisibility(View.GONE);
            bottomGridLayout.setVisibility(View.GONE);
            BackgroundFragment frag = BackgroundFragment.newInstance();
            b().a().b(R.id.fragment_continer, frag).a();
            EditorState.session = frag;
            b().b();
            EditorState.deactivateAllStickers();

            resetBottomBackgrounds();
            frag.topFrameView.setVisibility(View.VISIBLE);
            gridButton.setBackgroundResource(R.color.backgroundOriange);
            frag.hideAllLayouts();
            frag.frameLayout.setVisibility(View.VISIBLE);
        }
    }

    public void onButtonChangeShape(View clickedView) {
        if (EditorState.session == null) {

            menuPad.setVisibility(View.GONE);
            mainTopLayout.setVisibility(View.GONE);
            fragmentContainer.setVisibility(View.VISIBLE);

            BackgroundFragment frag = BackgroundFragment.newInstance();
            b().a().b(R.id.fragment_continer, frag).a();
            EditorState.session = frag;
            b().b();
            EditorState.deactivateAllStickers();

            resetBottomBackgrounds();
            // Unlike the background and frame buttons, the main bottom bars are hidden only after
            // the shape panel is set up.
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
        // The pressed button's tag must be an Integer holding the target grid number.
        int oldSize = EditorState.gridNumber;
        int oldCellCount = (EditorState.gridView == null ? -1 : EditorState.gridView
        .getCellCount());
        EditorState.gridNumber = size;

        // rebuild content views in main work relativelayout
        RelativeLayout world = (RelativeLayout) findViewById(R.id.relativeLayoutMainWork);
        bottomGridLayout.setVisibility(View.VISIBLE);
        bottomTextLayout.setVisibility(View.GONE);
        updateMainWorkMargins();

        if (EditorState.gridView == null
                || (EditorState.gridNumber < 256 && !(EditorState.gridView instanceof GridImagesViewSimple))
                || (EditorState.gridNumber >= 256 && !(EditorState.gridView instanceof GridImagesViewFancy))) {
            if (EditorState.gridView != null) {
                if (EditorState.moveableLayout != null)
                    EditorState.gridView.removeView(EditorState.moveableLayout);
                world.removeView(EditorState.gridView);
            }

            if (EditorState.gridNumber >= 256) {
                EditorState.gridView = new GridImagesViewFancy(this);
            } else {
                EditorState.gridView = new GridImagesViewSimple(this);
            }

            RelativeLayout.LayoutParams nwLayout = new RelativeLayout.LayoutParams(EditorState.gridWidth, EditorState.gridHeight);
            nwLayout.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

            EditorState.gridView.setLayoutParams(nwLayout);
            world.addView(EditorState.gridView);

            EditorState.gridView.setGridNumber(EditorState.gridNumber);
            EditorState.gridView.setCornerRadious(EditorState.cornerRadius);
            EditorState.gridView.setShadowSize(0.0f);
            EditorState.gridView.setLineThickness(0.02f);
            if (EditorState.backgroundColorId >= 0) {
                EditorState.gridView.setCustomBackgroundColorId(0);
            }else if(EditorState.backgroundImageId >= 0){
                EditorState.gridView.setCustomBackgroundImageId2(0);
            }
            EditorState.gridView.setCustomBorderId(-1);

            if (EditorState.moveableLayout != null)
                EditorState.gridView.addView(EditorState.moveableLayout);
        } else {
            EditorState.gridView.setGridNumber(EditorState.gridNumber);
        }

        if (EditorState.moveableLayout == null) {
            EditorState.moveableLayout = new RelativeLayout(this);
            RelativeLayout.LayoutParams moveableLayout = new RelativeLayout.LayoutParams(
                    EditorState.gridWidth, EditorState.gridHeight);
            moveableLayout.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            EditorState.moveableLayout.setLayoutParams(moveableLayout);
            EditorState.gridView.addView(EditorState.moveableLayout);
        }
        EditorState.moveableLayout.bringToFront();

        EditorState.gridView.setLineThickness(0.02f);
        EditorState.gridView.setShadowSize(0.0f);


        // set image bitmap if exists
        if (oldSize != -1) {
            // Here cells are skipped by a null URI rather than a null bitmap. A filled cell's
            // bitmap is then recycled unconditionally before it is reloaded.
            int newCellCount = EditorState.gridView.getCellCount();
            if (oldCellCount != newCellCount) {
                for (int i = 0; i < newCellCount; i++) {
                    if (EditorState.imageUris[i] == null)
                        continue;
                    EditorState.bitmaps[i].recycle();
                    EditorState.bitmaps[i] = BitmapLoader.getInstance().load(getApplicationContext(), EditorState.imageUris[i]);
                    EditorState.gridView.setImageBitmap(EditorState.bitmaps[i],i);
                }
            }
        }

        // show the guide dialog on first use
        final String isShowDialog = new String("isNeedShowDialog");
        // "isNeedShowDialog" is both the preferences file and the key. The flag is written right
        // after the dialog is shown, so the guide appears once even if it is dismissed without OK.
        final SharedPreferences sp = getSharedPreferences(isShowDialog, 0);
        SharedPreferences.Editor editor = sp.edit();

        if (!sp.getBoolean(isShowDialog, false)) {
            final String message = getString(R.string.guide);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View v = LayoutInflater.from(this).inflate(R.layout.scrollview_dialog_guide, null);

            View scrollView = (View) v.findViewById(R.id.layoutPrivacyText);
            if (scrollView != null) {

                TextView privacyText = (TextView) scrollView;
                privacyText.setText(getString(R.string.privacy_policy_text));
                privacyText.setOnClickListener(new PrivacyLinkClickListener(this));
            }

            builder.setMessage(message).setView(v).
                    setPositiveButton(android.R.string.ok, new GuideOkListener(this)).show();

            // commit writes synchronously before returning.
            editor.putBoolean(isShowDialog, true);
            editor.commit();
        }

        resetToMainMenu();
        gridButton.setBackgroundResource(R.color.backgroundOriange);
    }

    //*************************************************************************
    public void onButtonGridItemBottom(View button) {
        // target grid number
        int size = (Integer) ((ImageButton)button).getTag();
        setGridSize(size);

        mainBottomLayout.setVisibility(View.GONE);
        bottomGridLayout.setVisibility(View.GONE);
        mainTop2Layout.setVisibility(View.GONE);
        bottomTextLayout.setVisibility(View.GONE);
    }

    //*************************************************************************
    public void onButtonShareImage(View v) {
        // Sharing runs the same save as onButtonSaveImage. This flag is the only difference.
        shareRequested = true;
        startSaveTask();
    }

    //*************************************************************************
    public void onButtonGuide(View v) {
        final String message = getString(R.string.guide);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.scrollview_dialog_guide, null);

        View scrollView = (View) view.findViewById(R.id.layoutPrivacyText);
        if (scrollView != null) {

            TextView privacyText = (TextView) scrollView;
            privacyText.setText(getString(R.string.privacy_policy_text));
            privacyText.setOnClickListener(new GuideLinkClickListener(this));
        }

        builder.setMessage(message).setView(view).
                setPositiveButton(android.R.string.yes, new GuideYesListener(this)).show();
    }

    //*************************************************************************
    public void onButtonQuestion(View v) {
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
        startSaveTask();
        this.appContext = this;
        try {
            this.licensed = LicenseVerifier.check(appContext, 1, "contact@mail.example", getString(R.string.app_name));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!this.licensed) {
            // nextInt(3) gives 0, 1 or 2, so the interstitial is shown in about one of three
            // saves, and only if it is already loaded.
            if (new Random().nextInt(3) + 1 == 1 && fullAdManager.isLoaded()) {
                pendingAdAction = saveAdCode;
                fullAdManager.show();
            } else {
                // The toast appends storageDirectoryPath to the notification text. Licensed copies
                // show neither the ad nor the toast.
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
        // Stickers are deactivated before capture so the saved image shows them in their inactive
        // state.
        EditorState.deactivateAllStickers();
        final GridImagesView content = EditorState.gridView;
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
        // The cache is destroyed and rebuilt so it reflects the grid as it is now, not an earlier
        // drawing.
        content.buildDrawingCache();
        Bitmap screenBitmap = content.getDrawingCache();
        // The save runs on the shared pool executor, so it can run in parallel with other
        // AsyncTasks.
        SaveImageTask task = new SaveImageTask(this, screenBitmap);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    //*************************************************************************

    public void onButtonSticker(View v) {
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
        b().a().b(R.id.fragment_continer, frag).a();
        EditorState.session = frag;
        b().b();
        EditorState.deactivateAllStickers();
    }

    //*************************************************************************
    public void onButtonBackGrid(View v) {
        onBackPressed();
    }

    //*************************************************************************
    public void onButtonText(View v) {
        EditorState.deactivateAllStickers();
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
        // The active text and font name are cleared so the editor starts empty. Afterwards the
        // editor's sticker view becomes the active text.
        EditorState.activeTextView = null;
        EditorState.fontName = null;

        if (EditorState.activeTextView != null) {
            TextEditFragment.stickerView.setFont(0);
            TextEditFragment.stickerView.setTextColor(Color.WHITE);
            TextEditFragment.stickerView.setTextBackground(0);
            TextEditFragment.stickerView.setShadowSize(0.0f);
        }

        showTextEditor();
        EditorState.activeTextView = TextEditFragment.stickerView;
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

        TextEditFragment frag = TextEditFragment.getInstance();
        b().a().b(R.id.fragment_continer, frag).a();
        EditorState.session = frag;
        b().b();
        frag.hideAllPanels();
        frag.fontTopBar.setVisibility(View.VISIBLE);
        frag.fontPanel.setVisibility(View.VISIBLE);
    }

    public void onButtonChangeTextColor(View v) {
        menuPad.setVisibility(View.GONE);
        mainTopLayout.setVisibility(View.GONE);
        fragmentContainer.setVisibility(View.VISIBLE);

        bottomTextLayout.setVisibility(View.GONE);
        mainBottomLayout.setVisibility(View.GONE);
        mainTop2Layout.setVisibility(View.GONE);

        resetBottomBackgrounds(); // select nothing with background resource
        textButton.setBackgroundResource(R.color.backgroundOriange);

        TextEditFragment frag = TextEditFragment.getInstance();
        b().a().b(R.id.fragment_continer, frag).a();
        EditorState.session = frag;
        b().b();
        frag.hideAllPanels();
        frag.colorTopBar.setVisibility(View.VISIBLE);
        frag.colorPanel.setVisibility(View.VISIBLE);
    }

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

        TextEditFragment frag = TextEditFragment.getInstance();
        b().a().b(R.id.fragment_continer, frag).a();
        EditorState.session = frag;
        b().b();
        frag.hideAllPanels();
        frag.shadowTopBar.setVisibility(View.VISIBLE);
        frag.shadowPanel.setVisibility(View.VISIBLE);
    }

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

        TextEditFragment frag = TextEditFragment.getInstance();
        b().a().b(R.id.fragment_continer, frag).a();
        EditorState.session = frag;
        b().b();
        frag.hideAllPanels();
        frag.bgTopBar.setVisibility(View.VISIBLE);
        frag.bgPanel.setVisibility(View.VISIBLE);
    }

    public void onButtonChangeText(View v) {
        EditorState.stickerIndex = 1;
        // Precondition: activeTextView is non-null. It is removed from the overlay while it is
        // being edited, and its stored properties are reapplied to the view below.
        EditorState.moveableLayout.removeView(EditorState.activeTextView);
        EditorState.mainActivity.showTextEditor();
        instance.mainTop2Layout.setVisibility(View.GONE);
        TextEditFragment.alertText.setText(R.string.change_text);
        TextEditFragment.editText.setText(EditorState.activeTextView.text);
        TextEditFragment.editText.setSelection(EditorState.activeTextView.text.length());

        EditorState.activeTextView.setFont(EditorState.activeTextView.font);
        EditorState.activeTextView.setTextAlpha(EditorState.activeTextView.textAlpha);
        EditorState.activeTextView.setAlpha(EditorState.activeTextView.viewAlpha);
        EditorState.activeTextView.setTextColor(EditorState.activeTextView.textColor);
        EditorState.activeTextView.setShadowAlpha(EditorState.activeTextView.shadowAlpha);
        EditorState.activeTextView.setShadowSize(EditorState.activeTextView.shadowSize);
        EditorState.activeTextView.setShadowColor(EditorState.activeTextView.shadowColor);
        EditorState.activeTextView.setTextBackground(EditorState.activeTextView.textBackground);
    }
    //*************************************************************************

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A keyboardHidden value of undefined leaves keyboardVisible unchanged.
        if (newConfig.keyboardHidden == Configuration.KEYBOARDHIDDEN_NO) {
            EditorState.keyboardVisible = true;
        } else if (newConfig.keyboardHidden == Configuration.KEYBOARDHIDDEN_YES) {
            EditorState.keyboardVisible = false;
        }

        // setPackage limits the service intent to this app. Android 5.0 and later reject implicit
        // intents for starting a service.
        Intent rotateService = new Intent("com.photoedit.service.RotateService");
        rotateService.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        rotateService.setPackage(getPackageName());
        startService(rotateService);
    }

    public SharedPreferences prefs;

    //*************************************************************************
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        int bottomOffset = 50;
        // The bottom spacer is dropped on release "4.4.4", in compact layout, or when the screen
        // is under 800 px tall. Otherwise it is 50, converted with scaleDp below.
        if (android.os.Build.VERSION.RELEASE.equals("4.4.4") || EditorState.useCompactLayout(getApplicationContext()) || screenHeight < 800)
        bottomOffset = 0;
        this.bottomOffset = bottomOffset;
        int infoHeight2 = scaleDp(bottomOffset);
        // Everything that is not grid is summed here: two margins, title, both menus and the
        // bottom spacer. Example: margin 10, title 150, menus 200 and 120, spacer 100 gives
        // infoHeight 590.
        int infoHeight = margin * 2 + titleHeight + bigMenuHeight + smallMenuHeight + infoHeight2;

        // The grid is square and limited by both the height left over and the screen width. With a
        // 1080x1920 screen and infoHeight 590: min(1330, 1080) = 1080.
        int gridSize = (int) screenHeight - infoHeight;
        gridSize = Math.min(gridSize, (int) screenWidth);

        this.gridSize = gridSize;
        // When width is the limit, the spare height is split above and below the grid. Continuing
        // the example: (1920 - 590 - 1080) / 2 + 150 = 275. Otherwise the grid sits right under
        // the title.
        if ((int) screenWidth < (int) screenHeight - infoHeight)
            topMargin = ((int) screenHeight - infoHeight - gridSize) / 2 + titleHeight;
        else
            topMargin = margin + titleHeight;
        // Half the bottom spacer is added to the top, so the grid shifts down by that amount. With
        // a 100 px spacer this adds 50.
        topMargin += scaleDp(this.bottomOffset) / 2;

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        EditorState.displayWidth = metrics.widthPixels;
        EditorState.displayHeight = metrics.heightPixels;
        Bitmap popupOver = BitmapFactory.decodeResource(getResources(), R.drawable.popup_menu_bg);
        popupWidth = popupOver.getWidth();
        popupHeight = popupOver.getHeight();

        EditorState.gridWidth = (int) (1.0 * gridSize);
        // gridWidth, gridHeight and canvasSize all get the same value. The rest of the class
        // assumes a square canvas.
        EditorState.gridHeight = EditorState.canvasSize = EditorState.gridWidth;
        EditorState.addImageBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.add_image);

        MainMenuFragment frag = new MainMenuFragment();
        b().a().a(R.id.fragment_continer, frag).a();
        EditorState.session = frag;

        EditorState.mainActivity = this;
        // EditorState is static and can still hold views and bitmaps from an earlier instance of
        // this activity. It is reset here so setGridSize builds a new grid view inside this
        // layout.
        EditorState.gridView = null;
        EditorState.moveableLayout = null;
        for (int i = 0; i < EditorState.bitmaps.length; i++) {
            EditorState.bitmaps[i] = null;
        }

        // This must run before initViews, because initViews calls clearImage, and clearImage calls
        // setImageBitmap on EditorState.gridView.
        setGridSize(0);
        // -1 marks that no layout has been picked yet. The first real grid choice then skips the
        // bitmap reload in setGridSize and onButtonGridItem.
        EditorState.gridNumber = -1;
        initViews();

        try {
            AppInitializer.init(this.appContext);
        } catch (Exception e) {
            e.printStackTrace();
        }

        fullAdManager = new FullAdManager(this);
        fullAdManager.setAdUnitId(getString(R.string.admob_fullads_id2));
        AdRequestParams interstitialRequest = (new AdRequestParamsBuilder()).build();
        fullAdManager.loadAd(interstitialRequest);
        fullAdManager.setAdListener(new FullAdListener(this));
        //Banner initializing...
        adView = (AdView) this.findViewById(R.id.adView);
        adView.setAdListener(new AdLoadListener(this));
        AdRequestParams adRequest = (new AdRequestParamsBuilder()).build();
        adView.a(adRequest);
        disableTextButtons();
        mainBottomLayout.setVisibility(View.GONE);
        bottomGridLayout.setVisibility(View.GONE);

        // The same notShowAgainKey name serves as the file here and as the key in
        // grantOrOpenSettings.
        prefs = getSharedPreferences(notShowAgainKey, 0);
        prefsEditor = prefs.edit();

        // Read access to storage is requested at startup on API 23 and above. The result arrives
        // in onRequestPermissionsResult under code 123.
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
        AdRequestParams interstitialRequest = (new AdRequestParamsBuilder()).build();
        activity.fullAdManager.loadAd(interstitialRequest);
    }

    public final float updateScreenSize() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float screenHeight = metrics.heightPixels;
        float screenWidth = metrics.widthPixels;
        this.screenHeight = screenHeight;
        this.screenWidth = screenWidth;
        // This stores both sizes in pixels and returns width over height. A 1080x1920 screen
        // returns 0.5625.
        return screenWidth / screenHeight;
    }

    private SharedPreferences.Editor prefsEditor;

    public final void grantOrOpenSettings() {
        // Below API 23 permissions are granted at install time, so the flag is set without asking.
        if (Build.VERSION.SDK_INT < 23) {
            prefsEditor.putBoolean(notShowAgainKey, true);
            prefsEditor.commit();
        } else {
            // notShowAgainKey is both the preferences file name and the key. true means read
            // access to storage was granted. It is only written in this method and in
            // onRequestPermissionsResult.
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
        switch (requestCode) {
            case 123: {
                // Only the first result is checked, because only one permission is requested. An
                // empty array, as on a cancelled dialog, is treated as a denial.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    prefsEditor.putBoolean(notShowAgainKey, true);
                    prefsEditor.commit();
                } else {
                    // On denial the request is repeated at once and the granted flag is cleared.
                    PermissionRequester.request(this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
                    prefsEditor.putBoolean(notShowAgainKey, false);
                    prefsEditor.commit();
                    // permissionDenyCount is static, so it keeps counting across new instances of
                    // this activity in the same process. On the fifth denial it resets to 0 and
                    // grantOrOpenSettings runs. That call opens app settings, because the flag was
                    // just set to false.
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
        if (adView != null)
            adView.c();
        super.onResume();
    }

    @Override
    public void onPause() {
        if (adView != null)
            adView.b();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adView != null)
            adView.a();
    }

    //*************************************************************************
    //===========================================================================
    private View mainWorkLayout, mainBottomLayout, textFontLayout,
            textColorLayout, textShadowLayout, textBgLayout,
            changeTextLayout, menuPad, stickerButton;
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

    private int gridSize;

    public int bottomOffset;

    /**
     * blurLayout's alpha is the visual cue: 1.0 when the text tools are enabled and 0.1 when they
     * are disabled.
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
            ContentValues values = new ContentValues();
            Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            values.put(MediaStore.Images.Media.TITLE, "ImageFromCamera");
            // An empty MediaStore entry is created first. Its URI is passed as EXTRA_OUTPUT, so
            // the camera writes the photo there and onActivityResult reads it back from cameraUri.
            cameraUri = getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            i.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);

            // The camera is launched only if some activity handles the capture intent. If none
            // does, nothing happens.
            if (i.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(i, cameraRequestCode);
            }
        } catch (Exception e) {
            // Any failure while preparing the capture, such as the MediaStore insert, sends the
            // user to this app's settings screen.
            openAppSettings();
        }
    }

    private void openAppSettings() {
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
        popupPosition = (Integer) menuPad.getTag();
        // menuPad's tag must be an Integer cell index, as set by showPopupAt. Out-of-range values
        // return with the menu already hidden.
        if (!(popupPosition >= 0 && popupPosition < EditorState.bitmaps.length))
            return;
        // The preview opens only if the storage flag is already true. When settings had to be
        // opened instead, the user must tap again after returning.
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
        // The strip is rebuilt each time, with one item per grid cell. Each item's tag holds its
        // cell index, which the click listeners and selectPreview read.
        previewContainer.removeAllViews();
        previewCount = EditorState.gridView.getCellCount();
        this.selectedPreviewIndex = whichImage;

        for (int i = 0; i < previewCount; i++) {
            View view = LayoutInflater.from(this).inflate(
                    R.layout.item_preview_in_scroll, null, false);
            view.setTag(i);
            view.setOnClickListener(new PreviewItemClickListener(this));

            ImageView imageHolder = (ImageView) view
                    .findViewById(R.id.item_preview_holder);
            imageHolder.setSelected(whichImage == i);

            String ruleStr = "";
            // Cell frame assets are named by layout and cell index. Fancy layouts subtract 256
            // first. gridNumber 258, cell 1 gives "images/grid_holder/fancyBtnFrame2_1.png".
            // gridNumber 3, cell 0 gives "images/grid_holder/btnFrame3_0.png".
            if (EditorState.gridNumber >= 256)
                ruleStr = "images/grid_holder/fancyBtnFrame"
                        + (EditorState.gridNumber - 256) + "_" + i + ".png";
            else
                ruleStr = "images/grid_holder/btnFrame" + EditorState.gridNumber + "_"
                        + i + ".png";
            try {
                final Bitmap bm = BitmapFactory.decodeStream(getAssets().open(
                        ruleStr));
                imageHolder.setImageBitmap(bm);
            } catch (IOException e) {
                e.printStackTrace();
            }

            ImageView deleteView = (ImageView) view
                    .findViewById(R.id.item_preview_delete_button);
            deleteView
                    .setOnClickListener(new PreviewDeleteClickListener(this));
            // Only filled cells get a thumbnail and a visible delete button.
            if (EditorState.imageUris[i] != null) {
                ThumbnailLoader.getInstance()
                        .displayImage(
                                EditorState.imageUris[i].toString(),
                                (ImageView) view
                                        .findViewById(R.id.item_preview_image_view),
                                displayOptions);
                deleteView.setVisibility(View.VISIBLE);
            }

            previewContainer.addView(view);
        }

        PreviewFragment frag = PreviewFragment.newInstance(false);
        b().a().b(R.id.fragment_continer, frag).a();
        EditorState.session = frag;
        b().b();
        EditorState.deactivateAllStickers();
    }

    @Override
    public final void showPopupAt(int pos, Point p) {
        // Each call toggles the popup. The tag is updated either way, so a later onPopupChange
        // reads the last cell passed in.
        if (menuPad.isShown()) {
            menuPad.setVisibility(View.GONE);
        } else {
            menuPad.setVisibility(View.VISIBLE);
        }
        menuPad.setTag(pos);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The popup is placed at the touch point relative to the grid, clamped so it stays on
        // screen. Example: with displayWidth 1080 and popupWidth 300, the left margin is at most
        // 710. popupWidth and popupHeight are the pixel size of the popup_menu_bg bitmap.
        params.setMargins(
                Math.min(EditorState.gridView.getLeft() + p.x, EditorState.displayWidth - popupWidth - 70),
                Math.min(EditorState.gridView.getTop() + p.y, EditorState.displayHeight - popupHeight),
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
        menuPad.setVisibility(View.GONE);
        fragmentContainer.setVisibility(View.VISIBLE);
        mainTopLayout.setVisibility(View.GONE);
        bottomGridLayout.setVisibility(View.GONE);

        TextEditFragment frag = TextEditFragment.getInstance();
        b().a().b(R.id.fragment_continer, frag).a();
        EditorState.session = frag;
        b().b();

        frag.hideAllPanels();
        TextEditFragment.mainLayout.setVisibility(View.VISIBLE);
        frag.editTopBar.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, R.id.relativeLayoutEditTextTop);
        TextEditFragment.mainLayout.setLayoutParams(params);

        // The soft keyboard is forced open and the field cleared only when keyboardVisible is
        // false. Otherwise the existing text is kept.
        if (EditorState.keyboardVisible == false) {
            InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

            mgr.toggleSoftInputFromWindow(TextEditFragment.editText.getApplicationWindowToken(), InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
            TextEditFragment.editText.requestFocus();
            TextEditFragment.editText.getText().clear();
        }

    }

    public final void selectPreview(View v) {
        for (int j = 0; j < previewContainer.getChildCount(); j++) {
            View itemView = previewContainer.getChildAt(j);

            ImageView imageHolder = (ImageView) itemView
                    .findViewById(R.id.item_preview_holder);
            imageHolder
                    .setSelected(false);
        }

        // v's tag must be the Integer cell index set in showPreview.
        selectedPreviewIndex = (Integer) v.getTag();

        ImageView imageHolder = (ImageView) v
                .findViewById(R.id.item_preview_holder);
        imageHolder
                .setSelected(true);
    }

    public final void updateMainWorkMargins() {
        // Compact layout uses fixed 30 px side margins. Otherwise each side is 0.06 of canvasSize,
        // which is 65 px for a canvas of 1080.
        if (EditorState.useCompactLayout(this)) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(30, topMargin, 30, 0);
            instance.mainWorkLayout.setLayoutParams(params);
        } else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(Math.round(0.06f * EditorState.canvasSize), topMargin, Math.round(0.06f * EditorState.canvasSize), 0);
            instance.mainWorkLayout.setLayoutParams(params);
        }
    }

    public static int getGridCellCount() {
        // This returns the product of gridContent's width and height.
        return (EditorState.gridView.gridContent.getWidth() * EditorState.gridView.gridContent.getHeight());
    }

    @Override
    public void onClick(View v) {
    }

    public static int getScaledDp(MainActivity activity, int dp) {
        return activity.scaleDp(dp);
    }

    // converts dp to pixels using the horizontal screen density
    private int scaleDp(int dp) {
        // This uses horizontal physical dpi, not the display's density bucket. At xdpi 320, 5 dp
        // becomes 10 px.
        return Math.round(dp * (getResources().getDisplayMetrics().xdpi / 160.0F));
    }
}
