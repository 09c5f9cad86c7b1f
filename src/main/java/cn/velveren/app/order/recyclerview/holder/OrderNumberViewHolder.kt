/*
 * Shows a Disney appointment code and, when the copy control is tapped, copies it to the clipboard
 * and confirms with a tip.
 */
package cn.velveren.app.order.recyclerview.holder

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.TextView
import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.order.recyclerview.BaseViewHolder
import cn.velveren.app.order.recyclerview.item.DisneyAppointmentItem
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srsdk.tipstoast.TipsToast

class OrderNumberViewHolder(itemView: View) : BaseViewHolder<DisneyAppointmentItem>(itemView) {

    override fun bind(data: DisneyAppointmentItem?) {
        data ?: return
        // A null code shows as empty text.
        itemView.findViewById<TextView>(ResourceIds.ViewIds.order_disney_appointment_code_tv).text = data.code?:""
        itemView.findViewById<TextView>(ResourceIds.ViewIds.order_disney_appointment_copy_tv).setOnClickListener {
            onCopyClick(it)
        }
    }

    private fun onCopyClick(view: View) {
        val clipBoard = itemView.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipBoard.setPrimaryClip(
                ClipData.newPlainText("", itemView.findViewById<TextView>(ResourceIds.ViewIds.order_disney_appointment_code_tv).text.toString())
        )
        TipsToast.showTips(CodeUtil.getStringFromResource(R.string.order_detail_number_copy_success))
    }
}
