package com.mivilor.main.component.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

/** A line under the current one of a pager's tabs, each tab an equal share of the width. */
public class UnderlinePageIndicator extends CirclePageIndicator {
    public UnderlinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = pager == null || pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        if (count > 0) {
            float w = getWidth() / (float) count;
            canvas.drawRect(current * w, 0, current * w + w, getHeight(), fill);
        }
    }
}
