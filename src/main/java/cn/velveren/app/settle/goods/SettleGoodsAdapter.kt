/*
 * Adapts the settlement goods list to a RecyclerView, one row per SettleGoodsItem, and each row
 * holds two nested lists: giveaways and warranty extensions. onCreateViewHolder inflates the
 * data-binding row. onBindViewHolder fetches that binding back from the row view, sets the item on
 * it, then fills the title, the price and both nested RecyclerViews directly. Both nested adapters
 * share one extension row layout and show their label only on the first row. They print quantities
 * as "x" followed by the count.
 */
package cn.velveren.app.settle.goods

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.databinding.AbstractSettleGoodsBinding
import cn.velveren.app.model.WarrantyExtensionItem
import cn.velveren.app.settle.model.GiveAwayItem
import cn.velveren.app.settle.model.SettleGoodsItem
import cn.velveren.app.setting.price.PriceFormatter
import cn.velveren.app.widget.GoodsTitleView
import com.tencent.srmsdk.utils.CodeUtil

/**
 * 结算购物清单页面适配器
 *
 * @param context 上下文
 * @param goods 商品列表
 */
class SettleGoodsAdapter(private val context: Context, private val goods: List<SettleGoodsItem>) :
        RecyclerView.Adapter<SettleGoodsAdapter.SettleGoodsViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SettleGoodsViewHolder {
        // DataBindingUtil.bind attaches the binding to the root view, which lets onBindViewHolder
        // find it again with getBinding. The layout must be a data-binding layout, otherwise the
        // !! throws.
        val binding = DataBindingUtil.bind<AbstractSettleGoodsBinding?>(
                LayoutInflater.from(context).inflate(
                        R.layout.item_settle_goods,
                        parent, false
                )
        )
        return SettleGoodsViewHolder(binding!!.root)
    }

    override fun onBindViewHolder(holder: SettleGoodsViewHolder, position: Int) {
        val itemBinding = DataBindingUtil.getBinding<AbstractSettleGoodsBinding?>(holder.itemView)
        val itemData = goods[position]
        itemBinding?.setGoodsItem(itemData)
        val goodsTitle = holder.itemView.findViewById<GoodsTitleView>(ResourceIds.ViewIds.settleGoodsName)
        // A null deliveryTagId is passed as 0.
        goodsTitle.setTypeAndText(itemData.deliveryTagId ?: 0, itemData.goodsName)
        // The yuan sign is prepended to whatever PriceFormatter.formatPrice returns.
        val price = "￥" + PriceFormatter.formatPrice(itemData.price)
        val priceView = holder.itemView.findViewById<TextView>(ResourceIds.ViewIds.settleGoodsPrice)
        priceView.text = price
        // A null list becomes an empty one, so the nested list shows no rows. A new adapter is
        // created on each bind and replaces whatever the recycled row held before.
        val giveAway = itemData.giveawayList ?: listOf()
        val giveAwayAdapter = GiveAwayAdapter(giveAway)
        holder.itemView.findViewById<RecyclerView>(ResourceIds.ViewIds.settleGoodsGiveawayList).adapter = giveAwayAdapter
        val warrantyExtension = itemData.warrantyExtensionList ?: listOf()
        val warrantyAdapter = WarrantyExtensionAdapter(warrantyExtension)
        holder.itemView.findViewById<RecyclerView>(ResourceIds.ViewIds.settleGoodsWarrantyList).adapter = warrantyAdapter
    }

    override fun getItemCount(): Int = goods.size

    class SettleGoodsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    private class GiveAwayAdapter(private val items: List<GiveAwayItem>)
        : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):
                RecyclerView.ViewHolder {
            return GiveAwayViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                            R.layout.item_settle_goods_ext,
                            parent, false
                    )
            )
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // INVISIBLE rather than GONE keeps the label's space on later rows, so their names
            // line up under the first row's. The label therefore appears once per list, at
            // position 0.
            holder.itemView.findViewById<TextView>(ResourceIds.ViewIds.settleGoodsExtLabel).visibility = if (
                position == 0
            ) View.VISIBLE else View.INVISIBLE
            holder.itemView.findViewById<TextView>(ResourceIds.ViewIds.settleGoodsExtName).text = items[position].giveawayName
            // The label text is set on every row, including the rows where it is hidden.
            holder.itemView.findViewById<TextView>(ResourceIds.ViewIds.settleGoodsExtLabel).text = CodeUtil.getStringFromResource(
                    R.string.order_detail_return_detail_complimentary
            )
            // For a giveawayNum of 2 this shows "x2".
            holder.itemView.findViewById<TextView>(ResourceIds.ViewIds.settleGoodsExtNum).text = "x" + items[position].giveawayNum
        }

        internal class GiveAwayViewHolder(view: View) : RecyclerView.ViewHolder(view)
    }

    private class WarrantyExtensionAdapter(private val items: List<WarrantyExtensionItem>)
        : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return WarrantyExtensionViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                            R.layout.item_settle_goods_ext,
                            parent, false
                    )
            )
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Same layout and first-row-only label as the giveaway list, with the extension label
            // and warranty names instead.
            holder.itemView.findViewById<TextView>(ResourceIds.ViewIds.settleGoodsExtLabel).visibility = if (
                position == 0
            ) View.VISIBLE else View.INVISIBLE
            holder.itemView.findViewById<TextView>(ResourceIds.ViewIds.settleGoodsExtName).text =
                items[position].warrantyExtensionName
            holder.itemView.findViewById<TextView>(ResourceIds.ViewIds.settleGoodsExtLabel).text = CodeUtil.getStringFromResource(
                    R.string.order_detail_return_detail_extension
            )
            // For a warrantyExtensionNum of 3 this shows "x3".
            holder.itemView.findViewById<TextView>(ResourceIds.ViewIds.settleGoodsExtNum).text = "x" +
                items[position].warrantyExtensionNum
        }

        internal class WarrantyExtensionViewHolder(view: View) : RecyclerView.ViewHolder(view)
    }
}
