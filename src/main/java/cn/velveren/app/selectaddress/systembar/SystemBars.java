/*
 * Gives pixel sizes of the system status bar and navigation bar by reading the platform's own
 * dimen resources by name. getDimenByName does the lookup and rescales the value. For the
 * navigation bar, hasNavigationBar first decides whether a bar is present, by reading a global
 * setting and comparing the full display size with the usable size. getNavigationBarHeight needs
 * an Activity context, and it returns 0 whenever no bar is detected.
 */
package cn.velveren.app.selectaddress.systembar;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;

/**
 * 状态栏、导航栏尺寸工具
 */
public class SystemBars {

    /**
     * 获取特定尺寸
     */
    private static int getDimenByName(Context context, String name) {
        // Stays 0 when the named resource does not exist or its lookup throws NotFoundException.
        int result = 0;
        try {
            int id = context.getResources().getIdentifier(name, "dimen", "android");
            if (id > 0) {
                DisplayMetrics scaledMetrics = Resources.getSystem().getDisplayMetrics();
                DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                int bigDimen = context.getResources().getDimensionPixelSize(id);
                // Rescales the size by the ratio of system density to context density. For
                // example, 72 px at context density 3.0 with system density 2.0 gives round(72 × 2
                // / 3) = 48.
                result = Math.round(bigDimen * scaledMetrics.density / metrics.density);
            }
        } catch (Resources.NotFoundException e) {
        }
        return result;
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        return getDimenByName(context, "status_bar_height");
    }

    /**
     * 获取底部导航栏高度
     */
    public static int getNavigationBarHeight(Context context) {
        boolean isPortrait = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // The cast means the context must be an Activity, otherwise a ClassCastException is
            // thrown.
            if (hasNavigationBar((Activity) context)) {
                // Portrait and landscape heights are separate platform dimens.
                String key = isPortrait ? "navigation_bar_height" : "navigation_bar_height_landscape";
                return getDimenByName(context, key);
            }
        }
        return 0;
    }

    /**
     * 是否显示导航栏
     */
    private static boolean hasNavigationBar(Activity activityContext) {
        boolean find = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // A non-zero force_fsg_nav_bar global setting (default 0) is taken to mean no
            // navigation bar, so the size comparison below is skipped.
            find = Settings.Global.getInt(activityContext.getContentResolver(), "force_fsg_nav_bar", 0) != 0;
            if (find) {
                return false;
            }
        }

        // A bar is assumed present when the full display is larger than the area the app may use
        // in either dimension.
        Display d = activityContext.getWindowManager().getDefaultDisplay();

        int realHeight = 0, realWidth = 0;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Below JELLY_BEAN_MR1 the real metrics stay at 0, so the comparison can never be positive
        // and the result is false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            d.getRealMetrics(displayMetrics);
        }
        realHeight = displayMetrics.heightPixels;
        realWidth = displayMetrics.widthPixels;

        int displayHeight = 0, displayWidth = 0;
        displayMetrics = new DisplayMetrics();
        d.getMetrics(displayMetrics);
        displayHeight = displayMetrics.heightPixels;
        displayWidth = displayMetrics.widthPixels;
        if (realWidth - displayWidth > 0 || realHeight - displayHeight > 0) {
            find = true;
        }

        return find;
    }
}
