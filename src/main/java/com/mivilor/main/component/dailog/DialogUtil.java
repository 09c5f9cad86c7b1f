/*
 * Builds and shows the app's common dialogs on top of the CustomDialog and SingleChoiceDialog
 * builders: yes/no confirm dialogs, a button-less content dialog, a single-choice list, a
 * picker-view dialog and a customer-service dial prompt. Most show methods follow one order: fill
 * the builder, create the Dialog, resize its window with setCustomDialogSize, set cancel
 * behaviour, then show it. Clicks reach callers through three small callback interfaces, each
 * checked for null before it is called, so callers may pass null for any of them. Everything is
 * static and no state is kept between calls.
 */
package com.mivilor.main.component.dailog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 一些基本Dialog创建的工具类
 */
public class DialogUtil {
    /**
     * Removes "台湾" from choiceItems, wires item taps to the single-item listener and adds a
     * negative button only when negative is non-empty. choiceItems must be non-null and is changed
     * in place, so the caller's list loses the entry too. List.remove(Object) drops only the first
     * equal element, and a fixed-size list such as one from Arrays.asList throws
     * UnsupportedOperationException when the entry is present.
     */
    public static void showDialogSingleChoice(final Activity context, String title,
                                              int selectItem,
                                              List<String> choiceItems,
                                              final SingleItemsButtonClickListener singleItemsButtonClickListener,
                                              String negative,
                                              final PositiveButtonClickListener positiveButtonClickListener) {
        if (choiceItems.contains("台湾"))
            choiceItems.remove("台湾");//选项中去掉台湾
        SingleChoiceDialog.Builder builderSs = new SingleChoiceDialog.Builder(context);
        if (title != null && !title.equals(""))
            builderSs.setTitle(title);
        // selectItem is the initially checked index; the listener gets the tapped index within the
        // list after the removal above.
        builderSs.setSingleChoiceItems(choiceItems, selectItem,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (singleItemsButtonClickListener != null)
                    singleItemsButtonClickListener.setSingleChoiceItems(dialogInterface, i);
            }
        });
        if (!TextUtils.isEmpty(negative))
            builderSs.setNegativeButton(negative, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (positiveButtonClickListener != null)
                        positiveButtonClickListener.setPositiveButton(dialogInterface, i);
                }
            });
        // The window size is set after create() because it is read from the Dialog's own window,
        // and before show() so the dialog first appears at that width.
        Dialog dialog = builderSs.create();
        setCustomDialogSize(context, dialog);
        dialog.show();
    }

    /**
     * Copies the array into a new ArrayList, keeping order and duplicates, so the caller's array
     * is never altered, then hands the list to the List overload.
     */
    public static void showDialogSingleChoice(final Activity context, String title, int selectItem,
                                              String[] choiceItems,
                                              final SingleItemsButtonClickListener singleItemsButtonClickListener,
                                              String negative,
                                              final PositiveButtonClickListener positiveButtonClickListener) {
        List<String> list = new ArrayList<>();
        Collections.addAll(list,choiceItems);
        if (list.contains("台湾"))
            list.remove("台湾");//选项中去掉台湾
        showDialogSingleChoice(context,title,selectItem,
                               list,singleItemsButtonClickListener,
                               negative,positiveButtonClickListener);
    }

    /**
     * 显示一个没有按钮的dialog,set-cancel都为true.
     *
     * @param context     the show context
     * @param title       the title of dialog
     * @param contentView the view of content
     */
    public static Dialog showDialogNoButton(final Activity context, String title, View contentView) {
        // Returns the shown dialog so the caller can close it later, since it has no button; back
        // key and outside touches also cancel it.
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        if (title != null && !title.equals("")) {}
        builder.setTitle(title);
        builder.setContentView(contentView);
        Dialog dialog = builder.create();
        setCustomDialogSize(context, dialog);
        //设置可按返回键关闭
        dialog.setCancelable(true);
        //设置点击外部可关闭
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }

    /**
     * 创建一个有yes和no按钮的dialog
     *
     * @param context     the show context
     * @param title       the title of dialog
     * @param message     the message of dialog
     * @param yes         the yes button name
     * @param no          the no button name
     * @param positiveButtonClickListener
     * @param negativeButtonClickListener
     */
    public static void showDialog(Activity context, String title, String message,
                                  String yes, String no, PositiveButtonClickListener positiveButtonClickListener,
                                  NegativeButtonClickListener negativeButtonClickListener) {
        // Delegates with a null cancel listener.
        showDialog(context, title, message, yes, no, positiveButtonClickListener, negativeButtonClickListener, null);
    }

    /**
     * Takes a plain Context rather than an Activity, so it cannot use setCustomDialogSize, which
     * needs the Activity's WindowManager, and keeps the builder's default width. It cannot be
     * closed with the back key, so only its buttons close it.
     */
    public static void showDialogForCore(Context context, String title, String message,
                                  String yes, String no, final PositiveButtonClickListener positiveButtonClickListener,
                                  final NegativeButtonClickListener negativeButtonClickListener,
                                  final DialogInterface.OnCancelListener oncancel) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        if (title != null && !title.equals(""))
        builder.setTitle(title);
        if (message != null && !message.equals(""))
        builder.setMessage(message);
        builder.setPositiveButton(yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (positiveButtonClickListener != null)
                    positiveButtonClickListener.setPositiveButton(dialog, which);
            }
        });
        // The negative button is added only for a non-empty label; the positive button is always
        // added, whatever yes holds.
        if (no != null && !no.equals(""))
        builder.setNegativeButton(no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (negativeButtonClickListener != null)
                    negativeButtonClickListener.setNegativeButton(dialog, which);
            }
        });
        final Dialog dialog = builder.create();
        // The window type and flags are set after create() and before show(), while the window is
        // not yet on screen.
        Window w = dialog.getWindow();
        // 系统级窗口类型，可脱离Activity显示
        w.setType(2007);
        // 布局铺满整个屏幕
        w.addFlags(768);

        dialog.setOnCancelListener(oncancel);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Full form of the confirm dialog. oncancel may be null; it runs when the dialog is cancelled
     * (for example by the back key), not when code calls dismiss().
     */
    public static void showDialog(Activity context, String title, String message,
                                  String yes, String no, final PositiveButtonClickListener positiveButtonClickListener,
                                  final NegativeButtonClickListener negativeButtonClickListener,
                                  final DialogInterface.OnCancelListener oncancel) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        if (title != null && !title.equals(""))
        builder.setTitle(title);
        if (message != null && !message.equals(""))
        builder.setMessage(message);
        builder.setPositiveButton(yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (positiveButtonClickListener != null)
                    positiveButtonClickListener.setPositiveButton(dialog, which);
            }
        });
        // As above, a null or empty no gives a single-button dialog.
        if (no != null && !no.equals(""))
        builder.setNegativeButton(no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (negativeButtonClickListener != null)
                    negativeButtonClickListener.setNegativeButton(dialog, which);
            }
        });
        Dialog dialog = builder.create();
        setCustomDialogSize(context, dialog);
        dialog.setOnCancelListener(oncancel);
        dialog.show();
    }


    /*
    * 需要按下按钮才会消失
    */
    public static void showDialogForForce(Activity context, String title, String message,
                                  String yes, String no, PositiveButtonClickListener positiveButtonClickListener,
                                  NegativeButtonClickListener negativeButtonClickListener) {
        // Same title, message and button layout as showDialog, but it registers no cancel
        // listener.
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        if (title != null && !title.equals(""))
        builder.setTitle(title);
        if (message != null && !message.equals(""))
        builder.setMessage(message);
        builder.setPositiveButton(yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (positiveButtonClickListener != null)
                    positiveButtonClickListener.setPositiveButton(dialog, which);
            }
        });
        if (no != null && !no.equals(""))
        builder.setNegativeButton(no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (negativeButtonClickListener != null)
                    negativeButtonClickListener.setNegativeButton(dialog, which);
            }
        });
        Dialog dialog = builder.create();
        setCustomDialogSize(context, dialog);
        //设置不可按返回键删除
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Sets the window width to 70% of the Activity's default display width and leaves height and
     * other attributes as they are. For a 1080 px wide display, 1080 * 0.7 = 756 px; the int cast
     * truncates, so 1081 gives 756.7 → 756.
     */
    public static void setCustomDialogSize(Activity context, Dialog dialog) {
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        WindowManager m = context.getWindowManager();
        Display d = m.getDefaultDisplay();
        lp.width = (int) (d.getWidth() * 0.7);
        dialogWindow.setAttributes(lp);
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in, and the user still has to place the
     * call, so no call permission is needed. The null negative listener means the cancel button
     * runs no callback of its own.
     */
    public static void showCustomerServiceDialog(final Activity context) {
        showDialog(context, "拨打客服电话", "拨打\"400-000-0000\"联系客服,客服工作时间:每日8:00-24:00",
                "拨号", "取消", new PositiveButtonClickListener() {
                    @Override
                    public void setPositiveButton(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
                        context.startActivity(intent);
                    }
                }, null
        );
    }

    /**
     * Wraps a caller-supplied view with fixed "确定"/"取消" buttons; a null or empty title falls back
     * to "请选择".
     */
    public static void showChooseDateDialog(Activity context, String title, View v,
                                            final PositiveButtonClickListener positiveButtonClickListener,
                                            final NegativeButtonClickListener negativeButtonClickListener) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        // TextUtils.isEmpty treats null and "" alike, so both give the default title.
        builder.setTitle(TextUtils.isEmpty(title) ? "请选择" : title);
        builder.setContentView(v);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (positiveButtonClickListener != null)
                    positiveButtonClickListener.setPositiveButton(dialog, which);

            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (negativeButtonClickListener != null)
                    negativeButtonClickListener.setNegativeButton(dialog, which);
            }
        });
        // Resized like the other Activity dialogs before showing.
        Dialog dialog = builder.create();
        setCustomDialogSize(context, dialog);
        dialog.setOnCancelListener(null);
        dialog.show();
    }

    /**
     * the interface of button onclick
     */
    public interface PositiveButtonClickListener {
        /**
         * Called when the button it is attached to is clicked, with the dialog and the which value
         * from the builder's click listener.
         */
        void setPositiveButton(DialogInterface dialog, int which);
    }

    /**
     * the interface of singleItems onclick
     */
    public interface SingleItemsButtonClickListener {
        /**
         * Receives the dialog and the index of the tapped item in the list passed to the builder.
         */
        void setSingleChoiceItems(DialogInterface dialog, int which);
    }

    /**
     * the interface of button onclick
     */
    public interface NegativeButtonClickListener {
        /**
         * Called when the negative button is clicked; dialogs built without a negative label never
         * call it.
         */
        void setNegativeButton(DialogInterface dialog, int which);
    }

}
