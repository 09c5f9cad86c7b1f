/*
 * Same pager handling as the circle indicator, but each page is a bar four times the view's height
 * wide. The current bar is fully opaque, and the others are drawn faint with the same fill paint.
 */
package com.mivilor.main.component.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

/** A row of short lines under a pager, the current page's line coloured. */
public class LinePageIndicator extends CirclePageIndicator {
    public LinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = pager == null || pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        float w = getHeight() * 4f;
        // Bars repeat every 1.5 bar widths. Example: height 5 gives w = 20 and a step of 30; with
        // count 3 and width 200, start = (200 - 90) / 2 = 55, so the bars begin at 55, 85 and 115.
        float start = (getWidth() - count * w * 1.5f) / 2;
        for (int i = 0; i < count; i++) {
            // This changes the shared fill paint's alpha, which keeps the value from the last bar
            // after drawing.
            fill.setAlpha(i == current ? 255 : 70);
            canvas.drawRect(start + i * w * 1.5f, 0, start + i * w * 1.5f + w, getHeight(), fill);
        }
    }
}
