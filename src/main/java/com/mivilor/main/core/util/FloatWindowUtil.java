/*
 * Shows and removes floating overlay windows through the system WindowManager, keyed by layout
 * resource id, so each id has at most one window at a time. showFloatWindow wraps the given or
 * inflated view in a DecorView, sizes the window to the view's measured size and records it in the
 * shared map. hideFloatWindow and clear detach windows and drop their entries, and all three lock
 * on that map. DecorView lets the user drag its own window around the screen within clamped
 * bounds.
 */
package com.mivilor.main.core.util;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.log.Lg;

public class FloatWindowUtil {
    /**
     * Maps a layout id to the DecorView added to the window manager for it; the map is also the
     * lock for every change.
     */
    private static SparseArray<View> floatViews = new SparseArray<View>();

    /**
     * layoutId is only the key here and the content is the caller's view. A second call with an id
     * already shown returns without changes, ignoring the new view, position and alpha.
     */
    public static void showFloatWindow(int layoutId, View view, int x, int y, float alpha) {
        synchronized (floatViews) {
            Context applicationContext = AppContext.APP.getApplicationContext();
            View contentView = floatViews.get(layoutId);
            if (contentView == null) {
                contentView = new DecorView(applicationContext);
                ((DecorView) contentView).addView(
                        view, new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.WRAP_CONTENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT));


                WindowManager.LayoutParams mLayout = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT);

                mLayout.type = 2007;
                mLayout.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR;
                mLayout.gravity = Gravity.LEFT | Gravity.TOP;
                mLayout.alpha = alpha;
                mLayout.format = 1;
                // A measure spec of 0 is UNSPECIFIED, so the view reports its natural size, which
                // then becomes the window's width and height.
                view.measure(0, 0);
                mLayout.width = view.getMeasuredWidth();
                mLayout.height = view.getMeasuredHeight();
                // With the top-left gravity above, x and y are screen pixels from the top-left
                // corner; later drags clamp them, but this first value is used as given.
                mLayout.x = x;//初始位置
                mLayout.y = y;


                WindowManager mWindowManager = (WindowManager) applicationContext.getSystemService(Context.WINDOW_SERVICE);
                mWindowManager.addView(contentView, mLayout);

                // Recorded only after addView returns, so if addView throws, the id stays free for
                // another try.
                floatViews.put(layoutId, contentView);
            }
        }
    }

    /**
     * Inflates a fresh view on every call before the map is checked, so when the id is already
     * shown the new view is simply discarded.
     */
    public static void showFloatWindow(int layoutId, int x, int y, float alpha) {
        LayoutInflater inflater = (LayoutInflater) AppContext.APP.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(layoutId, null);
        showFloatWindow(layoutId, view, x, y, alpha);
    }

    /**
     * Does nothing for an id that is not shown.
     */
    public static void hideFloatWindow(int layoutId) {
        synchronized (floatViews) {
            Context applicationContext = AppContext.APP.getApplicationContext();
            View contentView = floatViews.get(layoutId);
            if (contentView != null) {
                WindowManager mWindowManager = (WindowManager) applicationContext.getSystemService(Context.WINDOW_SERVICE);
                mWindowManager.removeView(contentView);

                floatViews.remove(layoutId);
            }
        }
    }

    public static void clear() {
        synchronized (floatViews) {
            Context applicationContext = AppContext.APP.getApplicationContext();
            int size = floatViews.size();
            // The map is not changed inside the loop; it is emptied in one step only after every
            // view has been detached.
            for (int i = 0; i < size; i++) {
                View contentView = floatViews.valueAt(i);
                WindowManager mWindowManager = (WindowManager) applicationContext.getSystemService(Context.WINDOW_SERVICE);
                mWindowManager.removeView(contentView);
            }
            floatViews.clear();
        }
    }

    /**
     * Root of each float window. It passes taps to its child, takes over a gesture once it becomes
     * a drag, and then moves its own window by the finger's raw screen movement.
     */
    public static class DecorView extends FrameLayout {

        /**
         * Raw screen coordinates of the last point used for movement. They are set on down and
         * again on each consumed move, so deltas are per step.
         */
        private float mLastX = 0;
        private float mLastY = 0;

        /**
         * Distance in pixels a finger must travel before a gesture counts as a drag.
         */
        private int mTouchSlop = 0;
        private WindowManager mManager;

        public DecorView(Context context) {
            super(context);
            init();
        }

        public DecorView(Context context, AttributeSet attrs) {
            super(context, attrs);
            init();
        }


        private void init() {
            mTouchSlop = ViewConfiguration.getTouchSlop();
            mManager = (WindowManager) AppContext.APP.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        }

        /**
         * Always returns true, so once this view handles a down or takes a gesture by
         * interception, it keeps getting the gesture's remaining moves.
         */
        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            Lg.d("onInterceptTouchEvent");

            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mLastX = ev.getRawX();
                    mLastY = ev.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float x = ev.getRawX();
                    float y = ev.getRawY();

                    float deltaX = x - mLastX;
                    float deltaY = y - mLastY;
                    mLastX = ev.getRawX();
                    mLastY = ev.getRawY();

                    // The view was attached with WindowManager.addView, so its layout params are
                    // the window params built in showFloatWindow; changing them and calling
                    // updateViewLayout moves the window.
                    WindowManager.LayoutParams wlp = (WindowManager.LayoutParams) getLayoutParams();
                    // Example: wlp.x is 100 and raw x goes from 300 to 320, giving deltaX 20 and
                    // newX 120.
                    int newX = (int) (wlp.x + deltaX);
                    int newY = (int) (wlp.y + deltaY);

                    //横向屏幕判断
                    if (newX < 0) {
                        newX = 0;
                    }
                    // Keeps the whole width on screen; on a 1080-pixel-wide screen, a
                    // 200-pixel-wide view stops at x 880.
                    if (newX > AppContext.getDeviceInfo().widthPixels - getWidth()) {
                        newX = AppContext.getDeviceInfo().widthPixels - getWidth();
                    }
                    wlp.x = newX;


                    //纵向屏幕判断
                    int statusBarHeight = 36;
                    int titleBarHeight = 96;
                    //避免：被状态栏和标题栏遮住，显示不完全
                    if (newY < statusBarHeight + titleBarHeight) {
                        newY = statusBarHeight + titleBarHeight;
                    }
                    //避免：底部被navigation bar遮住,显示不完全
                    if (newY > AppContext.getDeviceInfo().heightPixels - getHeight()) {
                        newY = AppContext.getDeviceInfo().heightPixels - getHeight();
                    }

                    wlp.x = newX;
                    wlp.y = newY;
                    mManager.updateViewLayout(DecorView.this, wlp);


                    // a fast horizontal swipe dismisses all float windows
                    if (deltaX > 30) {
                        clear();
                    }
                    break;
            }
            return true;
        }

        /**
         * Lets children see the down and small moves, and steals the gesture at the first move
         * past the touch slop; after that, events go to onTouchEvent.
         */
        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            Lg.d("onInterceptTouchEvent");

            boolean result = false;
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Stored here because when a child consumes the down, onTouchEvent never sees
                    // it.
                    mLastX = ev.getRawX();
                    mLastY = ev.getRawY();
                    result = super.onInterceptTouchEvent(ev);
                    break;
                case MotionEvent.ACTION_MOVE:
                    float x = ev.getRawX();
                    float y = ev.getRawY();

                    float deltaX = x - mLastX;
                    float deltaY = y - mLastY;


                    // intercept once the finger moved beyond the touch slop from where it went
                    // down, so the window can be dragged however slowly it moves
                    if (Math.abs(deltaX) >= mTouchSlop
                            || Math.abs(deltaY) >= mTouchSlop) {
                        // Resetting the origin here makes the first move in onTouchEvent measure
                        // from this point, so the window does not jump by the slop distance.
                        mLastX = ev.getRawX();
                        mLastY = ev.getRawY();
                        result = true;
                        break;
                    }
                // Moves still within the slop fall through to here and are left to the default
                // handling.
                default:
                    result = super.onInterceptTouchEvent(ev);
                    break;
            }
            return result;
        }
    }
}
