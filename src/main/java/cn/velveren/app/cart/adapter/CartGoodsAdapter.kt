/*
 * Feeds the cart RecyclerView from a flat list of CartCommonTypeItem rows, where each row's type
 * field picks the view holder. setData, or bindFloorData which unwraps a CartGoodsListItem,
 * rebuilds that list from floor info through CartSelectionManager. It copies
 * CartSelectionManager's displayMode into selectedCount and records the first type-8 row.
 * onBindViewHolder then hands each row, together with the listener, selectedCount and selectAll,
 * to its holder. updateSelectAll and getSelectedGoodsParams read the same list and selection
 * state, so they reflect whatever setData last built.
 */
package cn.velveren.app.cart.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

import cn.velveren.app.R
import cn.velveren.app.cart.holder.CartCommonTypeViewHolder
import cn.velveren.app.cart.holder.CartGoodsHolder
import cn.velveren.app.cart.holder.FreightViewHolder
import cn.velveren.app.cart.holder.GiftListViewHolder
import cn.velveren.app.cart.holder.GoodsViewHolder
import cn.velveren.app.cart.holder.PlaceholderViewHolder
import cn.velveren.app.cart.holder.PromotionGoodsViewHolder
import cn.velveren.app.cart.holder.StickHeadViewHolder
import cn.velveren.app.cart.holder.StockNoticeViewHolder
import cn.velveren.app.cart.listener.CartGoodsListener
import cn.velveren.app.cart.model.CartCommonTypeItem
import cn.velveren.app.cart.model.CartGoodsFloorInfoItem
import cn.velveren.app.cart.model.CartGoodsListItem
import cn.velveren.app.cart.views.CartGoodsStockDialog
import cn.velveren.app.cart.views.CartNoGoodsHeadView
import cn.velveren.app.cart.views.CartStickHeadView
import cn.velveren.app.dataReport.DataReport

import com.tencent.srmsdk.logutil.LogUtil

import java.util.HashMap

/**
 * setData clears and refills dataList in place, so the list passed to the constructor is changed
 * rather than replaced.
 */
