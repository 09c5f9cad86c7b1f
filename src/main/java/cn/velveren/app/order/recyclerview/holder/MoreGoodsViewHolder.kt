/*
 * Binds a "more goods" row whose only behaviour is a tap handler that shows a fixed tip message.
 */
package cn.velveren.app.order.recyclerview.holder

import android.view.View
import android.widget.RelativeLayout
import cn.velveren.app.R
import cn.velveren.app.order.recyclerview.BaseViewHolder
import cn.velveren.app.order.recyclerview.item.MoreGoodsItem
import com.qmuiteam.qmui.kotlin.onClick
import com.tencent.srsdk.tipstoast.TipsToast

class MoreGoodsViewHolder(view: View)
    : BaseViewHolder<MoreGoodsItem>(view) {

    override fun bind(item: MoreGoodsItem?) {
        // A null item leaves any earlier handler in place.
        item ?: return
        itemView.findViewById<RelativeLayout>(R.id.order_detail_more_goods_rl).onClick {
            TipsToast.showTips("goto order list")
        }
    }

}
