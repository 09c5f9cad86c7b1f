/*
 * Defines the base for the pull-to-refresh header and footer containers. Subclasses supply the
 * pull, release, refreshing, reset and copy behaviour that the refresh view calls as the gesture
 * moves through its states. The base keeps an optional animated loadingView and pauses it on
 * detach. It resumes it on reattach only when showOnAttach is set and the view is visible.
 */
package cn.velveren.app.widget.pulltorefresh.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 下拉刷新的动画加载View的基类
 *
 */
public abstract class BaseLoadingLayout extends FrameLayout {
    /**
     * 附加到窗口时是否恢复加载动画
     */
    protected boolean showOnAttach = false;

    /**
     * Animation child that is paused and resumed with window attachment; may stay null, and both
     * window callbacks then do nothing.
     */
    protected BaseLoadingView loadingView;

    /**
     * Content container that setContentBackgroundColor paints; while it is null, colour calls are
     * ignored.
     */
    protected ViewGroup container;
    /**
     * Mode value returned by getMode; subclasses assign it.
     */
    protected int mode;

    public BaseLoadingLayout(Context context) {
        super(context);
    }

    public BaseLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseLoadingLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public int getMode() {
        return mode;
    }

    /**
     * 触发刷新
     */
    public abstract void pullToRefresh();

    /**
     * 释放刷新
     */
    public abstract void releaseToRefresh();

    /**
     * 刷新中
     */
    public abstract void refreshing();

    /**
     * 根据拉动距离显示布局
     *
     * @param scrollValue 下拉距离
     */
    public abstract void onPull(int scrollValue);

    /**
     * 拷贝一个当前View
     *
     * @return 拷贝
     */
    public abstract BaseLoadingLayout copy2();

    /**
     * 重置当前View的显示状态
     */
    public abstract void onReset(boolean completed, boolean forcePageIndex0);

    /**
     * 设置内容背景色
     *
     * @param color color
     */
    public void setContentBackgroundColor(int color) {
        // Skipped while the container is unset, so a colour set before a subclass creates it is
        // not kept.
        if (container != null) {
            container.setBackgroundColor(color);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // All three checks must pass, so a hidden loading view stays paused after reattach.
        if (loadingView != null && loadingView.getVisibility() == VISIBLE && showOnAttach) {
            loadingView.resume();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Paused before the superclass detach, so the animation stops while the view is still
        // attached.
        if (loadingView != null) {
            loadingView.pause();
        }
        super.onDetachedFromWindow();
    }
}
