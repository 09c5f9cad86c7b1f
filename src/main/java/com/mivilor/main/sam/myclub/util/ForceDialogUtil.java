/*
 * Shows a fixed notice that the feature is not yet available. showDialog builds a ForceDialog with
 * one confirm button. setCustomDialogSize then rewrites the window's width after create and before
 * show.
 */
package com.mivilor.main.sam.myclub.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import com.mivilor.main.sam.myclub.dialog.ForceDialog;

public class ForceDialogUtil {

    public static void showDialog(Activity context) {
        ForceDialog.Builder builder = new ForceDialog.Builder(context);
        builder.setTitle("该功能暂不支持，敬请期待");
        builder.setPositiveButtonText("确定");
        Dialog dialog = builder.create();
        setCustomDialogSize(context, dialog);
        dialog.show();
    }
    /**
     * 调整dialog的宽度
     *
     * @param context  context
     * @param customDialog customDialog
     */
    public static void setCustomDialogSize(Activity context, Dialog customDialog) {
        Window customDialogWindow = customDialog.getWindow();
        WindowManager.LayoutParams lp = customDialogWindow.getAttributes();
        WindowManager windowManager = context.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        // The width is 70% of the default display's pixel width, truncated, so a 1080-pixel
        // display gives 756. Only width is changed, and the other attributes are written back as
        // read.
        lp.width = (int) (display.getWidth() * 0.7);
        customDialogWindow.setAttributes(lp);
    }
}
