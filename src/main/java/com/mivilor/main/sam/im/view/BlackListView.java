/*
 * Shows a short message in a small overlay window near the bottom of the activity, then removes it
 * by itself 5 seconds after the latest show. show adds the inflated layout through the activity's
 * WindowManager and then sets the text. hide removes the layout. The isAttached flag is shared by
 * both, so the layout is never added twice or removed while absent. Each show call resets the
 * timer, so the overlay stays up for 5 seconds after the most recent message.
 */
package com.mivilor.main.sam.im.view;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivilor.main.sam.myclub.R;

public class BlackListView {
    /**
     * True while blackListLL is added to windowManager; show and hide are the only paths that
     * change it.
     */
    private boolean isAttached = false;

    private final Activity activity;
    private final LayoutParams lp;
    private final WindowManager windowManager;
    private final Runnable blackListViewThread;
    private LinearLayout blackListLL;
    private TextView blackListMsgTv;

    public BlackListView(final Activity activity) {
        this.activity = activity;

        // Posted on the overlay view's own queue, so the automatic hide runs on the UI thread, the
        // same as show and hide.
        blackListViewThread = new Runnable() {
            @Override
            public void run() {
                hide();
            }
        };

        // 加载 View
        blackListLL = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.im_black_list_message_view, null);
        blackListMsgTv = (TextView) blackListLL.findViewById(R.id.im_black_list_message_tv);

        // The activity's WindowManager ties the overlay to this activity's window.
        windowManager = activity.getWindowManager();
        // Wrap-content size fits the message. Because the window is not focusable and not
        // touchable, key and touch input still reach the activity underneath. TRANSLUCENT lets the
        // layout's transparent areas show through.
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, LayoutParams.TYPE_APPLICATION, LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT);
        lp.gravity = Gravity.BOTTOM;
        // With BOTTOM gravity, y is measured up from the bottom edge, so the overlay sits 200 px
        // above the bottom of the screen.
        lp.y = 200;
    }

    private void onViewDetachedFromWindow() {
        isAttached = false;
    }

    private void onViewAttachedToWindow() {
        isAttached = true;
    }

    public void show(String message) {
        // A second show while the overlay is visible skips addView, which would otherwise fail for
        // a view already added, and only replaces the text.
        if (!isAttached) {
            windowManager.addView(blackListLL, lp);
            onViewAttachedToWindow();
        }

        updateText(message);
    }

    public void hide() {
        // Does nothing when the overlay is not attached, so the delayed runnable can fire after a
        // manual hide without error.
        if (isAttached) {
            windowManager.removeView(blackListLL);
            onViewDetachedFromWindow();
        }
    }

    private void updateText(String message) {
        blackListMsgTv.setText(message);

        // Cancels any pending hide before posting a new one, so only one timer exists. For
        // example, show at 0 s and again at 3 s hides the overlay at 8 s, not at 5 s.
        blackListLL.removeCallbacks(blackListViewThread);
        blackListLL.postDelayed(blackListViewThread, 5 * 1000);
    }
}
