/*
 * A ScrollView that, once slide is enabled, moves its grandparent PullToRefreshScrollView (handled
 * as a LinearLayout) between scrollY 0 and slideS when this view is scrolled to its bottom.
 * dispatchTouchEvent follows the raw finger Y. While a drag moves the grandparent, it scrolls that
 * container directly and sends ACTION_CANCEL to the content so no tap is registered. On release,
 * SmoothScrollRunnable snaps the grandparent to 0 or slideS over 190 ms. onInterceptTouchEvent
 * lets mostly horizontal gestures through to children. enableSlide must be called first, and the
 * grandparent is found on the first touch.
 */
package com.mivilor.main.component.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mivilor.main.framework.R;

/**
 * 自定义可以滑动的ScrollView
 * 通过滚动外层容器的方式实现
 * 开启滑动时，其祖父视图需为id为pull_refresh_scrollview的PullToRefreshScrollView
 */
public class FloatScrollView extends ScrollView {
    /**
     * The last position and the summed x and y movement since ACTION_DOWN, used to tell horizontal
     * gestures from vertical ones.
     */
    private float xLastViewPager;
    private float yLastViewPager;

    private float xDistanceViewPager;
    private float yDistanceViewPager;
    /**
     * Runs the snap animation frames on the thread that built the view.
     */
    private final Handler handler = new Handler();
    //滑动监听
    private OnScrollChangedListener onScrollChangedListener = null;
    //最小滑动距离
    private int mTouchSlop = 0;
    //是否开启滑动及滑动距离
    private boolean isSlidEnable = false;
    /**
     * Full travel of the grandparent's scrollY. The grandparent is kept between 0 and this value,
     * which is 0 while disabled.
     */
    private int slideS = 0;
    /**
     * True when this view cannot scroll further down or the grandparent is already moved. Only
     * then does a move drive the grandparent.
     */
    private boolean isBottomed = false;
    //y轴初始位置
    private float downY = 0;
    //y轴上次位置
    private float lastY = 0;
    //滑动方向 1=up 2=down
    private int lashDirect = 0;
    //滑动控制容器
    private LinearLayout parent = null;
    //滑动对象
    private SmoothScrollRunnable currentSmoothScrollRunnable;

