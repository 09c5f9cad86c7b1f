/*
 * Shows the activation-code state of a Disney appointment: either a generating message, or a
 * failure message with a refresh control. bind picks the state from the item's index. The failure
 * state wires the refresh control to the item's refreshCall.
 */
package cn.velveren.app.order.recyclerview.holder

import android.view.View
import android.widget.TextView
import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.order.recyclerview.BaseViewHolder
import cn.velveren.app.order.recyclerview.item.DisneyActivationFailItem
import cn.velveren.app.widget.setSingleClickListener
import com.tencent.srmsdk.ext.gone
import com.tencent.srmsdk.ext.visible
import com.tencent.srmsdk.utils.CodeUtil

class OrderDisneyViewHolder(itemView: View) : BaseViewHolder<DisneyActivationFailItem>(itemView){
    override fun bind(data: DisneyActivationFailItem?) {
        data ?: return
        // Only index 3 means failure. Index 1 and every other value show the generating state.
        when (data.index) {
            1 -> showGenerating()
            3 -> showGenerateFail(data)
            else -> showGenerating()
        }
    }

    private fun showGenerating() {
        itemView.findViewById<TextView>(ResourceIds.ViewIds.order_disney_activation_refresh).gone()
        itemView.findViewById<TextView>(ResourceIds.ViewIds.order_disney_activation_status_tv).text = CodeUtil.getStringFromResource(R.string.order_detail_disney_appointment_code_generate)
    }

    private fun showGenerateFail(data: DisneyActivationFailItem) {
        itemView.findViewById<TextView>(ResourceIds.ViewIds.order_disney_activation_refresh).visible()
        itemView.findViewById<TextView>(ResourceIds.ViewIds.order_disney_activation_status_tv).text = CodeUtil.getStringFromResource(R.string.order_detail_disney_appointment_generate_fail)
        // Set again on every failure bind so the click calls the current item's refreshCall. A
        // null refreshCall makes the click do nothing.
        itemView.findViewById<TextView>(ResourceIds.ViewIds.order_disney_activation_refresh).setSingleClickListener {
            data.refreshCall?.invoke()
        }
    }
}
