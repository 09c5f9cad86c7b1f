/*
 * Fills three store lines for the item, each a resource prefix string followed by a field of
 * logisticsVO: the address, the business time, and logisticsCompanyName shown under the store
 * prefix.
 */
package cn.velveren.app.order.recyclerview.holder

import android.view.View
import android.widget.TextView
import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.order.recyclerview.BaseViewHolder
import cn.velveren.app.order.recyclerview.item.ZtAddressItem
import com.tencent.srmsdk.utils.CodeUtil

/**
 * Class  : StoreAddressViewHolder
 */
class StoreAddressViewHolder(view: View?) : BaseViewHolder<ZtAddressItem>(view!!) {

    override fun bind(item: ZtAddressItem?) {
        item?.let {
            // Prefix and value are joined with no separator, so any spacing must live in the
            // prefix string resource.
            itemView.findViewById<TextView>(ResourceIds.Id.txtStoreAddress).text = CodeUtil.getStringFromResource(R.string.order_detail_zt_address) + it.logisticsVO.storeAddress
            itemView.findViewById<TextView>(ResourceIds.Id.txtOpenHour).text = CodeUtil.getStringFromResource(R.string.order_detail_zt_open_hour) + it.logisticsVO.storeBusinessTime
            itemView.findViewById<TextView>(ResourceIds.Id.txtvwStoreName).text = CodeUtil.getStringFromResource(R.string.order_detail_zt_store) + it.logisticsVO.logisticsCompanyName
        }
    }
}
