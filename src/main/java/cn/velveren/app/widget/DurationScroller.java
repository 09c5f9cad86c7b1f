/*
 * A Scroller whose every scroll runs for one configured duration, 600 ms until setDuration changes
 * it. Both startScroll overloads hand that value to the base class, replacing whatever duration
 * the caller passed.
 */
package cn.velveren.app.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * viewpager 翻页时间控制
 */
public class DurationScroller extends Scroller {

    /**切换时长 默认600*/
    private int duration = 600;

    public DurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    /**
     * Affects only scrolls started afterwards; a scroll already running keeps its duration.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }
    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // Ignore received duration, use the configured one instead
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, duration);
    }
}
