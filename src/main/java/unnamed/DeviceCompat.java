/*
 * Gathers small platform helpers in one class. getSdkVersion parses the platform SDK string, and
 * memoryClassOf reads the large-heap memory class from an ActivityManager. forceSetFactory2 uses
 * reflection to write a Factory2 straight into LayoutInflater's private mFactory2 field. It caches
 * the field lookup in static state, so the reflective search runs at most once per loaded class. A
 * static initializer copies resource IDs from the generated R class into constants.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;

import com.netlatastudio.photocollage.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Utility methods to handle different APIs between different versions of
 * SDK
 */
@TargetApi(11)
public class DeviceCompat {

    public static int getSdkVersion() {
        // Stays 0 when the SDK string is not a valid integer, so callers get 0 instead of an
        // exception; for example, "19" yields 19.
        int ret = 0;
        try {
            ret = Integer.parseInt(Build.VERSION.SDK);
        } catch (NumberFormatException e) {
            AppLog.log("Invalid version number: " + Build.VERSION.SDK);
        }
        return ret;
    }

    /**
     * Returns megabytes for apps that request a large heap; a null am throws NullPointerException.
     */
    public static int memoryClassOf(ActivityManager am) {
        return am.getLargeMemoryClass();
    }

    // Fragment
    public BaseFragment listener;

    public DeviceCompat parent;

    DeviceCompat sibling;

    public ArrayList items;


    public int count;

    public int widthDp, heightDp, columns, rows;
    /**
     * Holds the reflective handle to mFactory2, and stays null if the lookup failed.
     */
    public static Field factory2Field;
    /**
     * Records that the lookup was attempted, whether or not it succeeded.
     */
    public static boolean factory2FieldLookedUp;
    public static boolean fieldChecked;
    public static Method reflectMethod;

    public static final int tvDesId;
    public static final int bgrGetNowId;
    public static final int listPhotoId;
    public static final int tvAppNameId;
    public static final int imgAppIconId;

    public static final int signinIconDarkRes;
    public static final int signinIconLightRes;
    public static final int signinTextDarkRes;
    public static final int signinTextLightRes;

    public static final int btnCancelId;
    public static final int btnNoId;
    public static final int btnYesId;
    public static final int rating5StarsId;
    public static final int titleAppId;
    public static final int btnLaterId;
    public static final int btnRateId;

    public static final int viewPhoto1Id;

    public static final int listviewId;

    static {
        // Runs once when the class loads, so each constant holds the R value from that point on.
        tvDesId = R.id.tv_des;
        bgrGetNowId = R.id.bgr_get_now;
        listPhotoId = R.id.list_photo;
        tvAppNameId = R.id.tv_app_name;
        imgAppIconId = R.id.img_app_icon;

        signinIconDarkRes = R.drawable.common_signin_btn_icon_dark;
        signinIconLightRes = R.drawable.common_signin_btn_icon_light;
        signinTextDarkRes = R.drawable.common_signin_btn_text_dark;
        signinTextLightRes = R.drawable.common_signin_btn_text_light;

        btnCancelId = R.id.btn_cancel;
        btnNoId = R.id.btn_no;
        btnYesId = R.id.btn_yes;
        rating5StarsId = R.id.rating_5_stars;
        titleAppId = R.id.title_app;
        btnLaterId = R.id.btn_later;
        btnRateId = R.id.btn_rate;

        viewPhoto1Id = R.id.view_photo_1;

        listviewId = R.id.listview;
    }

    public static void forceSetFactory2(LayoutInflater inflater, LayoutInflater.Factory2 factory) {
        // Searches for the field only on the first call; later calls reuse the cached result.
        if (!factory2FieldLookedUp) {
            try {
                factory2Field = LayoutInflater.class.getDeclaredField("mFactory2");
                factory2Field.setAccessible(true);
            } catch (NoSuchFieldException e) {
                Log.e("LayoutInflaterCompatHC", "forceSetFactory2 Could not find field 'mFactory2' on class "
                        + LayoutInflater.class.getName() + "; inflation may have unexpected results.", e);
            }
            // Set even after NoSuchFieldException, so a failed lookup is never retried and later
            // calls go straight to the null check.
            factory2FieldLookedUp = true;
        }
        // Without the field, the call does nothing beyond the log written on the first attempt.
        if (factory2Field != null) {
            try {
                // Writes the field directly, overwriting any Factory2 the inflater already held.
                factory2Field.set(inflater, factory);
            } catch (IllegalAccessException e) {
                Log.e("LayoutInflaterCompatHC", "forceSetFactory2 could not set the Factory2 on LayoutInflater "
                        + inflater + "; inflation may have unexpected results.", e);
            }
        }
    }
}
