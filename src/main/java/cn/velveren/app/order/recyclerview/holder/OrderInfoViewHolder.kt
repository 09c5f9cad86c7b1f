/*
 * Renders one node of a logistics timeline: status, description and date text, plus a dot and
 * connecting lines whose look depends on whether the node is completed and delivered. The
 * constructor snapshots the layout's default line visibility, dot drawable and text colours so
 * bind can restore them on a recycled view. bind fills the text through setTextOrHide first. If
 * phone numbers are found, setPhoneIconText then replaces the description with an icon-marked
 * version, and tapping it opens a dialog listing those numbers.
 */
package cn.velveren.app.order.recyclerview.holder

import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ImageSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.order.front.dialog.OrderCouponDialog
import cn.velveren.app.order.recyclerview.BaseViewHolder
import cn.velveren.app.order.recyclerview.item.DeliveryItem
import cn.velveren.app.utils.extractPhoneNumbers
import com.tencent.srmsdk.ext.click

class OrderInfoViewHolder(
        view: View?
) : BaseViewHolder<DeliveryItem?>(view!!) {
    /**
     * These four defaults are captured once from the freshly inflated layout, before any bind
     * changes it, and are what bind later puts back.
     */
    private val defaultTopLineVisibility = itemView.findViewById<View>(ResourceIds.ViewIds.order_logistics_top_line).visibility
    private val defaultDotDrawable = itemView.findViewById<ImageView>(ResourceIds.ViewIds.order_logistics_dot_iv).drawable
    private val defaultStatusColors = itemView.findViewById<TextView>(ResourceIds.ViewIds.order_logistics_status_tv).textColors
    private val defaultDescColors = itemView.findViewById<TextView>(ResourceIds.ViewIds.order_logistics_desc_tv).textColors

    override fun bind(item: DeliveryItem?) {
        if (item == null) return
        //第一行
        if (item.signed) {//已签收
            setTextOrHide(itemView.findViewById(ResourceIds.ViewIds.order_logistics_status_tv), item.status, View.GONE)
            setTextOrHide(itemView.findViewById(ResourceIds.ViewIds.order_logistics_desc_tv), item.desc, View.GONE)
        } else {
            // Unsigned nodes hide the status, since the empty string sends it to GONE.
            setTextOrHide(itemView.findViewById(ResourceIds.ViewIds.order_logistics_status_tv), "", View.GONE)
            setTextOrHide(itemView.findViewById(ResourceIds.ViewIds.order_logistics_desc_tv), item.desc, View.GONE)
        }
        // An empty date uses INVISIBLE rather than GONE so the date column keeps its width.
        setTextOrHide(itemView.findViewById(ResourceIds.ViewIds.order_logistics_date_tv), item.date, View.INVISIBLE)
        //第二行
        val phoneNumbers = extractPhoneNumbers(item.desc.orEmpty())
        // A null result from extractPhoneNumbers counts as zero numbers.
        if ((phoneNumbers?.size ?: 0) > 0) {
            // This must run after setTextOrHide, because it overwrites the description with the
            // marked version.
            setPhoneIconText(itemView.findViewById(ResourceIds.ViewIds.order_logistics_desc_tv), item.desc.orEmpty())
            itemView.findViewById<TextView>(ResourceIds.ViewIds.order_logistics_desc_tv).click {
                OrderCouponDialog(activity, phoneNumbers).show()
            }
        } else {
            // Clears a listener left by an earlier bind that had phone numbers.
            itemView.findViewById<TextView>(ResourceIds.ViewIds.order_logistics_desc_tv).setOnClickListener(null)
        }
        //是否完结 展示不同效果
        if (item.completed) {
            itemView.findViewById<View>(ResourceIds.ViewIds.order_logistics_top_line).visibility = View.INVISIBLE
            itemView.findViewById<ImageView>(ResourceIds.ViewIds.order_logistics_dot_iv).setImageResource(R.drawable.order_logistics_dot_focus_bg)
            // Completed nodes get the layout's default colours, while the else branch uses a fixed
            // grey. Both branches set all four views, so none keeps the other branch's look.
            itemView.findViewById<TextView>(ResourceIds.ViewIds.order_logistics_status_tv).setTextColor(defaultStatusColors)
            itemView.findViewById<TextView>(ResourceIds.ViewIds.order_logistics_desc_tv).setTextColor(defaultDescColors)
        } else {
            itemView.findViewById<View>(ResourceIds.ViewIds.order_logistics_top_line).visibility = defaultTopLineVisibility
            itemView.findViewById<ImageView>(ResourceIds.ViewIds.order_logistics_dot_iv).setImageDrawable(defaultDotDrawable)
            // activity must be non-null here, or !! throws.
            itemView.findViewById<TextView>(ResourceIds.ViewIds.order_logistics_status_tv).setTextColor(ContextCompat.getColor(activity!!, R.color.color_898E92))
            itemView.findViewById<TextView>(ResourceIds.ViewIds.order_logistics_desc_tv).setTextColor(ContextCompat.getColor(activity!!, R.color.color_898E92))
        }

        if (item.delivered) {
            // INVISIBLE hides the bottom line and spacer but keeps their space, so the row height
            // does not change.
            itemView.findViewById<View>(ResourceIds.ViewIds.order_logistics_bottom_line).visibility = View.INVISIBLE
            itemView.findViewById<View>(ResourceIds.ViewIds.order_logistics_bottom_space).visibility = View.INVISIBLE
        } else {
            itemView.findViewById<View>(ResourceIds.ViewIds.order_logistics_bottom_line).visibility = View.VISIBLE
            itemView.findViewById<View>(ResourceIds.ViewIds.order_logistics_bottom_space).visibility = View.VISIBLE
        }

    }

    /**
     * tv 显示文本内容
     * 文本为空则hidden
     */
    private fun setTextOrHide(tv: TextView?, content: String?, hidden: Int) {
        // TextUtils.isEmpty treats null and "" alike. On empty content the old text stays but is
        // hidden, using the caller's choice of GONE or INVISIBLE.
        if (!TextUtils.isEmpty(content)) {
            tv?.text = content
            tv?.visibility = View.VISIBLE
        } else {
            tv?.visibility = hidden
        }
    }

    /**
     * 设置电话号码图标的文字
     */
    private fun setPhoneIconText(tv: TextView?, content: String) {
        itemView.context?.let {
            val phoneToMarkIcon = "phoneToMarkIcon"
            // Appends a marker word whose characters the ImageSpan then covers with the phone
            // icon. For example, a 10-character description plus the 15-character marker gives
            // length 25 and a span from 10 to 25.
            val content = content + phoneToMarkIcon
            val imageSpan = ImageSpan(
                    it,
                    R.drawable.ic_logistics_dianhuajieru
            )
            val spannableString = SpannableString(content)
            spannableString.setSpan(imageSpan, content.length - phoneToMarkIcon.length, content.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            tv?.text = spannableString
        }
    }
}