class CartGoodsAdapter(private val fragmentManager: FragmentManager, private val context: Context, var dataList: MutableList<CartCommonTypeItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var listener: CartGoodsListener? = null
    /**
     * Copied from CartSelectionManager.displayMode in setData and passed to the stock-notice,
     * sticky-head and goods holders; it stays 0 until a non-empty list is set.
     */
    private var selectedCount = 0
    /**
     * Set from setData's flag; it picks the branch updateSelectAll takes and is passed to the
     * goods holders when they bind.
     */
    private var selectAll = false
    /**
     * Index of the first type-8 row found by setData; it is -1 until one is found and keeps its
     * old value when a new list has none.
     */
    private var headPosition = -1
    private val positionMap: MutableMap<Int, Int> = HashMap()

    /**
     * The row's own type value is the view type, so any type not listed in onCreateViewHolder's
     * when falls back to CartCommonTypeViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return dataList[position].type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            9 -> {
                FreightViewHolder(inflater.inflate(R.layout.cart_goods_title_type_one_distribution_item, parent, false), context, fragmentManager)
            }
            10 -> {
                PromotionGoodsViewHolder(inflater.inflate(R.layout.cart_goods_title_type_two_discount_item, parent, false), context)
            }
            // These three row types share one layout and one holder class.
            11, 13, 18 -> {
                StockNoticeViewHolder(inflater.inflate(R.layout.cart_goods_title_type_other_item, parent, false))
            }
            8 -> {
                StickHeadViewHolder(CartStickHeadView(context), context, fragmentManager)
            }
            14 -> {
                CartGoodsHolder(inflater.inflate(R.layout.cart_goods_item, parent, false), context, fragmentManager)
            }
            16 -> {
                PlaceholderViewHolder(CartNoGoodsHeadView(context))
            }
            15 -> {
                GoodsViewHolder(inflater.inflate(R.layout.cart_no_goods_item, parent, false))
            }
            17 -> {
                GiftListViewHolder(inflater.inflate(R.layout.cart_gift_goods_item, parent, false), context)
            }
            else -> {
                CartCommonTypeViewHolder(inflater.inflate(R.layout.cart_goods_title_type_item, parent, false))
            }
        }
    }

    /**
     * When payloads are present nothing is rebound, so a notify call that carries a payload leaves
     * the row's views unchanged; only payload-free binds reach the two-argument overload.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    /**
     * Dispatches by holder class rather than by view type, and each holder gets the row at its own
     * position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CartCommonTypeViewHolder) {
            holder.bind(dataList[position], listener)
        } else if (holder is FreightViewHolder) {
            holder.bind(dataList[position])
        } else if (holder is PromotionGoodsViewHolder) {
            holder.bind(dataList[position])
        } else if (holder is StockNoticeViewHolder) {
            holder.bind(dataList[position], selectedCount)
        } else if (holder is StickHeadViewHolder) {
            holder.bind(dataList[position], listener, selectedCount)
        } else if (holder is CartGoodsHolder) {
            positionMap[position] = position
            holder.bindGoodsItem(dataList[position], selectAll)
            // With no listener set, the selection wiring is skipped and only the plain goods
            // binding is applied.
            listener?. let { holder.bindWithSelection(position, it, dataList[position], selectedCount, selectAll) }
        } else if (holder is GoodsViewHolder) {
            holder.bind(dataList[position], listener, position, selectAll)
        } else if (holder is GiftListViewHolder) {
            holder.bind(dataList[position])
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * selectedFlag 1 means select and any other value means deselect. With selectAll on, every
     * entry in the selected-goods map takes that state and the listener refreshes. Otherwise, if
     * any goods are short, a stock dialog opens and the listener clears. Only when neither case
     * applies are the normal goods in dataList marked. Every path ends in a full redraw.
     */
    fun updateSelectAll(selectedFlag: Int) {
        if (selectAll) {
            CartSelectionManager.getSelectedGoodsMap().forEach {
                it.value?.isSelected = selectedFlag == 1
            }
            listener?.onRefresh()
        } else if (CartSelectionManager.shortageGoodsList.isNotEmpty()) {
            CartGoodsStockDialog(context, CartSelectionManager.shortageGoodsList, null, 0, null, 1).show(fragmentManager,"goodsUnderStock")
            listener?.onClear()
        } else {
            CartSelectionManager.setNormalGoodsSelected(dataList, selectedFlag == 1)
            listener?.onPositionSelected(selectedFlag)
        }
        notifyDataSetChanged()
    }

    /**
     * A null or empty itemList gives placeholder rows. Otherwise each non-null floor item is
     * expanded into rows, and null items are skipped. The shortage list and delivery counts are
     * reset first, so they reflect only the new data.
     */
    fun setData(itemList: List<CartGoodsFloorInfoItem?>?, selectedFlag: Boolean) {
        selectAll = selectedFlag
        dataList.clear()
        positionMap.clear()
        CartSelectionManager.shortageGoodsList.clear()
        CartSelectionManager.resetDeliveryTypeNum()
        itemList?.let {
            if (itemList.isNotEmpty()) {
                itemList.forEach { item ->
                    dataList.addAll(CartSelectionManager.buildItems(item ?: return@forEach))
                }
                selectedCount  = CartSelectionManager.displayMode
                // With selectAll off, the listener is told to clear instead of the selection being
                // reset.
                if (selectAll) CartSelectionManager.resetSelection(dataList) else listener?.onClear()
                // remember the position of the first sticky header
                var i = 0; val size = dataList.size - 1
                if (size >= i) {
                    // Example: types [14, 8, 8] give size 2. At i=0 there is no match; i becomes 1
                    // and matches, so headPosition is 1 and the loop stops at that first match.
                    outer@do {
                        if (dataList[i].type == 8) {
                            headPosition = i
                            break@outer
                        }
                    } while (i++ < size)
                } else Unit
            } else {
                dataList.addAll(CartSelectionManager.placeholderItems())
            }
        }?: also {
            dataList.addAll(CartSelectionManager.placeholderItems())
        }
        notifyDataSetChanged()
        // Reporting runs after the redraw, and any exception is only logged, so a failure here
        // does not keep the cart from showing.
        try {
            DataReport.updateOuterServiceOrders(DataReport.getOuterServiceOrders(), dataList)
        } catch (e: Exception) {
            LogUtil.e(e)
        }
    }

    /**
     * A null floorList leaves the rows and selection state untouched; only positionMap is cleared.
     */
    fun bindFloorData(selected: Boolean, floorList: CartGoodsListItem?) {
        positionMap.clear()
        floorList?.let { setData(it.floorInfoList, selected) }
    }

    /**
     * Returns one map per row that passes isNormalGoodsWhenAddSelectAll and has a goodsItem, in
     * list order. Each map holds that item's selection flag, quantity, spuId and storeId. An empty
     * dataList gives an empty list.
     */
    fun getSelectedGoodsParams(): List<Map<String, Any>> {
        val paramsList = mutableListOf<Map<String, Any>>()
        if (dataList.isEmpty()) return paramsList
        dataList.forEach { item ->
            item.takeIf { it.isNormalGoodsWhenAddSelectAll() }?.let {
                it.goodsItem?.let { goods ->
                    paramsList.add(mapOf(
                        "isSelected" to goods.isSelected, "quantity" to goods.quantity,
                        "spuId" to goods.spuId, "storeId" to goods.storeId)
                    )
                }
            }
        }
        return paramsList
    }

    companion object
}
