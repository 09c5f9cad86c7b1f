package cn.velveren.app.category.tabviews;

import android.view.View;

/**
 * Tab styling of a {@link ScrollIndicatorView}.
 */
public interface TabBar {

    /** Styles a tab view; positionOffset is 1 for the selected tab and 0 for the others. */
    interface OnTransitionListener {
        void onPageScrolled(View view, int position, float positionOffset);
    }
}
