package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

import com.mivilor.main.component.view.FloatScrollView;

/**
 * Stand-in for the library's pull-to-refresh scroll view (see {@link PullToRefreshBase}); its
 * scrolling view is generation M's FloatScrollView, as its callers expect.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<FloatScrollView> {
    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected FloatScrollView createRefreshableView(Context context, AttributeSet attrs) {
        return new FloatScrollView(context);
    }
}
