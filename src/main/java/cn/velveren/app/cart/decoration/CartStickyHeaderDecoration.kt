/*
 * Controls a separate sticky header view from onDrawOver, which runs on every frame the list
 * draws. It reads the first visible position from a LinearLayoutManager and hides the header when
 * that row's view type is 1 or 16. It gives the header its data once, then shows it with the
 * shared CartSelectionManager display mode only when deliveryTypeNum is 2.
 */
package cn.velveren.app.cart.decoration

import android.graphics.Canvas
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.cart.adapter.CartSelectionManager
import cn.velveren.app.cart.model.CartCommonTypeItem
import cn.velveren.app.cart.views.CartStickHeadView
import com.tencent.srmsdk.utils.ListUtils

class CartStickyHeaderDecoration(
    private val stickyView: CartStickHeadView,
    private var items: MutableList<CartCommonTypeItem>?
) : RecyclerView.ItemDecoration() {
    /**
     * Set true after the first qualifying frame, so setCurrentData runs only once and later
     * scrolling does not refresh the header's data.
     */
    private var initData = false
    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        val layoutManager = parent.layoutManager as? LinearLayoutManager
        val topPosition = layoutManager?.findFirstVisibleItemPosition() ?: RecyclerView.NO_POSITION
        // Returns early, leaving visibility as it is, when the layout manager is not linear, when
        // nothing is visible (NO_POSITION), or when items is null, since size then counts as 0.
        if (topPosition < 0 || topPosition >= (items?.size ?: 0)) return
        val topItemViewType = parent.findViewHolderForAdapterPosition(topPosition)?.itemViewType
        // 顶部条目为类型 1 或 16 时隐藏吸顶视图
        if (topItemViewType == 1 || topItemViewType == 16) {
            stickyView.visibility = View.GONE
            return
        }
        if (!initData) {
            initData = true
            ListUtils.getItem(items, topPosition)?.let { stickyView.setCurrentData(it) }
        }
        if (CartSelectionManager.deliveryTypeNum == 2) {
            stickyView.visibility = View.VISIBLE
            stickyView.setSwitch(CartSelectionManager.displayMode)
        } else {
            stickyView.visibility = View.GONE
        }
    }
}
