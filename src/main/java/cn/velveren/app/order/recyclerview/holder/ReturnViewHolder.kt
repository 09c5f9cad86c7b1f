/*
 * Binds a ProgressItem into a vertical timeline row, setting the status, description and date
 * text, the connector lines and a step icon. Connector visibility follows position: the top line
 * is hidden on the first row, and the bottom line and divider on the last. The icon is chosen by
 * step number, with a gray variant when the step is not completed.
 */
package cn.velveren.app.order.recyclerview.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.velveren.app.R
import cn.velveren.app.ResourceIds.ViewIds
import cn.velveren.app.order.recyclerview.BaseViewHolder
import cn.velveren.app.order.recyclerview.item.ProgressItem

class ReturnViewHolder(view: View) : BaseViewHolder<ProgressItem>(view) {

    override fun bind(item: ProgressItem?) {
        item ?: return
        // A null status leaves the view untouched, while an empty status makes it invisible.
        item.status?.let {
            itemView.findViewById<TextView>(ViewIds.return_status).bindText(it)
        }

        item.desc?.let {
            itemView.findViewById<TextView>(ViewIds.return_desc).bindText(it)
        }

        // The date is passed without a null guard, so only an empty string hides it.
        itemView.findViewById<TextView>(ViewIds.return_date).bindText(item.date)

        val pos = adapterPosition
        if (pos == 0) {
            itemView.findViewById<View>(ViewIds.return_line_top).visibility = View.INVISIBLE
        } else {
            itemView.findViewById<View>(ViewIds.return_line_top).visibility = View.VISIBLE
        }

        // With 3 steps, position 2 hides the bottom line and divider. Position 0 also hides the
        // top line, so a single step shows no connectors.
        if (listener != null && pos == listener!!.itemCount - 1) {
            itemView.findViewById<View>(ViewIds.return_line_bottom).visibility = View.INVISIBLE
            itemView.findViewById<View>(ViewIds.return_divider).visibility = View.INVISIBLE
        } else {
            itemView.findViewById<View>(ViewIds.return_line_bottom).visibility = View.VISIBLE
            itemView.findViewById<View>(ViewIds.return_divider).visibility = View.VISIBLE
        }
        bindReturnIcon(item.step, item.completed)
    }

    /**
     * Empty text uses INVISIBLE here rather than GONE, so the field keeps its space and row
     * heights stay uniform.
     */
    private fun TextView?.bindText(text: String) {
        if (text.isNotEmpty()) {
            this?.text = text
            this?.visibility = View.VISIBLE
        } else {
            this?.visibility = View.INVISIBLE
        }
    }

    /**
     * Steps 0, 1 and 2 have their own icons, and any other value uses the final icon. The
     * completed flag picks the colored drawable over the gray one.
     */
    private fun bindReturnIcon(type: Int, completed: Boolean) {
        when (type) {
            0 -> itemView.findViewById<ImageView>(ViewIds.return_status_icon).setImageDrawable(if (completed) ContextCompat.getDrawable(itemView.context, R.drawable.ic_order_return_shenhe) else ContextCompat.getDrawable(itemView.context, R.drawable.ic_order_return_shenhe_gray))
            1 -> itemView.findViewById<ImageView>(ViewIds.return_status_icon).setImageDrawable(if(completed) ContextCompat.getDrawable(itemView.context, R.drawable.ic_order_return_tuihuo) else  ContextCompat.getDrawable(itemView.context, R.drawable.ic_order_return_tuihuo_gray))
            2 -> itemView.findViewById<ImageView>(ViewIds.return_status_icon).setImageDrawable(if (completed) ContextCompat.getDrawable(itemView.context, R.drawable.ic_order_return_tuikuang) else ContextCompat.getDrawable(itemView.context, R.drawable.ic_order_return_tuikuang_gray))
            else -> itemView.findViewById<ImageView>(ViewIds.return_status_icon).setImageDrawable(if (completed) ContextCompat.getDrawable(itemView.context, R.drawable.ic_order_return_ok) else ContextCompat.getDrawable(itemView.context, R.drawable.ic_order_return_ok_gray))
        }
    }

}
