/*
 * Dots are drawn from the pager's adapter count and the current page index. The index is updated
 * both by setCurrentItem and by the pager's page-selected callback. setViewPager makes this view
 * the pager's page-change listener, and each callback is passed on to the listener given through
 * setOnPageChangeListener. The subclasses reuse the protected pager, fill and current fields and
 * replace only the drawing.
 */
package com.mivilor.main.component.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/** A row of dots under a pager, the current page's dot filled. */
public class CirclePageIndicator extends View implements PageIndicator {
    private final Paint stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The paint of the current page's dot. Subclasses draw all their marks with it.
     */
    protected final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected ViewPager pager;
    private ViewPager.OnPageChangeListener listener;
    /**
     * The index of the page shown as current, starting at 0.
     */
    protected int current;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        fill.setColor(0xFF0067A6);
        stroke.setColor(0xFFBBBBBB);
    }

    public float getRadius() {
        // The same radius that onDraw uses: a third of the view's height.
        return getHeight() / 3f;
    }

    public int getOrientation() {
        return android.widget.LinearLayout.HORIZONTAL;
    }

    public boolean isCentered() {
        return true;
    }

    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        // This takes the pager's single page-change listener slot, so other code that wants page
        // events should register here with setOnPageChangeListener.
        pager.setOnPageChangeListener(this);
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener l) {
        listener = l;
    }

    public void setCurrentItem(int item) {
        if (pager != null) {
            pager.setCurrentItem(item);
        }
        // Set even without a pager, so the dot moves either way.
        current = item;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = pager == null || pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        float r = getHeight() / 3f;
        // Dots have diameter 2r and sit 3r apart centre to centre, so the row spans (3 * count -
        // 1) * r. This is the first dot's centre when the row is centred. Example: height 30 gives
        // r = 10; with count 3 and width 200 the row spans 80, and the centres are 70, 100 and
        // 130.
        float start = (getWidth() - (count * 3 - 1) * r) / 2 + r;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(start + i * 3 * r, getHeight() / 2f, r, i == current ? fill : stroke);
        }
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, offset, offsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        current = position;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
