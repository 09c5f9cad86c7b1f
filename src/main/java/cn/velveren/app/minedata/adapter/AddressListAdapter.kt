/*
 * Fills the content rows of a header/footer RecyclerView with address cards, binding each card
 * through AddressViewHolder. Each card is a swipe layout whose delete menu opens on swipe. When a
 * different card's menu opens, the previously recorded one is closed, and a large vertical scroll
 * also closes it. Delete taps go out through itemClickListener, and removeAddress updates the
 * shared list and the rows. closeSwipeMenu only has an effect after attachRecyclerView has been
 * called.
 */
package cn.velveren.app.minedata.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.minedata.AddressItemClickListener
import cn.velveren.app.minedata.adapter.base.AddressViewHolder
import cn.velveren.app.selectaddress.model.AddressInfoItem
import cn.velveren.app.widget.recyclerview.HeaderFooterAdapter
import cn.velveren.app.widget.swiperecyclerview.SwipeMenuLayout
import kotlin.math.abs

/**
 * removeAddress changes addressList in place, and all positions here are content positions that
 * exclude headers.
 */
class AddressListAdapter(
    private val context: Context,
    private val clickListener: AddressItemClickListener,
    val addressList: MutableList<AddressInfoItem>
) : HeaderFooterAdapter() {

    // 指定当前删除滑动按钮的位置
    private var selectedPosition = -1
    /**
     * While this is null, closeSwipeMenu returns without doing anything.
     */
    private var recyclerView: RecyclerView? = null

    /**
     * Called only by a card's delete button, with the position captured at bind time.
     */
    var itemClickListener: ((Int, AddressInfoItem) -> Unit)? = null

    override fun createContentViewHolder(
        parent: ViewGroup?,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val userView = LayoutInflater.from(parent?.context)
            .inflate(R.layout.item_mine_shipping_address, parent, false)
        return AddressViewHolder(userView, context)
    }

    override fun bindContentViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        if (holder is AddressViewHolder) {
            holder.bind(addressList[position], clickListener, position)
            // 删除滑动相关逻辑
            if (holder.itemView is SwipeMenuLayout) {
                val swipeMenuLayout: SwipeMenuLayout = holder.itemView as SwipeMenuLayout
                if (swipeMenuLayout.isMenuOpen()) {
                    swipeMenuLayout.closeMenu()
                }
                if (position != selectedPosition) {
                    if (swipeMenuLayout.isMenuOpen()) {
                        swipeMenuLayout.closeMenu()
                    }
                }
                // Only opening updates the record. For example, with the menu open at 2, swiping
                // card 5 closes 2 and records 5.
                swipeMenuLayout.setOnStateChangeListener { open ->
                    if (open) {
                        if (selectedPosition != position) {
                            closeSwipeMenu(selectedPosition)
                            selectedPosition = position
                        }
                    }
                }
                // The captured position stays correct after a removal because removeAddress
                // rebinds every row after it.
                holder.itemView.findViewById<TextView>(ResourceIds.id.btn_delete)
                    .setOnClickListener { itemClickListener?.invoke(position, addressList[position]) }
            }
        }
    }

    fun closeSwipeMenu(position: Int) {
        val recyclerView = recyclerView ?: return
        // Header count is added to reach the adapter position: with one header, content 3 is
        // adapter position 4. The initial -1 resolves to a header or to no holder, and neither is
        // an AddressViewHolder.
        val viewHolder = recyclerView.findViewHolderForAdapterPosition(position + getHeaderCount())
        if (viewHolder is AddressViewHolder) {
            val menuLayout = (viewHolder.itemView as SwipeMenuLayout)
            menuLayout.closeMenu()
        }
    }

    fun attachRecyclerView(view: RecyclerView) {
        this.recyclerView = view
        view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // 纵向滑动距离较大时关闭已展开的删除菜单
                super.onScrolled(recyclerView, dx, dy)
                // The threshold is 30 px in a single scroll callback.
                if (abs(dy) > 30) {
                    closeSwipeMenu(selectedPosition)
                }
            }
        })
    }

    /**
     * 移除地址
     */
    fun removeAddress(position: Int) {
        // An out-of-range position throws IndexOutOfBoundsException.
        addressList.removeAt(position)
        notifyContentRemoved(position)
        // Rebinds the shifted rows up to the end. For example, removing 1 of 5 leaves 4 items, so
        // rows 1 to 3 are rebound.
        notifyContentRangeChanged(position, addressList.size - position)
    }

    override fun getContentCount(): Int = this.addressList.size
    override fun getContentViewType(position: Int): Int = 1
    override fun getHeaderViewType(): Int = -1
    override fun getFooterViewType(): Int = -1

}
