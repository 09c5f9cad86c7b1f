/*
 * Makes the check-progress row open the return audit progress screen with a copy of the item's
 * progressList.
 */
package cn.velveren.app.order.recyclerview.holder

import android.view.View
import android.widget.RelativeLayout
import cn.velveren.app.ResourceIds
import cn.velveren.app.order.recyclerview.BaseViewHolder
import cn.velveren.app.order.recyclerview.item.ReturnScheduleItem
import cn.velveren.app.order.returned.OrderReturnedAuditProgressActivity

/**
 * Class  : ReturnAuditProgressViewHolder
 */
class ReturnAuditProgressViewHolder(view: View?) : BaseViewHolder<ReturnScheduleItem>(view!!) {


    override fun bind(item: ReturnScheduleItem?) {

        itemView.findViewById<RelativeLayout>(ResourceIds.Id.rly_check_progress).setOnClickListener {
            // The item is read at click time, not bind time. A null item or null list makes the
            // click do nothing, and ArrayList(processList) copies the list into a new ArrayList.
            var processList = item?.progressList
            processList?.let {
                OrderReturnedAuditProgressActivity.launch(activity!!, ArrayList(processList))
            }
        }
    }
}
