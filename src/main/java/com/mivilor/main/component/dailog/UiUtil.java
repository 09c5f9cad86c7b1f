/*
 * An instance ties one ProgressDialog to one activity. showProgress creates the dialog on its
 * first call, updates its cancel flags on every call and shows it if it is hidden. cancelProgress
 * dismisses it but keeps it for reuse. The static helpers need no instance, and the toasts go
 * through AppContext.APP, so they need no activity.
 */
package com.mivilor.main.component.dailog;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.mivilor.main.core.app.AppContext;

import java.util.List;

/**
 * Toasts, view lookup, the soft keyboard and one screen's progress dialog.
 */
public class UiUtil {
    private final Activity activity;
    private ProgressDialog progress;

    public UiUtil(Activity activity) {
        this.activity = activity;
    }

    public void showProgress() {
        showProgress(true);
    }

    /**
     * Back closes the dialog unless canBack is false; a touch outside never closes it through
     * these overloads.
     */
    public void showProgress(boolean canBack) {
        showProgress(canBack, false);
    }

    public void showProgress(boolean canBack, boolean cancelOnTouch) {
        // A finishing activity cannot show a dialog, so the call is skipped.
        if (activity.isFinishing()) {
            return;
        }
        if (progress == null) {
            progress = new ProgressDialog(activity);
            progress.setMessage("Loading...");
        }
        // The flags are set on every call, so a later call with other flags also changes a dialog
        // that is already open.
        progress.setCancelable(canBack);
        progress.setCanceledOnTouchOutside(cancelOnTouch);
        // Calling this twice leaves one dialog showing, not two.
        if (!progress.isShowing()) {
            progress.show();
        }
    }

    public void cancelProgress() {
        if (progress != null && progress.isShowing()) {
            // The dialog object is kept for the next showProgress.
            progress.dismiss();
        }
    }

    public static void showToast(String msg) {
        Toast.makeText(AppContext.APP, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(int resId) {
        showToast(AppContext.APP.getString(resId));
    }

    public static void showShortToast(String msg) {
        showToast(msg);
    }

    public static void showLongToast(String msg) {
        Toast.makeText(AppContext.APP, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * The cast is unchecked, so a wrong type fails with ClassCastException where the caller uses
     * the result.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T fv(Activity activity, int id) {
        return (T) activity.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T fv(View view, int id) {
        return (T) view.findViewById(id);
    }

    /** The view's text, trimmed. */
    public static String getText(TextView view) {
        return view.getText().toString().trim();
    }

    /**
     * Text made only of whitespace counts as empty, because getText trims it.
     */
    public static boolean isEmpty(TextView view) {
        return getText(view).length() == 0;
    }

    /** The address text with its line breaks and spaces taken out. */
    public static String getAddress(TextView view) {
        // For example, "a b\nc" becomes "abc".
        return getText(view).replaceAll("\\s+", "");
    }

    public static void hideInputMethod(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Whether this app's process is the one in the foreground. */
    public static boolean isForeground() {
        ActivityManager am = (ActivityManager) AppContext.APP.getSystemService(Context.ACTIVITY_SERVICE);
        // A null process list counts as not being in the foreground.
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo p : processes) {
            // Only this process's entry decides the result; if it is not in the list, the answer
            // is false.
            if (p.pid == android.os.Process.myPid()) {
                return p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
