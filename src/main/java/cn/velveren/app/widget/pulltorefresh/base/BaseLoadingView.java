/*
 * Declares the animated view used inside a loading layout, with abstract reset, pull, resume and
 * pause hooks that the owning layout calls as the refresh state changes.
 */
package cn.velveren.app.widget.pulltorefresh.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 下拉刷新的动画加载View的基类
 *
 */
public abstract class BaseLoadingView extends View {
    /**
     * The three constructors only pass their arguments to View, so subclasses handle any
     * attributes.
     */
    public BaseLoadingView(Context context) {
        super(context);
    }

    public BaseLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 重置当前View的显示状态
     */
    public abstract void reset();

    /**
     * 触发刷新
     */
    public abstract void pullToRefresh();

    /**
     * 继续运行
     */

    public abstract void resume();

    /**
     * 暂停运行
     */
    public abstract void pause();
}
