/*
 * Renders one logistics log entry. bind writes the status name and a formatted timestamp into two
 * TextViews, and each value passes through setTextOrHide so empty text collapses its view.
 */
package cn.velveren.app.order.recyclerview.holder

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import cn.velveren.app.ResourceIds
import cn.velveren.app.order.recyclerview.BaseViewHolder
import cn.velveren.app.order.recyclerview.item.LogisticsMidProcessItem
import cn.velveren.app.utils.formatTime

class OrderStatusViewHolder(view: View?) : BaseViewHolder<LogisticsMidProcessItem>(view!!) {

    override fun bind(item: LogisticsMidProcessItem?) {
        item ?: return

        // When statusName is null, setTextOrHide is not called, so the destination view keeps its
        // current text and visibility instead of being hidden.
        item.logisticsLog?.statusName?.let {
            setTextOrHide(itemView.findViewById<TextView>(ResourceIds.Id.txtDestination), it)
        }
        setTextOrHide(itemView.findViewById<TextView>(ResourceIds.Id.txtStatusDescription), formatTime(item.logisticsLog!!.timestamp, "yyyy.MM.dd HH:mm:ss"))
    }

    /**
     * Null or empty text sets the view to GONE so it takes no layout space; a null view is skipped
     * by the safe calls.
     */
    private fun setTextOrHide(view: TextView?, text: String?) {
        if (!TextUtils.isEmpty(text)) {
            view?.text = text
            view?.visibility = View.VISIBLE
        } else {
            view?.visibility = View.GONE
        }
    }
}
