/*
 * Shows a list of GoodsItem rows, each with data-bound goods fields, a tip line and a formatted
 * price. updateGoods replaces the list contents and sets limitType. Every later bind passes
 * limitType to UnderStockViewHolder.bindGoods, which uses it to choose the tip text. The
 * constructor's hideCheckbox flag fixes checkbox visibility for all rows.
 */
package cn.velveren.app.cart.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import cn.velveren.app.R
import cn.velveren.app.databinding.GoodsItemBindingBase
import cn.velveren.app.model.GoodsItem
import cn.velveren.app.utils.Language
import cn.velveren.app.utils.LanguageUtil

import com.tencent.srmsdk.ext.moneyFormatWithSeparator
import com.tencent.srmsdk.utils.CodeUtil

class CartUnderStockAdapter(private val context: Context, private val goodsList: MutableList<GoodsItem>, private val hideCheckbox: Boolean = false) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Stays 0 until updateGoods sets it. For 0, or any value other than 1 to 3, bindGoods leaves
     * the tip text as the layout or a recycled row last set it.
     */
    private var limitType = 0

    /**
     * Returns the adapter's own backing list, so the result reflects later updateGoods calls.
     */
    fun getGoodsList(): List<GoodsItem> {
        return goodsList
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The inflated layout must support data binding; a null binding makes the !! throw when
        // the holder is created.
        return UnderStockViewHolder(hideCheckbox, DataBindingUtil.bind<GoodsItemBindingBase>(LayoutInflater.from(context).inflate(R.layout.cart_under_stock_goods_item, parent, false))?.root!!)
    }

    override fun getItemCount(): Int {
        return goodsList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        DataBindingUtil.getBinding<GoodsItemBindingBase>(holder.itemView)?.also {
            it.setGoodsItem(goodsList[position])
            // Applies the binding now, before bindGoods writes the tip and price, instead of on a
            // later frame.
            it.executePendingBindings()
        }
        (holder as UnderStockViewHolder).bindGoods(goodsList[position], limitType)
    }

    /**
     * A null collection leaves the list empty.
     */
    fun updateGoods(goods: Collection<GoodsItem>?, type: Int) {
        limitType = type
        goodsList.clear()
        goods?.let {
            goodsList.addAll(it)
        }
        notifyDataSetChanged()
    }

    class UnderStockViewHolder(private val hideCheckbox: Boolean, itemView: View): RecyclerView.ViewHolder(itemView) {
        fun bindGoods(goodsItem: GoodsItem, limitType: Int) {
            if(hideCheckbox) {
                itemView.findViewById<View>(R.id.cart_under_stock_check).visibility = View.INVISIBLE
            } else {
                itemView.findViewById<View>(R.id.cart_under_stock_check).visibility = View.VISIBLE
            }

            when (limitType) {
                1 -> {
                    itemView.findViewById<TextView>(R.id.cart_under_stock_tip).text =  CodeUtil.getStringFromResource(R.string.cart_stock_num, goodsItem.stockQuantity)
                }

                2 -> {
                    itemView.findViewById<TextView>(R.id.cart_under_stock_tip).text = goodsItem.purchaseLimitVO?.popupText
                }

                3 -> {
                    // The tip gets two lines when the language type is English and one line
                    // otherwise.
                    if (LanguageUtil.getLanguageType() == Language.RegionTypeHolder.getEnglishType()) {
                        itemView.findViewById<TextView>(R.id.cart_under_stock_tip).setLines(2)
                    } else {
                        itemView.findViewById<TextView>(R.id.cart_under_stock_tip).setLines(1)
                    }
                    // Shows the minimum and how many more are needed: limitNum 5 with quantity 2
                    // gives 5 and 3. Without a minPurchaseLimitVO, both arguments are null.
                    itemView.findViewById<TextView>(R.id.cart_under_stock_tip).text = CodeUtil.getStringFromResource(R.string.cart_least_num, goodsItem.minPurchaseLimitVO?.limitNum, goodsItem.minPurchaseLimitVO?.limitNum?.let { it - goodsItem.quantity })
                }
            }
            val price = goodsItem.price
            itemView.findViewById<TextView>(R.id.cart_under_stock_price).text = price.moneyFormatWithSeparator()
        }
    }
}
