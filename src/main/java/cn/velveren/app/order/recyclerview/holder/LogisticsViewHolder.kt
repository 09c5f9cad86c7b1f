/*
 * Binds one logistics log entry into a timeline row, setting the status name, remark, formatted
 * time, connector lines and a status icon. When extractPhoneNumbers finds numbers in the remark, a
 * phone icon is appended to the remark text and tapping the remark opens OrderCouponDialog with
 * those numbers. The top connector is hidden on the first adapter position, and the bottom
 * connector and divider on the last, so the lines join only between rows. Views are looked up by
 * id on every bind rather than cached.
 */
package cn.velveren.app.order.recyclerview.holder

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.velveren.app.R
import cn.velveren.app.ResourceIds.ViewIds
import cn.velveren.app.order.front.dialog.OrderCouponDialog
import cn.velveren.app.order.recyclerview.BaseViewHolder
import cn.velveren.app.order.recyclerview.item.LogisticsLogItem
import cn.velveren.app.utils.extractPhoneNumbers
import cn.velveren.app.utils.formatTime
import com.tencent.srmsdk.ext.click

class LogisticsViewHolder(view: View) : BaseViewHolder<LogisticsLogItem>(view) {

    override fun bind(item: LogisticsLogItem?) {
        item ?: return
        // A null statusName leaves the view as it already was, while an empty one is hidden
        // through bindText.
        item.logisticsLog.statusName?.let {
            itemView.findViewById<TextView>(ViewIds.logistics_status_name).bindText(it)
        }

        item.logisticsLog.remark?.let {
            itemView.findViewById<TextView>(ViewIds.logistics_remark).bindText(it)
            // The phone list is taken from the same remark, so the icon and the click handler
            // always match the text just bound.
            val phones = extractPhoneNumbers(item.logisticsLog.remark ?: "")
            if (phones?.size!! > 0) {
                // This runs after bindText, which has already made the view visible, and replaces
                // the plain remark with the same text plus the icon span.
                itemView.findViewById<TextView>(ViewIds.logistics_remark).bindPhoneIcon(item.logisticsLog.remark ?: "")
                itemView.findViewById<TextView>(ViewIds.logistics_remark).apply {
                    click {
                        OrderCouponDialog(activity, phones).showDialog()
                    }
                }
            } else {
                // The listener is cleared here so that a recycled row that last showed a remark
                // with a phone number no longer opens the dialog.
                itemView.findViewById<TextView>(ViewIds.logistics_remark).setOnClickListener(null)
            }
        }

        // The pattern yields the year, month and day separated by dots, then the time of day in
        // 24-hour form down to seconds.
        itemView.findViewById<TextView>(ViewIds.logistics_time).bindText(formatTime(item.logisticsLog.timestamp, "yyyy.MM.dd HH:mm:ss"))

        val pos = adapterPosition
        if (pos == 0) {
            itemView.findViewById<View>(ViewIds.logistics_line_top).visibility = View.INVISIBLE
        } else {
            itemView.findViewById<View>(ViewIds.logistics_line_top).visibility = View.VISIBLE
        }

        // For example, with 5 items only position 4 hides the bottom line and divider. With a
        // single item, position 0 hides both the top and bottom connectors. Without a listener,
        // the bottom pieces always stay visible.
        if (listener != null && pos == listener!!.itemCount - 1) {
            itemView.findViewById<View>(ViewIds.logistics_line_bottom).visibility = View.INVISIBLE
            itemView.findViewById<View>(ViewIds.logistics_divider).visibility = View.INVISIBLE
        } else {
            itemView.findViewById<View>(ViewIds.logistics_line_bottom).visibility = View.VISIBLE
            itemView.findViewById<View>(ViewIds.logistics_divider).visibility = View.VISIBLE
        }
        bindStatusIcon(item.logisticsLog.status)
    }

    /**
     * Empty text uses GONE, so the row collapses around the missing field. The nullable receiver
     * means a view that isn't found is skipped without error.
     */
    private fun TextView?.bindText(text: String) {
        if (text.isNotEmpty()) {
            this?.text = text
            this?.visibility = View.VISIBLE
        } else {
            this?.visibility = View.GONE
        }
    }

    /**
     * Each listed status code maps to its own drawable. Any unlisted code falls back to the same
     * dot drawable as code 0.
     */
    private fun bindStatusIcon(type: Int) {
        when (type) {
            0 -> itemView.findViewById<ImageView>(ViewIds.logistics_status_icon).setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.order_logistics_dot_bg))
            4 -> itemView.findViewById<ImageView>(ViewIds.logistics_status_icon).setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.order_stokeout))
            100 -> itemView.findViewById<ImageView>(ViewIds.logistics_status_icon).setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.place_order))
            210 -> itemView.findViewById<ImageView>(ViewIds.logistics_status_icon).setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.order_sign))
            999 -> itemView.findViewById<ImageView>(ViewIds.logistics_status_icon).setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.ic_logistic_finish))
            230 -> itemView.findViewById<ImageView>(ViewIds.logistics_status_icon).setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.order_deliverying))
            else -> itemView.findViewById<ImageView>(ViewIds.logistics_status_icon).setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.order_logistics_dot_bg))
        }
    }

    /**
     * A placeholder suffix is appended and an ImageSpan covers exactly that suffix, so only the
     * suffix is drawn as the icon. For a 10-character remark, the 15-character suffix spans
     * indices 10 to 25. EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the span.
     */
    private fun TextView?.bindPhoneIcon(string: String) {
        val ct = itemView.context
        ct?.apply {
            // The appended suffix is drawn as the phone icon
            val content = "${string}phoneToMarkIcon"
            val origin = ImageSpan(ct, R.drawable.ic_logistics_dianhuajieru)
            val markIcon = SpannableString(content)
            markIcon.setSpan(origin, string.length, content.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            this@bindPhoneIcon?.text = markIcon
        }
    }
}
