/*
 * Fills the return logistics card. bind picks status and description strings by the item's stage,
 * formats the send-back address and store line, and wires the card so a click opens the after-sale
 * screen for the item's rightsNo.
 */
package cn.velveren.app.order.recyclerview.holder

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.aftersale.AfterSaleDocumentaryActivity
import cn.velveren.app.order.model.RightsItem
import cn.velveren.app.order.recyclerview.BaseViewHolder
import cn.velveren.app.order.recyclerview.item.ReturnLogisticsItem
import com.qmuiteam.qmui.kotlin.onClick
import com.tencent.srmsdk.utils.CodeUtil

/**
 * Class  : ReturnLogisticsViewHolder
 * Brief  : 退货物流
 */
class ReturnLogisticsViewHolder(view: View?) : BaseViewHolder<ReturnLogisticsItem>(view!!) {

    override fun bind(item: ReturnLogisticsItem?) {
        item ?: return
        // Stage 2 is the only value that shows the logistics_yes text; any other stage, such as 0
        // or 1, takes the logistics_not strings with the not_info description.
        if (item.stage == 2) {
            itemView.findViewById<TextView>(ResourceIds.Id.txtvwReturnStatus).text = CodeUtil.getStringFromResource(R.string.order_detail_return_logistics_yes)
            // With stage 2 but no logisticsInfo or no logisticsNo, the description falls back to
            // the not_info string.
            itemView.findViewById<TextView>(ResourceIds.Id.txtvwReturnStatusDesc).text = item.logisticsInfo?.logisticsNo ?: CodeUtil.getStringFromResource(R.string.order_detail_return_logistics_not_info)
        } else {
            itemView.findViewById<TextView>(ResourceIds.Id.txtvwReturnStatus).text = CodeUtil.getStringFromResource(R.string.order_detail_return_logistics_not)
            itemView.findViewById<TextView>(ResourceIds.Id.txtvwReturnStatusDesc).text = CodeUtil.getStringFromResource(R.string.order_detail_return_logistics_not_info)
        }
        itemView.findViewById<TextView>(ResourceIds.Id.txtvwAddress).text = String.format(CodeUtil.getStringFromResource(R.string.order_detail_return_logistics_address), item.sendBackAddress?.address ?: "")
        // A missing store name or contact becomes an empty string, but the single space between
        // them stays; for example, storeName null and contact "X" gives " X".
        itemView.findViewById<TextView>(ResourceIds.Id.txtvwStoreInfo).text = (item.sendBackAddress?.storeName ?: "") + " " + (item.sendBackAddress?.contact ?: "")
        var mRightsItems = mutableListOf<RightsItem>()
        item.rightsItems?.let { mRightsItems.addAll(it) }

        itemView.findViewById<LinearLayout>(ResourceIds.Id.order_detail_return_l_rl).onClick {
            AfterSaleDocumentaryActivity.launch(activity!!, item.rightsNo)
        }

    }
}
