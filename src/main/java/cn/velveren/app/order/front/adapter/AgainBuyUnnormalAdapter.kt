/*
 * Lists goods in a buy-again dialog that cannot be bought normally, each with a status label and a
 * formatted price. The label comes from getStatusText, which maps the goods' status code to a
 * string resource. The price is written straight into a TextView found by id, outside the binding.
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
import cn.velveren.app.databinding.OrderAgainPriceBinding
import cn.velveren.app.order.model.OrderAgainGoodsBean
import com.tencent.srmsdk.ext.priceFormat
import com.tencent.srmsdk.utils.CodeUtil

class AgainBuyUnnormalAdapter(
    private val context: Context,
    private val data: MutableList<OrderAgainGoodsBean>
) : RecyclerView.Adapter<AgainBuyUnnormalAdapter.AgainBuyUnnormalViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AgainBuyUnnormalViewHolder {
        val itemBind = DataBindingUtil.bind<OrderAgainPriceBinding>(
            LayoutInflater.from(context).inflate(
                R.layout.order_dialog_item_again_buy_unnormal, parent, false
            )
        )
        return AgainBuyUnnormalViewHolder(itemBind!!.root)
    }

    override fun onBindViewHolder(holder: AgainBuyUnnormalViewHolder, position: Int) {
        val itemBind = DataBindingUtil.getBinding<OrderAgainPriceBinding>(holder.itemView)
        itemBind?.goods = this.data[position]
        // A null binding, goods or status falls back to code 1.
        itemBind?.quantityText?.text = getStatusText(itemBind?.goods?.goodStatus ?: 1)
        val price = holder.itemView.findViewById<TextView>(ViewIds.tvUnnormalGoodsPrice)
        // If goods is null the price text is set to null.
        price.text = itemBind?.goods?.let { it.price.priceFormat() }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Codes 1, 2 and 3 each map to their own string; any other code shares code 1's string.
     */
    fun getStatusText(goodStatus: Int): String {
        return when (goodStatus) {
            1 -> {
                CodeUtil.getStringFromResource(R.string.order_front_dialog_again_buy_lose_efficacy)
            }
            2 -> {
                CodeUtil.getStringFromResource(R.string.product_details_sold_out)
            }
            3 -> {
                CodeUtil.getStringFromResource(R.string.category_product_sold_out)
            }
            else -> {
                CodeUtil.getStringFromResource(R.string.order_front_dialog_again_buy_lose_efficacy)
            }
        }
    }

    /**
     * Plain holder; rows read their binding back from itemView.
     */
    class AgainBuyUnnormalViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView)
}
