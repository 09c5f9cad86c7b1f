/*
 * Supplies the page count and builds one page view for each index for the cycling pager.
 */
package cn.velveren.app.widget.cycleview;

import android.view.View;

public abstract class CycleItemSource {

    public abstract int count();

    public abstract View createView(int position);
}
