/*
 * Lists goods with a checkbox per row for a buy-again choice. Tapping a row flips both the model's
 * isSelect and the checkbox. It then rescans all items and reports to selectListener whether none
 * is left unselected, plus how many are selected. For example, with three items of which two are
 * selected, it calls the listener with (false, 2).
 */
package cn.velveren.app.order.front.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.ResourceIds.ViewIds
import cn.velveren.app.databinding.OrderAgainItemBinding
import cn.velveren.app.order.model.OrderAgainGoodsBean
import com.tencent.srmsdk.ext.click
import com.tencent.srmsdk.ext.priceFormat

class AgainBuyAdapter(
    private val context: Context,
    val data: MutableList<OrderAgainGoodsBean>
) : RecyclerView.Adapter<AgainBuyAdapter.AgainBuyViewHolder>() {
    /**
     * First argument is true when no item is unselected, which includes an empty list; second is
     * the selected count.
     */
    var selectListener: ((Boolean, Int) -> Unit)? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AgainBuyViewHolder {
        val itemBind = DataBindingUtil.bind<OrderAgainItemBinding>(
            LayoutInflater.from(context).inflate(
                R.layout.order_dialog_item_again_buy_normal, parent, false
            )
        )
        return AgainBuyViewHolder(itemBind!!.root)
    }

    override fun onBindViewHolder(holder: AgainBuyViewHolder, position: Int) {
        val itemBind = DataBindingUtil.getBinding<OrderAgainItemBinding>(holder.itemView)
        itemBind?.goods = this.data[position]
        // The click handler uses the position captured when the row was bound.
        itemBind?.itemLayout?.click {
            // The model is set to the opposite of the box before the box flips, so both end in the
            // same state.
            data[position].isSelect = itemBind.checkBox.isChecked.not()
            itemBind.checkBox.isChecked = itemBind.checkBox.isChecked.not()
            var count = 0
            val selectList = arrayListOf<OrderAgainGoodsBean>()
            // Unselected items are collected only so that their absence can be tested.
            data.forEach {
                if (it.isSelect) {
                    count++
                }
                if (!it.isSelect) {
                    selectList.add(it)
                }
            }
            selectListener?.invoke(selectList.isEmpty(), count)

        }
        val price = holder.itemView.findViewById<TextView>(ViewIds.tvNormalGoodsPrice)
        // The price comes from the bound goods; the !! throws if no binding was found.
        price.text = itemBind?.goods!!.price.priceFormat()
    }

    override fun getItemCount(): Int {
        return data.size
    }

    class AgainBuyViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView)
}
