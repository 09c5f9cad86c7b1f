/*
 * Shows the self-pick tips row: a goods count, a total amount and a fixed stock note, all taken
 * from string resources. Its text is set only by bindSelfPickAmount, so the caller must invoke
 * that method separately.
 */
package cn.velveren.app.cart.holder.selfpick

import android.view.View
import android.widget.TextView
import cn.velveren.app.R
import cn.velveren.app.ResourceIds.ViewIds
import cn.velveren.app.cart.holder.BaseCartViewHolder
import cn.velveren.app.cart.model.CartCommonTypeItem
import com.tencent.srmsdk.ext.moneyFormatWithSeparator
import com.tencent.srmsdk.utils.CodeUtil

class SelfPickViewHolder(view: View) : BaseCartViewHolder<CartCommonTypeItem>(view)  {

    fun bindSelfPickAmount(amount : Long , goodsNum:Int){
        itemView.findViewById<TextView>(ViewIds.mSelfPickTipsWithAmountTv).text = CodeUtil.getStringFromResource(R.string.cart_self_pick_with_amount,goodsNum)
        // amount is passed through moneyFormatWithSeparator before it is inserted into the
        // total-money string, while goodsNum fills the count string directly.
        itemView.findViewById<TextView>(ViewIds.mSelfPickTipsStockMoneyTv).text = CodeUtil.getStringFromResource(R.string.cart_self_pick_total_money,amount.moneyFormatWithSeparator())
        itemView.findViewById<TextView>(ViewIds.mSelfPickTipsStockTv).text = CodeUtil.getStringFromResource(R.string.cart_self_pick_stock_change_when_address_diff)
    }

    override fun bind(t: CartCommonTypeItem) {
        // Amounts are bound through bindSelfPickAmount
    }
}
