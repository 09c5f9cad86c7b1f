package com.mivilor.main.component.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** A pager's indicator drawn as a line under the current page's tab. */
public class UnderlinePageIndicator extends CirclePageIndicator {
    private final Paint line = new Paint();
    private int page;
    private ViewPager pager;

    public UnderlinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        line.setColor(0xFF0067A6);
    }

    @Override
    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        super.setViewPager(viewPager);
    }

    @Override
    public void setCurrentItem(int item) {
        page = item;
        super.setCurrentItem(item);
    }

    @Override
    public void onPageSelected(int position) {
        page = position;
        super.onPageSelected(position);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = pager == null || pager.getAdapter() == null ? 1 : Math.max(1, pager.getAdapter().getCount());
        float w = getWidth() / (float) count;
        canvas.drawRect(page * w, 0, (page + 1) * w, getHeight(), line);
    }
}
