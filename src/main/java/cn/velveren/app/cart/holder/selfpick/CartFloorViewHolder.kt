/*
 * Shows a cart floor header row by writing one label into floor_name_tv.
 */
package cn.velveren.app.cart.holder.selfpick

import android.view.View
import android.widget.TextView
import cn.velveren.app.R
import cn.velveren.app.ResourceIds.ViewIds
import cn.velveren.app.cart.holder.BaseCartViewHolder
import cn.velveren.app.cart.model.CartCommonTypeItem
import com.tencent.srmsdk.utils.CodeUtil

class CartFloorViewHolder(view :View): BaseCartViewHolder<CartCommonTypeItem>(view) {

    override fun bind(t: CartCommonTypeItem) {
        // Type 13 shows a fixed resource string instead of a floor name. Any other type shows
        // carGoodsListItem's floorName, which sets null text when carGoodsListItem is null.
        if (t.type == 13){
            itemView.findViewById<TextView>(ViewIds.floor_name_tv).text = CodeUtil.getStringFromResource(R.string.cart_no_goods_no_bug)
        }else{
            itemView.findViewById<TextView>(ViewIds.floor_name_tv).text = t.carGoodsListItem?.floorName
        }
    }
}
