/*
 * Fills the return pickup card from an item's logistics data: the joined receiver address, a
 * pickup window built from a date plus start and end times, and the receiver's name and phone.
 */
package cn.velveren.app.order.recyclerview.holder

import android.view.View
import android.widget.TextView
import cn.velveren.app.R
import cn.velveren.app.order.recyclerview.BaseViewHolder
import cn.velveren.app.order.recyclerview.item.ReturnRefundItem
import com.tencent.srmsdk.utils.CodeUtil
import java.text.SimpleDateFormat

class OrderReturnAddressHolder(view: View?): BaseViewHolder<ReturnRefundItem?>(view!!) {
    override fun bind(item: ReturnRefundItem?) {
        // Nothing is set when the item or its logistics data is null, so recycled views keep their
        // earlier text.
        val logisticsVO = item?.logisticsVO ?: return

        // The parts are joined with no separator, in order: province, city, area, then street
        // address.
        val address = logisticsVO.receiverProvince + logisticsVO.receiverCity + logisticsVO.receiverArea + logisticsVO.receiverAddress
        val simpleDateFormat = SimpleDateFormat(CodeUtil.getStringFromResource(R.string.dayfromart))
        val simpleTimeFormat = SimpleDateFormat("HH:mm")

        // A missing time defaults to 0, which formats as the epoch moment in the device's time
        // zone.
        val expectPickTime = logisticsVO.expectPickTime ?: 0L
        val expectPickEndTime = logisticsVO.expectPickEndTime ?: 0L

        val day = simpleDateFormat.format(expectPickTime)
        val beginTime = simpleTimeFormat.format(expectPickTime)
        val endTime = simpleTimeFormat.format(expectPickEndTime)

        // For example, a start at 09:00 and an end at 11:00 give "<day> 09:00-11:00", with the day
        // in the dayfromart pattern.
        val time = "$day $beginTime-$endTime"
        val contact = logisticsVO.receiverName + " " + logisticsVO.receiverPhone

        itemView.findViewById<TextView>(R.id.order_return_address_tv).text = address
        itemView.findViewById<TextView>(R.id.order_return_time_tv).text = time
        itemView.findViewById<TextView>(R.id.order_return_contact_tv).text = contact
    }
}
