/*
 * Covers the main menu and the editor's chrome, each test starting from the fresh MainActivity and
 * reset CollageUtils statics that CollageTestSupport provides. The tests check the two-page layout
 * pager, picking a layout and its guide dialog, where a cell's popup is placed, exit and back, the
 * actions that follow a closed interstitial, and the loop of storage-permission denials. They also
 * check the More apps and Rate dialogs, which open the store or, when no store app can take the
 * link, its web page.
 */
package com.smart.collage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import java.time.Duration;

import com.netlatastudio.photocollage.R;
import com.smart.collage.classes.GridImagesViewFancy;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.FullAdListener;
import unnamed.CollageUtils;
import unnamed.FancyGridFragment;

public class MainMenuTest extends CollageTestSupport {

    @Test
    public void startShowsTheLayoutsOnTwoPagesAndAsksForStorage() throws Exception {
        screen("main-menu");
        assertTrue(CollageUtils.session instanceof FancyGridFragment);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPagerGridFancy);
        // Page one holds layout buttons 0 to 19, tagged 256 + k, and each must have a drawable.
        assertEquals(2, pager.getAdapter().getCount());
        for (int k = 0; k < 20; k++) {
            ImageButton button = (ImageButton) pager.findViewWithTag(256 + k);
            assertNotNull(button.getDrawable());
        }
        // A swipe from 80% to 20% of the width moves to the second page, which holds the button
        // for layout 39.
        drag(pager, pager.getWidth() * 0.8f, 100, pager.getWidth() * 0.2f, 100);
        assertEquals(1, pager.getCurrentItem());
        assertNotNull(pager.findViewWithTag(256 + 39));
        // Advancing the clock by a second lets the pager settle before the screenshot.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen("main-menu-page-2");
        // The storage request made at start uses code 123, the same code that answerStorage
        // replies with.
        assertEquals(123, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void pickingALayoutShowsItsEmptyCellsAndTheGuideOnce() throws Exception {
        // Layout 9 is expected to have four cells and to show the top bar and bottom tools.
        pickLayout(9);
        assertTrue(CollageUtils.gridView instanceof GridImagesViewFancy);
        assertEquals(4, CollageUtils.gridView.getCellCount());
        assertTrue(activity.mainTopLayout.isShown());
        assertTrue(activity.bottomGridLayout.isShown());
        // The guide opens on the first layout pick; its privacy text starts a view intent for the
        // policy url, and the positive button closes it.
        AlertDialog guide = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(guide.isShowing());
        picture(guide.getWindow().getDecorView(), "guide");
        TextView privacy = (TextView) guide.findViewById(R.id.layoutPrivacyText);
        privacy.performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(activity.getString(R.string.privacy_policy_url), page.getDataString());
        guide.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(guide.isShowing());
        screen("editor-empty");
        // the guide button shows the same dialog at any time
        tap("Guide");
        // The Guide button builds a new dialog instance rather than reshowing the first one.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() != guide);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void aCellTapTogglesItsPopupAtTheTouchClampedToTheScreen() throws Exception {
        pickLayout(1);
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        View menuPad = activity.findViewById(R.id.linearLayoutMenuPad);
        // A tap on the right half at mid-height selects cell 1, and the popup's tag holds that
        // cell index.
        tapCollage(0.75f, 0.5f);
        assertEquals(1, GridImagesViewFancy.selectedCellIndex);
        assertTrue(menuPad.isShown());
        assertEquals(1, menuPad.getTag());
        View grid = CollageUtils.gridView;
        int popupWidth = activity.getResources().getDrawable(R.drawable.popup_menu_bg).getIntrinsicWidth();
        int left = ((android.widget.RelativeLayout.LayoutParams) menuPad.getLayoutParams()).leftMargin;
        // The popup's left margin is the touch x in the parent's terms, capped so that the popup
        // and 70 pixels fit on the display; for example, a 480 display and a 200 popup cap the
        // margin at 210.
        assertEquals(Math.min(grid.getLeft() + Math.round(0.75f * grid.getWidth()),
                CollageUtils.displayWidth - popupWidth - 70), left);
        screen("cell-popup");
        // A second tap on the same cell hides the popup.
        tapCollage(0.75f, 0.5f);
        assertFalse(menuPad.isShown());
    }

    @Test
    public void backOnTheMainMenuAsksToExit() {
        // On the main menu, back asks to exit: the negative answer keeps the activity, the
        // positive one finishes it.
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.really_exit), shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backFromTheEditorRestartsOnTheMainMenu() {
        // Back from the editor starts MainActivity again and resets the shared selectedIndex to
        // -1.
        pickLayout(0);
        tap("Back");
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals(-1, CollageUtils.selectedIndex);
    }

    @Test
    public void aClosedInterstitialShowsWhatItsActionWaitsFor() {
        // The ad listener is driven directly: pendingAdAction decides what follows a closed ad,
        // saveAdCode a toast naming the storage path and exitAdCode the exit dialog.
        FullAdListener closed = new FullAdListener(activity);
        activity.appContext = activity;
        activity.pendingAdAction = activity.saveAdCode;
        closed.onAdClosed();
        assertEquals(activity.getString(R.string.save_notification) + MainActivity.storageDirectoryPath,
                ShadowToast.getTextOfLatestToast());
        activity.pendingAdAction = activity.exitAdCode;
        closed.onAdClosed();
        assertEquals(activity.getString(R.string.really_exit),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void aDenialAsksAgainAndTheFifthOpensTheSettings() {
        // a plain denial: the system would show its dialog again
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        // Each of five denials asks again; only the fifth first opens the app's settings and then
        // repeats the request, hence the second read of the started intents.
        for (int i = 1; i <= 5; i++) {
            shadowOf(activity).clearNextStartedActivities();
            answerStorage(PackageManager.PERMISSION_DENIED);
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(i == 5, Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(next.getAction()));
            if (i == 5) {
                next = shadowOf(activity).getNextStartedActivity();
            }
            assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", next.getAction());
        }
        // "don't ask again": the system would answer at once, so the app asks no more
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, false);
        // With the rationale off, a denial starts no activity at all.
        answerStorage(PackageManager.PERMISSION_DENIED);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Once storage is granted, the folder button opens the image browser activity.
        grantStorage();
        tapId(R.id.folderImage);
        assertEquals("com.sample.activity.SimpleImageActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void moreAppsAndRateOpenTheStoreOrItsWebPage() throws Exception {
        tapId(R.id.btnMoreApp);
        AlertDialog moreApps = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("More application", shadowOf(moreApps).getTitle().toString());
        picture(moreApps.getWindow().getDecorView(), "more-apps");
        moreApps.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The positive button on More apps starts an intent with a market: uri.
        assertEquals("market", shadowOf(activity).getNextStartedActivity().getData().getScheme());

        // no store app: the web page opens instead
        shadowOf(activity.getApplication()).checkActivities(true);
        Uri web = Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        tapId(R.id.btnRateApp);
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Rate application", shadowOf(rate).getTitle().toString());
        rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getData());
    }
}