    public FloatScrollView(Context context) {
        super(context);
        // The system touch slop is the cut-off between a small movement and a real flick when the
        // finger is released.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public FloatScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public FloatScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedListener != null) {
            onScrollChangedListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    public final void setOnScrollChangedListener(OnScrollChangedListener l) {
        this.onScrollChangedListener = l;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (onScrollChangedListener != null) {
            onScrollChangedListener.onSizeChanged(this, w, h, oldw, oldh);
        }
    }

    /**
     * Only turns the slide behaviour off and leaves the grandparent at whatever offset it has now.
     */
    public void disableSlide() {
        this.isSlidEnable = false;
        slideS = 0;
    }

    public void enableSlide(int scrollY) {
        this.isSlidEnable = true;
        this.slideS = scrollY;
    }

    /**
     * Sums absolute x and y movement since DOWN. Moves of (5,2) then (3,4) give x 8 and y 6, so
     * true is returned, as it is for every later MOVE while x stays ahead. Other actions return
     * false.
     */
    private boolean isInterceptForViewPager(MotionEvent ev) {
        boolean interceptViewPager = false;
        switch (ev.getAction()) {

            case MotionEvent.ACTION_DOWN:
                yDistanceViewPager = xDistanceViewPager = 0f;
                xLastViewPager = ev.getX();
                yLastViewPager = ev.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                final float curX = ev.getX();
                final float curY = ev.getY();
                xDistanceViewPager += Math.abs(curX - xLastViewPager);
                yDistanceViewPager += Math.abs(curY - yLastViewPager);
                xLastViewPager = curX;
                yLastViewPager = curY;
                if (xDistanceViewPager > yDistanceViewPager) {
                    interceptViewPager = true;
                }
                break;
        }
        return interceptViewPager;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false keeps horizontal drags going to the child, for example a pager.
        if (isInterceptForViewPager(ev)) {
            return false;
        }
        // While the grandparent is moved, a down, up or cancel is intercepted so the children do
        // not treat it as a tap.
        if (isSlidEnable && parent != null && (ev.getAction() == MotionEvent.ACTION_DOWN || ev.getAction() == MotionEvent.ACTION_CANCEL || ev.getAction() == MotionEvent.ACTION_UP)) {
            int nowY = parent.getScrollY();
            if (nowY != 0) {
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isSlidEnable) {
            if (parent == null) {
                // Looked up two levels up on each event until a match is found. Any other ancestor
                // leaves normal ScrollView behaviour.
                View pa = (View) getParent().getParent();
                if (!(pa instanceof PullToRefreshScrollView) || pa.getId() != R.id.pull_refresh_scrollview) {
                    return super.dispatchTouchEvent(ev);
                }
                parent = (LinearLayout) pa;
            }
            final PullToRefreshScrollView prsv = (PullToRefreshScrollView) parent;
            // During a refresh, touches go through unchanged so they do not fight the
            // pull-to-refresh container.
            if (prsv.isRefreshing()) {
                return super.dispatchTouchEvent(ev);
            } else {
                //变化值
                float y = ev.getRawY();
                //停止smooth
                if (currentSmoothScrollRunnable != null) {
                    // Any touch stops a running snap, so the finger takes over from wherever the
                    // animation left the grandparent.
                    currentSmoothScrollRunnable.stop();
                }
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastY = y;
                        downY = y;
                        // Bottom check: with range 2000, height 800 and scrollY 1200, the range is
                        // not more than 2000, so the view is at its bottom. Content shorter than
                        // the view also counts.
                        if (computeVerticalScrollRange() <= getScrollY() + getHeight()) {
                            isBottomed = true;
                        } else {
                            isBottomed = false;
                        }
                        // A moved grandparent counts as bottomed, so a drag keeps moving it even
                        // if this view could still scroll.
                        if (parent.getScrollY() != 0) isBottomed = true;
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        lastY = 0;
                        isBottomed = false;
                        // Zero means the last move did not drive the grandparent, so the halfway
                        // rule picks the direction. With slideS 300 and the grandparent at 160,
                        // 160 is past 150, so it snaps toward 300.
                        if (lashDirect == 0) {
                            if (parent.getScrollY() > slideS / 2) {
                                lashDirect = 2;
                            } else {
                                lashDirect = 1;
                            }
                        }
                        // Direction 1 means the finger was moving down, pulling the grandparent
                        // toward 0. Already at 0, the event falls through to the normal dispatch.
                        if (lashDirect == 1) {
                            if (parent.getScrollY() == 0)
                                break;
                            // With slideS 300, 270 is above 255. If the finger also moved down by
                            // less than the slop since DOWN, the grandparent returns to 300.
                            int currSY = parent.getScrollY();
                            //超过85% 且滑动距离小于阈值时滚动到最大值
                            if (currSY > slideS * 0.85) {
                                if ((y - downY) < mTouchSlop) {
                                    smoothScrollTo(slideS);
                                } else {
                                    smoothScrollTo(0);
                                }
                            } else {
                                //反之弹回去
                                smoothScrollTo(0);
                            }
                            // The child gets a cancel and false is returned, so the release is not
                            // passed on as a click.
                            cancelAction(ev);
                            return false;
                        } else if (lashDirect == 2) {
                            if (parent.getScrollY() == slideS)
                                break;
                            // With slideS 300, 30 is below 45. If the finger also moved up by less
                            // than the slop, the grandparent goes back to 0.
                            int currSY = parent.getScrollY();
                            //低于15% 且滑动距离小于阈值时滚动回顶部
                            if (currSY < slideS * 0.15) {
                                if ((downY - y) < mTouchSlop) {
                                    smoothScrollTo(0);
                                } else {
                                    smoothScrollTo(slideS);
                                }
                            } else {
                                //反之滚动到最大值
                                smoothScrollTo(slideS);
                            }
                            cancelAction(ev);
                            return false;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Cleared on every move and set again only when this move drives the
                        // grandparent, so a release after an ordinary scroll uses the halfway
                        // rule.
                        lashDirect = 0;
                        if (computeVerticalScrollRange() <= getScrollY() + getHeight()) {
                            isBottomed = true;
                        } else {
                            isBottomed = false;
                        }
                        if (parent.getScrollY() != 0) isBottomed = true;
                        if (isBottomed) {
                            int now = parent.getScrollY();
                            // The finger moving up raises scrollY by the same amount. With now
                            // 100, lastY 500 and y 480, sc is 120, clamped to the range 0 to
                            // slideS.
                            int sc = now + (int) (lastY - y);
                            if (sc < 0) sc = 0;
                            else if (sc > slideS) sc = slideS;
                            // Finger moving down: the grandparent moves only while it is above 0.
                            // At 0 the move passes on and scrolls this view's content.
                            if (lastY < y) {
                                if (now != 0) {
                                    parent.scrollTo(0, sc);
                                    lashDirect = 1;
                                    lastY = y;
                                    cancelAction(ev);
                                    return false;
                                }
                            } else if (lastY > y) {
                                // Finger moving up: the grandparent moves until it reaches slideS,
                                // and after that the content scrolls.
                                if (now != slideS) {
                                    parent.scrollTo(0, sc);
                                    lashDirect = 2;
                                    lastY = y;
                                    cancelAction(ev);
                                    return false;
                                }
                            }
                        }
                        // Updated even when the grandparent did not move, so the next delta is
                        // measured from here.
                        lastY = y;
                        break;
                }
                boolean result = true;
                // Any exception from the normal dispatch is dropped and the event is reported as
                // handled.
                try {
                    result = super.dispatchTouchEvent(ev);
                } catch (Exception ignore) {
                }
                return result;
            }
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    /**
     * 取消点击
     */
    private void cancelAction(MotionEvent ev) {
        // A copy is changed to cancel so the caller's event stays as it was, and the copy is
        // recycled afterwards. Child 0 is this ScrollView's only content view.
        MotionEvent obtain = MotionEvent.obtain(ev);
        obtain.setAction(MotionEvent.ACTION_CANCEL);
        getChildAt(0).dispatchTouchEvent(obtain);
        obtain.recycle();
    }

    /**
     * Smooth scroll the parent container to position.
     *
     * @param y - Y Value to scroll to
     */
    protected final void smoothScrollTo(int y) {
        // Stops any earlier animation so two runnables do not move the grandparent at once.
        if (null != currentSmoothScrollRunnable) {
            currentSmoothScrollRunnable.stop();
        }
        // No animation starts when the grandparent is already at the target.
        if (parent.getScrollY() != y) {
            this.currentSmoothScrollRunnable = new SmoothScrollRunnable(handler, parent.getScrollY(), y);
            handler.post(currentSmoothScrollRunnable);
        }
    }

    /**
     * An abstract class rather than an interface, so that overriding onSizeChanged is optional.
     */
    public static abstract class OnScrollChangedListener {
        public abstract void onScrollChanged(View who, int l, int t, int oldl, int oldt);

        public void onSizeChanged(View who, int w, int h, int oldw, int oldh) {
        }
    }

    final class SmoothScrollRunnable implements Runnable {
        static final int ANIMATION_DURATION_MS = 190;
        /**
         * Equals 16 with integer division and is used as the delay in milliseconds between frames.
         */
        static final int ANIMATION_FPS = 1000 / 60;

        private final Interpolator interpolator;
        private final int scrollToY;
        private final int scrollFromY;
        private final Handler handler;

        private boolean continueRunning = true;
        private long startTime = -1;
        private int currentY = -1;

        public SmoothScrollRunnable(Handler handler, int fromY, int toY) {
            this.handler = handler;

            this.scrollFromY = fromY;
            this.scrollToY = toY;
            this.interpolator = new AccelerateDecelerateInterpolator();
        }

        @Override
        public void run() {

            /**
             * Only set startTime if this is the first time we're starting,
             * else actually calculate the Y delta
             */
            if (startTime == -1) {
                // The first run only records the start time; movement begins with the next frame
                // about 16 ms later.
                startTime = System.currentTimeMillis();
            } else {

                /**
                 * Elapsed time normalized to the range 0..1000
                 */
                long normalizedTime = (1000 * (System.currentTimeMillis() - startTime)) / ANIMATION_DURATION_MS;
                normalizedTime = Math.max(Math.min(normalizedTime, 1000), 0);

                final int deltaY = Math.round((scrollFromY - scrollToY) * interpolator.getInterpolation(normalizedTime / 1000f));
                this.currentY = scrollFromY - deltaY;
                parent.scrollTo(0, currentY);
            }
            // Asks this view to scroll past its range, which ScrollView limits to the bottom, so
            // the content stays at its bottom while the grandparent moves.
            scrollTo(0, computeVerticalScrollRange() + getHeight());

            // If we're not at the target Y, keep going...
            if (continueRunning && scrollToY != currentY) {
                handler.postDelayed(this, ANIMATION_FPS);
            }
        }

        /**
         * Removes any pending frame and keeps continueRunning false, so a stopped runnable never
         * continues; smoothScrollTo creates a new one.
         */
        public void stop() {
            this.continueRunning = false;
            this.handler.removeCallbacks(this);
        }
    }
}
