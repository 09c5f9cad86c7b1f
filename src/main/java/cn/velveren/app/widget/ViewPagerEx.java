/*
 * A ViewPager whose page-change animation time is set through setDuration and whose swipes can be
 * switched off. At construction it swaps ViewPager's internal scroller for a DurationScroller
 * driven by a quintic ease-out curve, and setDuration then forwards to that scroller. The noScroll
 * flag gates both touch handlers, and any exception thrown by the base handlers is logged and the
 * event reported as unhandled.
 */
package cn.velveren.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;

import androidx.viewpager.widget.ViewPager;

import com.tencent.srmsdk.logutil.LogUtil;

import java.lang.reflect.Field;

/**
 * @description: 自行添加移动时间的ViewPager
 */
public class ViewPagerEx extends ViewPager {

    /**
     * Stays null when the reflective swap in initScroller fails, which is why setDuration checks
     * it.
     */
    protected DurationScroller scroller;

    /**
     * 是否禁止滑动
     */
    private boolean noScroll = false;

    public ViewPagerEx(Context context) {
        super(context);
        initScroller(context);
    }

    public ViewPagerEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller(context);
    }

    /**
     * While true, both touch handlers return false without calling ViewPager, so swipes are
     * ignored.
     */
    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    /**
     * Replaces ViewPager's scroller, held in its declared field mScroller (m when renamed by the
     * build), with a DurationScroller. Page
     * changes then use the configured duration and SCROLL_INTERPOLATOR. A failure is only logged:
     * the stock scroller stays and scroller stays null.
     */
    private void initScroller(Context context) {
        try {
            Field field;
            try {
                field = ViewPager.class.getDeclaredField("mScroller");
            } catch (NoSuchFieldException notFound) {
                field = ViewPager.class.getDeclaredField("m");
            }
            field.setAccessible(true);
            scroller = new DurationScroller(context, SCROLL_INTERPOLATOR);
            field.set(this, scroller);
        } catch (Exception e) {
            LogUtil.INSTANCE.e(e.getMessage());
        }
    }

    /**
     * @description: 自定义过渡动画
     */
    private static final Interpolator SCROLL_INTERPOLATOR = new Interpolator() {
        // Computes 1 + (t − 1)^5: t = 0 gives 0, t = 1 gives 1 and t = 0.5 already gives 0.96875,
        // so a page change moves fast at first and settles slowly.
        @Override
        public float getInterpolation(float paramFloat) {
            float value = paramFloat - 1.0F;
            return 1.0F + value * value * value * value * value;
        }
    };

    public void setDuration(int duration) {
        if(scroller != null){
            scroller.setDuration(duration);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            // The short circuit skips ViewPager's handler entirely while noScroll is set.
            return !noScroll && super.onInterceptTouchEvent(event);
        } catch (Throwable e) {
            LogUtil.INSTANCE.e(e.getMessage());
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            return !noScroll && super.onTouchEvent(event);
        } catch (Throwable e) {
            LogUtil.INSTANCE.e(e.getMessage());
        }
        return false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        requestLayout();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

}
