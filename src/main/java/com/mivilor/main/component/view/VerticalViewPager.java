/*
 * Makes a standard ViewPager page vertically in two ways. A page transformer cancels each page's
 * horizontal offset and moves it vertically instead, and touch coordinates are swapped so that a
 * vertical drag reaches the base pager as a horizontal one. When cyclic, a listener jumps from the
 * last page to page 0 once scrolling settles. The scroll duration is set by swapping the pager's
 * private scroller through reflection.
 */
package com.mivilor.main.component.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * A pager whose pages go up and down. Its swipes can be turned off, its page changes take a set time, and when
 * cyclic, reaching the last page (a copy of the first) goes back to the first without a move.
 */
public class VerticalViewPager extends ViewPager {
    private boolean scrollEnable = true;
    private boolean cyclic;

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // position is the page's offset from the current page in page widths. Shifting X by -width
        // * position undoes the pager's horizontal placement, and shifting Y by height * position
        // stacks the pages vertically instead.
        setPageTransformer(true, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                page.setTranslationX(page.getWidth() * -position);
                page.setTranslationY(page.getHeight() * position);
            }
        });
        setOverScrollMode(OVER_SCROLL_NEVER);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                int count = getAdapter() == null ? 0 : getAdapter().getCount();
                // Only after the scroll has come to rest on the last page, and only with more than
                // one page. The jump is not animated, so a last page that repeats the first looks
                // unchanged.
                if (cyclic && state == SCROLL_STATE_IDLE && count > 1 && getCurrentItem() == count - 1) {
                    setCurrentItem(0, false);
                }
            }
        });
    }

    public void setScrollEnable(boolean enable) {
        scrollEnable = enable;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    /** How long, in milliseconds, a page change takes. */
    public void setScrollDuration(final int duration) {
        try {
            // Reads private ViewPager fields by name. If either field is missing, the exception is
            // caught and the duration stays unchanged.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
            interpolator.setAccessible(true);
            field.set(this, new Scroller(getContext(), (Interpolator) interpolator.get(null)) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
                    // Ignores the duration the pager asks for and always uses the one given here.
                    super.startScroll(startX, startY, dx, dy, duration);
                }
            });
        } catch (ReflectiveOperationException e) {
            // the pager keeps its own speed
        }
    }

    /**
     * Maps x onto the height's range and y onto the width's range, then swaps them. The event is
     * changed in place. Example: in a 400x800 view, (100, 600) becomes (300, 200). Applying the
     * mapping twice gives back the original point.
     */
    private MotionEvent swapXY(MotionEvent ev) {
        float x = ev.getX() / getWidth() * getHeight();
        float y = ev.getY() / getHeight() * getWidth();
        ev.setLocation(y, x);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!scrollEnable) {
            return false;
        }
        // The base pager sees the swapped event. The second swap restores it because the same
        // event may still go on to a child.
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With scrolling off, touches are refused and pages don't change by swipe.
        return scrollEnable && super.onTouchEvent(swapXY(ev));
    }
}
