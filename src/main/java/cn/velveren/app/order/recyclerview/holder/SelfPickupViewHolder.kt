/*
 * Shows the pickup time and contact for the item. Each line is a resource prefix string
 * concatenated with fields of the item's logisticsVO, and a null item leaves the views unchanged.
 */
package cn.velveren.app.order.recyclerview.holder

import android.view.View
import android.widget.TextView
import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.order.recyclerview.BaseViewHolder
import cn.velveren.app.order.recyclerview.item.ZtTimeItem
import com.tencent.srmsdk.utils.CodeUtil

/**
 * Class  : SelfPickupViewHolder
 */
class SelfPickupViewHolder(view: View?) : BaseViewHolder<ZtTimeItem>(view!!) {


    override fun bind(item: ZtTimeItem?) {
        item?.let {
            itemView.findViewById<TextView>(ResourceIds.Id.txtvwAccountDate).text = CodeUtil.getStringFromResource(R.string.order_detail_zt_time) + it.logisticsVO.selfProTime
            // Receiver name and phone are joined with a single space after the contact prefix.
            itemView.findViewById<TextView>(ResourceIds.Id.txtvwContact).text = CodeUtil.getStringFromResource(R.string.order_detail_zt_contact) + it.logisticsVO.receiverName + " " + it.logisticsVO.receiverPhone
        }
    }
}
