/*
 * Binds a coupon row whose tap shows a fixed tip message. None of the item's fields are read.
 */
package cn.velveren.app.order.recyclerview.holder

import android.view.View
import android.widget.RelativeLayout
import cn.velveren.app.ResourceIds
import cn.velveren.app.order.recyclerview.BaseViewHolder
import cn.velveren.app.order.recyclerview.item.OrderCouponItem
import com.tencent.srsdk.tipstoast.TipsToast

class OrderCouponViewHolder(
        view: View?
) : BaseViewHolder<OrderCouponItem?>(view!!) {

    override fun bind(item: OrderCouponItem?) {
        // A null item sets no listener, so a listener from an earlier bind stays on the recycled
        // row.
        item?.let {
            itemView.findViewById<RelativeLayout>(ResourceIds.ViewIds.order_detail_coupon_rl).setOnClickListener {
                onCouponClick(it)
            }
        }
    }

    private fun onCouponClick(view: View) {
        TipsToast.showTips("go coupon")
    }
}
