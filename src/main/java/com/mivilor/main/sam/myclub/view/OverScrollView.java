/*
 * Lets a ScrollView scroll past its vertical ends by a fixed amount: every overScrollBy call is
 * forwarded to ScrollView unchanged, except that the caller's maxOverScrollY is replaced with the
 * value DensityUtil.dp2px(80.0F) returns.
 */
package com.mivilor.main.sam.myclub.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.mivilor.main.core.util.DensityUtil;

public class OverScrollView extends ScrollView {
    public OverScrollView(Context context) {
        super(context);
    }

    public OverScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OverScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public OverScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // The limit is computed again on each call and ignores the incoming maxOverScrollY; the
        // horizontal limit, maxOverScrollX, passes through as given.
        int maxYOverscrollDistance = DensityUtil.dp2px(80.0F);
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxYOverscrollDistance, isTouchEvent);
    }
}
