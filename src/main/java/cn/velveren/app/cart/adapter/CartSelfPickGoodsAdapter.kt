/*
 * Shows a self-pick cart section as one flat RecyclerView list. setCartGoods turns a
 * CartGoodsListItem into rows: a title row of type 1000, then the rows buildFloorItems makes for
 * each floor. replaceItems swaps those rows into mDataList, and the adapter maps each row's type
 * code to a layout and a holder. The title row takes its amount and count from the stored
 * selectedGoods, not from its row. After each replace, the list is passed to
 * DataReport.updateOuterServiceOrders, and any exception from that call is logged.
 */
package cn.velveren.app.cart.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.cart.holder.GiftListViewHolder
import cn.velveren.app.cart.holder.PromotionGoodsViewHolder
import cn.velveren.app.cart.holder.BaseCartViewHolder
import cn.velveren.app.cart.holder.selfpick.CartFloorViewHolder
import cn.velveren.app.cart.holder.selfpick.CartGoodsViewHolder
import cn.velveren.app.cart.holder.selfpick.SelfPickViewHolder
import cn.velveren.app.cart.model.CartCommonTypeItem
import cn.velveren.app.cart.model.CartGoodsListItem
import cn.velveren.app.dataReport.DataReport
import com.tencent.srmsdk.logutil.LogUtil

class CartSelfPickGoodsAdapter(val mDataList: MutableList<CartCommonTypeItem> = mutableListOf()) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * Holds the last data passed to setCartGoods; the title row reads its selected amount and
     * number from it, and shows 0 and 0 while it is null.
     */
    private var selectedGoods: CartGoodsListItem? = null

    override fun getItemViewType(position: Int): Int {
        // The view type is the row's own type code, as set by setCartGoods and buildFloorItems, so
        // those codes are what reach onCreateViewHolder.
        return mDataList[position].type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View

        // Any code not listed falls to the else branch; for example, the floor 7 title (type 7)
        // and the out-of-stock title (type 13) from buildFloorItems both get the floor title
        // layout.
        var holder: RecyclerView.ViewHolder = when (viewType) {
            //自提標題
            1000 -> {
                view = LayoutInflater.from(parent.context).inflate(
                    R.layout.cart_self_pick_title_type, parent, false
                )
                SelfPickViewHolder(view)
            }
            //樓層商品
            14, 15 -> {
                view = LayoutInflater.from(parent.context).inflate(
                    R.layout.self_pick_product_list_item, parent, false
                )
                CartGoodsViewHolder(view)
            }
            //滿足門檻商品的樓層標題
            10 -> {
                view = LayoutInflater.from(parent.context).inflate(
                    R.layout.cart_goods_title_type_two_discount_item, parent, false
                )
                PromotionGoodsViewHolder(view,parent.context)
            }
            //贈品清單
            17 -> {
                view = LayoutInflater.from(parent.context).inflate(
                    R.layout.cart_gift_goods_item, parent, false
                )
                GiftListViewHolder(
                    view,parent.context
                )
            }
            //樓層的無庫存標題與滿足門檻商品標題
            else -> {
                view = LayoutInflater.from(parent.context).inflate(
                    R.layout.self_pick_floor_title_and_nostock_lose_efficacy,
                    parent, false
                )
                CartFloorViewHolder(view)
            }
        }
        // Every holder gets a white background, whatever its layout.
        holder.itemView.setBackgroundColor(Color.WHITE)
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The title holder is bound from selectedGoods; every other holder is cast to
        // BaseCartViewHolder and bound to its row in mDataList.
        if (holder is SelfPickViewHolder) {
            val totalAmount = selectedGoods?.selectedAmount ?: 0L
            val count = selectedGoods?.selectedNumber ?: 0
            holder.bindSelfPickAmount(totalAmount, count)
        } else {
            (holder as BaseCartViewHolder<CartCommonTypeItem>).bind(mDataList[position])
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // When payloads is not empty, nothing is rebound, so a partial update leaves the row as it
        // was; an empty payload list goes through super to the full bind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    fun setCartGoods(selfPickUpData: CartGoodsListItem) {
        selectedGoods = selfPickUpData
        val floorInfoItems = mutableListOf<CartCommonTypeItem>()

        //自提標題
        floorInfoItems += CartCommonTypeItem(
            1000, null, null, 1
        )

        // If floorInfoList is null, the list holds only the title row.
        selectedGoods?.floorInfoList?.let {
            it.forEach { data ->
                floorInfoItems += buildFloorItems(data)
            }
        }
        replaceItems(floorInfoItems)
    }
    /**
     * Clears and refills mDataList in place, so a list passed to the constructor is changed too;
     * notifyDataSetChanged then redraws every row.
     */
    fun replaceItems(newList:List<CartCommonTypeItem>){
        mDataList.clear()
        mDataList.addAll(newList)
        notifyDataSetChanged()
        // A failure while reporting is only logged, so the new rows stay shown.
        try {
            DataReport.updateOuterServiceOrders(DataReport.getOuterServiceOrders(), mDataList)
        } catch (e: java.lang.Exception) {
            LogUtil.e(e)
        }
    }

    companion object
}
