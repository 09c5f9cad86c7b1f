/*
 * Collects UI helpers for the widgets: colour parsing with a fallback, dp to px conversion, theme
 * dimension lookup, float comparison, and main-thread posting. Methods with no Context argument
 * read resources and the theme from the Application in GlobalConfig, so they need
 * GlobalConfig.init first.
 */
package cn.velveren.app.widget.pulltorefresh.util;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.srmsdk.logutil.LogUtil;

import java.util.Collection;

import cn.velveren.app.widget.pulltorefresh.config.GlobalConfig;

public class UiUtils {

    /**
     * Runnables given to post travel as the message callback and run before handleMessage is
     * reached. This override therefore runs only Runnables sent as msg.obj, logging any exception
     * instead of crashing the main thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            try {
                if (msg.obj instanceof Runnable) {
                    ((Runnable) msg.obj).run();
                }
            } catch (Exception e) {
                LogUtil.INSTANCE.e(e);
            }
            super.handleMessage(msg);
        }
    };

    public static int parseColor(String color) {
        return parseColor(color, 0);
    }

    /**
     * Null or empty input returns defaultColor without parsing. Other input is trimmed first, so "
     * #FF0000 " parses. Text that Color.parseColor rejects is logged under ColorError and also
     * returns defaultColor.
     */
    public static int parseColor(String color, int defaultColor) {
        try {
            if (!TextUtils.isEmpty(color)) {
                return Color.parseColor(color.trim());
            }
        } catch (Exception e) {
            Logger.error("ColorError", e);
        }
        return defaultColor;
    }

    /**
     * 获取最小边。
     *
     * @return 最小边。
     */
    public static int getMinScreenSize() {
        Context context = GlobalConfig.getApplication();
        // The smaller of width and height, so for a 1080 by 2340 display the result is 1080 in
        // either orientation.
        return Math.min(context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels);
    }

    public static int getStyledDimension(int[] attrs, int defaultValue) {
        return getStyledDimension(attrs, 0, defaultValue);
    }

    /**
     * Falls back to defaultValue when attrs is null or no Application is set. The TypedArray is
     * recycled after one read, so the value is copied out first.
     */
    public static int getStyledDimension(int[] attrs, int index, int defaultValue) {
        if (attrs == null || getTheme() == null) {
            return defaultValue;
        }
        TypedArray typedArray = getTheme().obtainStyledAttributes(attrs);
        if (typedArray == null) {
            return defaultValue;
        }
        int value = typedArray.getDimensionPixelSize(index, defaultValue);
        typedArray.recycle();
        return value;
    }

    public static Resources.Theme getTheme() {
        Context context = GlobalConfig.getApplication();
        return context != null ? context.getTheme() : null;
    }

    public static int dipToPx(Context context, float f) {
        // Adding 0.5 before truncation rounds positive results to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) ((f * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    /**
     * 按当前设备的density把dip转换为px
     *
     * @return px值，获取density失败时为0
     */

    public static int dipToPx(float dipValue) {
        final float scale;
        try {
            // If GlobalConfig has no Application, getAppResources throws NullPointerException, and
            // the catch below returns 0.
            scale = getAppResources().getDisplayMetrics().density;
            return (int) (dipValue * scale + 0.5f);
        } catch (Exception e) {
            LogUtil.INSTANCE.e(e);
        }
        return 0;
    }

    public static Resources getAppResources() {
        // Off the main thread, this polls every 5 ms until resources are non-null. On the main
        // thread it returns at once, even if the value is null.
        Resources resources = GlobalConfig.getApplication().getResources();
        boolean not_m_thread = isNotMainThread();

        // 非主线程时等待Resources可用
        while (resources == null && not_m_thread) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {

            }
            resources = GlobalConfig.getApplication().getResources();
        }
        return resources;
    }

    public static boolean isNotMainThread() {
        return Thread.currentThread() != Looper.getMainLooper().getThread();
    }

    /**
     * 保留的精度范围
     */
    private static final float PRICISION_RANGE = 0.000000001f;

    /**
     * The tolerance is 1e-9, so only very close values match. For example, 1.0f and the next float
     * above it differ by about 1.2e-7 and compare unequal.
     */
    public static boolean isNearlyEqual(float a, float b) {
        return Math.abs(a - b) < PRICISION_RANGE;
    }

    public static boolean isEmpty(Collection list) {
        return list == null || list.size() == 0;
    }

    /**
     * Causes the Runnable r to be added to the message queue. The runnable will be run on the
     * main thread.
     *
     * @param r The runnable to be run on main thread.
     */
    public static void post(Runnable r) {
        mainHandler.post(r);
    }

    /**
     * Causes the Runnable r to be added to the message queue, to be run after the specified amount of time elapses. The
     * runnable will be run on the main thread.
     *
     * @param r
     * @param delayMillis
     */
    public static void postDelayed(Runnable r, long delayMillis) {
        mainHandler.postDelayed(r, delayMillis);
    }

    /**
     * Remove the Runnable r from the message queue.
     *
     * @param r
     */
    public static void removeCallbacks(Runnable r) {
        // Only removes pending posts of this same Runnable instance on mainHandler; one that has
        // already started is not stopped.
        mainHandler.removeCallbacks(r);
    }

}
