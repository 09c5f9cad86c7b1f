package cn.velveren.app.category.tabviews;

import android.view.View;

/**
 * Callbacks of a {@link ScrollIndicatorView}.
 */
public interface ScrollIndicatorContract {

    /** A tab was tapped: its view, its position and the position selected before. */
    interface OnItemSelectListener {
        void onItemSelected(View selectItemView, int select, int preSelect);
    }
}
