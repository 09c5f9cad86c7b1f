/*
 * Static helpers that show a typed message over the current activity for up to five seconds. Each
 * public method passes its type to showMessage. showMessage inflates message_layout with an icon
 * and text, using a default word for the type when the message is blank. It then shows the view in
 * a full-screen popup and starts a CustomCountDown. The popup closes on a tap, on the back key, or
 * when the countdown finishes. Any dismissal also cancels the timer.
 */
package cn.velveren.app.ui.weidget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.velveren.app.R;

public class CustomMessage {
    
    /**
     * 提示
     */
    private static final int PROMPT = 1;
    /**
     * 成功
     */
    private static final int SUCCESS = 2;
    /**
     * 失败
     */
    private static final int FAILURE = 3;
    /**
     * 错误
     */
    private static final int ERROR = 4;
    /**
     * 警告
     */
    private static final int WARNING = 5;
    /**
     * 倒计时毫秒数
     */
    private static final int COUNTDOWN = 5000;
    
    public static void prompt(Context context, String message) {
        showMessage(context, PROMPT, message);
    }
    
    public static void success(Context context, String message) {
        showMessage(context, SUCCESS, message);
    }
    
    public static void failure(Context context, String message) {
        showMessage(context, FAILURE, message);
    }
    
    public static void error(Context context, String message) {
        showMessage(context, ERROR, message);
    }
    
    public static void warning(Context context, String message) {
        showMessage(context, WARNING, message);
    }
    
    private static void showMessage(final Context context, int type, String message) {
        View view = setMessage(context, type, message);
        setPopupWindow(context, view);
    }
    
    /**
     * The context must be an Activity. The popup is focusable, so it receives the key events that
     * the back-key handler below relies on.
     */
    private static void setPopupWindow(final Context context, View view) {
        final PopupWindow popupWindow = new PopupWindow(view, LayoutParams.FILL_PARENT, 
                LayoutParams.FILL_PARENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), 
                Gravity.CENTER, 0, 0);
        // The timer starts only after the popup is on screen, so the five seconds count from its
        // appearance.
        final CustomCountDown customCountDown = setCountDown(popupWindow);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close(popupWindow);
                if (customCountDown != null) {
                    customCountDown.cancel();
                }
            }
        });
        View lineatLayout = view.findViewById(R.id.message_linearlayout);
        lineatLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
                    close(popupWindow);
                    if (customCountDown != null) {
                        customCountDown.cancel();
                    }
                    return true;
                }
                return false;
            }
        });
        // Covers dismissals that bypass the handlers above, such as outside touches, so a
        // dismissed popup never leaves a running timer.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (customCountDown != null) {
                    customCountDown.cancel();
                }
            }
        });
    }
    
    private static CustomCountDown setCountDown(final PopupWindow popupWindow) {
        // No view is attached and ticks do nothing; only onFinish matters here.
        final CustomCountDown customCountDown = new CustomCountDown(COUNTDOWN, 1000L, null, new OnCountDownListener() {
            @Override
            public void onTick(CustomCountDown countDown, View view, long millisUntilFinished) {}

            @Override
            public void onFinish(CustomCountDown countDown, View view) {
                close(popupWindow);
                if (countDown != null) {
                    countDown.cancel();
                }
            }
        });
        customCountDown.start();
        return customCountDown;
    }
    
    private static void close(PopupWindow popupWindow) {
        // The isShowing check makes repeated closes harmless, for example a tap arriving after the
        // timer has already closed the popup.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
    
    private static View setMessage(Context context, int type, String message) {
        Drawable drawable = null;
        // Every type uses the same drawable, so types differ only in their default text. For
        // example, success(context, "  ") shows the success word. An unknown type would leave the
        // drawable null and the message unchanged.
        switch (type) {
            case PROMPT :
                drawable = context.getResources().getDrawable(R.drawable.prompt);
                if (message == null || "".equals(message.trim())) {
                    message = "提示！";
                }
                break;
            case SUCCESS :
                drawable = context.getResources().getDrawable(R.drawable.prompt);
                if (message == null || "".equals(message.trim())) {
                    message = "成功！";
                }
                break;
            case FAILURE :
                drawable = context.getResources().getDrawable(R.drawable.prompt);
                if (message == null || "".equals(message.trim())) {
                    message = "失败！";
                }
                break;
            case ERROR :
                drawable = context.getResources().getDrawable(R.drawable.prompt);
                if (message == null || "".equals(message.trim())) {
                    message = "错误！";
                }
                break;
            case WARNING :
                drawable = context.getResources().getDrawable(R.drawable.prompt);
                if (message == null || "".equals(message.trim())) {
                    message = "警告！";
                }
                break;
        }
        return setMessage(context, drawable, message);
    }
    
    private static View setMessage(Context context, Drawable drawable, String message) {
        // The view is inflated without a parent because the popup window hosts it.
        View view = LayoutInflater.from(context).inflate(R.layout.message_layout, null, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.message_imageview);
        TextView textView = (TextView) view.findViewById(R.id.message_textview);
        imageView.setImageDrawable(drawable);
        textView.setText(message);
        return view;
    }
    
}
