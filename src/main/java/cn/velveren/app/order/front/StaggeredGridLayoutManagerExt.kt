/*
 * Vertical scrolling is refused while OrderDetailTransporterMapView reports a touch, and otherwise
 * the default behaviour applies.
 */
package cn.velveren.app.order.front

import androidx.recyclerview.widget.StaggeredGridLayoutManager

class StaggeredGridLayoutManagerExt(spanCount: Int, orientation: Int) : StaggeredGridLayoutManager(spanCount, orientation) {
    override fun canScrollVertically(): Boolean {
        return if (OrderDetailTransporterMapView.isTouching()) {
            false
        } else super.canScrollVertically()
    }
}
