/*
 * Binds an order shown as one goods row: the picture, name and quantity of the first goods entry,
 * the formatted paid amount, an invoice button, and a pair of action buttons that depend on the
 * order's status. The when on orderStatus has branches for codes 5, 10 and 60 plus a fallback.
 * Each branch sets the colour of the status text and the visibility, label, enabled state, colours
 * and click handler of the later_state and evaluate views. Every action click calls itemAction
 * with the bound item and a DisneyOperationType, so the owner of this holder decides what PAY,
 * ACTIVATION, APPOINTMENT, COMMENTS and AGAIN_COMMENTS do.
 */
package cn.velveren.app.order.front.holder

import android.view.View
import android.widget.TextView
import cn.velveren.app.R
import cn.velveren.app.ResourceIds.ViewIds
import cn.velveren.app.base.image.AsyncImageView
import cn.velveren.app.order.front.OrderMainActivity
import cn.velveren.app.order.holder.OrderViewHolder
import cn.velveren.app.order.model.DisneyOperationType
import cn.velveren.app.order.model.OrderItemBean
import cn.velveren.app.utils.DataReportHelper
import com.qmuiteam.qmui.kotlin.onClick
import com.tencent.srmsdk.ext.priceFormat
import com.tencent.srmsdk.utils.CodeUtil

class SingleOrderItemHolder(private val rootView: View) : OrderViewHolder<OrderItemBean>(rootView) {

    /**
     * Clicks read this property when they fire, not when bind runs, so it can be set after
     * binding; if it is null at tap time, every action button does nothing.
     */
    var itemAction: ((OrderItemBean, DisneyOperationType) -> Unit)? = null

    override fun bind(item: OrderItemBean) {
        // Only the first entry of orderItemVOs is shown. With an empty list, this bind leaves the
        // picture, title and quantity views untouched.
        item.orderItemVOs.let {
            if (it.isNotEmpty()) {
                it[0].goodsPictureUrl?.let { url ->
                    itemView.findViewById<AsyncImageView>(ViewIds.order_main_disney_item_iv_one_image).setUrl(url)
                }
                itemView.findViewById<TextView>(ViewIds.order_main_disney_item_tv_one_title).text = it[0].goodsName ?: ""
                // The quantity is converted to a String before formatting, so the resource's
                // placeholder receives text rather than a number.
                itemView.findViewById<TextView>(ViewIds.order_main_disney_item_tv_one_total).text =
                        String.format(CodeUtil.getStringFromResource(R.string.order_main_item_numberx), it[0].buyQuantity.toString())
            }
        }

        // The amount goes through priceFormat alone; no separate currency symbol is prepended
        // here, unlike the multi-goods row.
        itemView.findViewById<TextView>(ViewIds.order_main_disney_item_tv_one_price).text =
                item.paymentAmount.priceFormat()

        // The invoice button is bound the same way for every status, before the status switch;
        // empty strings are passed when the order number or status name is null.
        OrderButtonStyler.bindInvoiceButton(
            itemView.context,
            itemView.findViewById<TextView>(ViewIds.order_main_disney_item_tv_invoice),
            item.orderListButton,
            item.orderNo ?: "",
            item.orderStatusName ?: "",
            item.createTime,
            scene = 0,
            orderStatus = item.orderStatus
        )
        // Each branch sets the visibility of both later_state and evaluate itself, because a
        // recycled row may still carry the settings left by a previous order.
        when (item.orderStatus) {
            5 -> {
                // Statuses 5 and 10 both colour the status text with color_DE1C24, while 60 and
                // the fallback use color_4F5356.
                itemView.findViewById<TextView>(ViewIds.order_main_disney_item_tv_state).setTextColor(CodeUtil.getColorFromResource(R.color.color_DE1C24))
                // A missing paymentVO or payWay counts as 0 and so takes the pay branch; only
                // payWay 4 hides both buttons.
                if ((item.paymentVO?.payWay ?: 0) != 4) {
                    itemView.findViewById<TextView>(ViewIds.order_main_disney_item_tv_one_evaluate).visibility = View.GONE
                    itemView.findViewById<TextView>(ViewIds.order_main_disney_item_tv_one_later_state).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(ViewIds.order_main_disney_item_tv_one_later_state).text =
                            CodeUtil.getStringFromResource(R.string.order_detail_gopay)
                    // isEnabled is set to true explicitly because status 10 with activityStatus 1
                    // disables this same view, and a reused row could otherwise stay disabled.
                    itemView.findViewById<TextView>(ViewIds.order_main_disney_item_tv_one_later_state).isEnabled = true
                    itemView.findViewById<TextView>(ViewIds.order_main_disney_item_tv_one_later_state).setTextColor(CodeUtil.getColorFromResource(R.color.white))
                    itemView.findViewById<TextView>(ViewIds.order_main_disney_item_tv_one_later_state)
                        .setBackgroundResource(R.drawable.order_main_type_selector_bg)
                    itemView.findViewById<TextView>(ViewIds.order_main_disney_item_tv_one_later_state).onClick {
                        itemAction?.invoke(item, DisneyOperationType.PAY)
                    }
                } else {
                    itemView.findViewById<TextView>(ViewIds.order_main_disney_item_tv_one_later_state).visibility = View.GONE
                    itemView.findViewById<TextView>(ViewIds.order_main_disney_item_tv_one_evaluate).visibility = View.GONE
                }

            }
            10 -> {
                itemView.findViewById<TextView>(ViewIds.order_main_disney_item_tv_state).setTextColor(CodeUtil.getColorFromResource(R.color.color_DE1C24))
                itemView.findViewById<TextView>(ViewIds.order_main_disney_item_tv_one_evaluate).visibility = View.GONE
                itemView.findViewById<TextView>(ViewIds.order_main_disney_item_tv_one_later_state).visibility = View.VISIBLE
                // When activityStatus is 1 the button is disabled and drawn faded on a transparent
                // background; any other value shows an enabled activation button.
                if (item.activityStatus == 1) {
                    itemView.findViewById<TextView>(ViewIds.order_main_disney_item_tv_one_later_state).text =
                        CodeUtil.getStringFromResource(R.string.disney_ticket_active_ing_button_hint)
                    itemView.findViewById<TextView>(ViewIds.order_main_disney_item_tv_one_later_state).isEnabled = false
                    itemView.findViewById<TextView>(ViewIds.order_main_disney_item_tv_one_later_state).setTextColor(CodeUtil.getColorFromResource(R.color.color_990165b8))
                    itemView.findViewById<TextView>(ViewIds.order_main_disney_item_tv_one_later_state)
                        .setBackgroundResource(R.drawable.order_main_shape_blue_transparent_square_selected)
                } else {
                    itemView.findViewById<TextView>(ViewIds.order_main_disney_item_tv_one_later_state).text =
                        CodeUtil.getStringFromResource(R.string.order_detail_disney_to_activation)
                    itemView.findViewById<TextView>(ViewIds.order_main_disney_item_tv_one_later_state).isEnabled = true
                    itemView.findViewById<TextView>(ViewIds.order_main_disney_item_tv_one_later_state).setTextColor(CodeUtil.getColorFromResource(R.color.color_0165B8))
                    itemView.findViewById<TextView>(ViewIds.order_main_disney_item_tv_one_later_state)
                        .setBackgroundResource(R.drawable.order_main_shape_blue_square_selected)
                }
                // This handler is attached in both activityStatus cases, but Android does not
                // deliver clicks to a disabled view, so it runs only for the enabled button. It
                // first reports the myorder_to_activate tap under OrderMainActivity's simple class
                // name, then calls itemAction with ACTIVATION.
                itemView.findViewById<TextView>(ViewIds.order_main_disney_item_tv_one_later_state).onClick {
                    DataReportHelper.reportElementTap(
                        itemView.context, OrderMainActivity::class.java.simpleName,
                        "myorder_to_activate"
                    )
                    itemAction?.invoke(item, DisneyOperationType.ACTIVATION)
                }
            }
            // Status 60 sets up both buttons: later_state always offers APPOINTMENT, while
            // evaluate depends on the two comment flags.
            60 -> {
                itemView.findViewById<TextView>(ViewIds.order_main_disney_item_tv_state).setTextColor(CodeUtil.getColorFromResource(R.color.color_4F5356))
                itemView.findViewById<TextView>(ViewIds.order_main_disney_item_tv_one_later_state).visibility = View.VISIBLE
                itemView.findViewById<TextView>(ViewIds.order_main_disney_item_tv_one_later_state).text =
                    CodeUtil.getStringFromResource(R.string.order_detail_disney_make_tickets)
                itemView.findViewById<TextView>(ViewIds.order_main_disney_item_tv_one_later_state).isEnabled = true
                itemView.findViewById<TextView>(ViewIds.order_main_disney_item_tv_one_later_state)
                    .setTextColor(CodeUtil.getColorFromResource(R.color.color_0165B8))
                itemView.findViewById<TextView>(ViewIds.order_main_disney_item_tv_one_later_state)
                    .setBackgroundResource(R.drawable.order_main_shape_blue_square_selected)
                itemView.findViewById<TextView>(ViewIds.order_main_disney_item_tv_one_later_state).onClick {
                    itemAction?.invoke(item, DisneyOperationType.APPOINTMENT)
                }
                // When isComment is false, evaluate offers COMMENTS. When isComment is true and
                // hasAgainComment is false, it offers AGAIN_COMMENTS. When both are true, it is
                // hidden. The two visible cases use the same text colour and background.
                if (!item.isComment) {
                    itemView.findViewById<TextView>(ViewIds.order_main_disney_item_tv_one_evaluate).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(ViewIds.order_main_disney_item_tv_one_evaluate).text =
                        CodeUtil.getStringFromResource(R.string.order_main_item_evaluate)
                    itemView.findViewById<TextView>(ViewIds.order_main_disney_item_tv_one_evaluate)
                        .setTextColor(CodeUtil.getColorFromResource(R.color.color_222427))
                    itemView.findViewById<TextView>(ViewIds.order_main_disney_item_tv_one_evaluate)
                        .setBackgroundResource(R.drawable.order_main_shape_blue_square_unselected)
                    itemView.findViewById<TextView>(ViewIds.order_main_disney_item_tv_one_evaluate).setOnClickListener {
                        itemAction?.invoke(item, DisneyOperationType.COMMENTS)
                    }
                } else {
                    if (!item.hasAgainComment) {
                        itemView.findViewById<TextView>(ViewIds.order_main_disney_item_tv_one_evaluate).visibility = View.VISIBLE
                        itemView.findViewById<TextView>(ViewIds.order_main_disney_item_tv_one_evaluate).text =
                            CodeUtil.getStringFromResource(R.string.order_comment_superaddition)
                        itemView.findViewById<TextView>(ViewIds.order_main_disney_item_tv_one_evaluate)
                            .setTextColor(CodeUtil.getColorFromResource(R.color.color_222427))
                        itemView.findViewById<TextView>(ViewIds.order_main_disney_item_tv_one_evaluate)
                            .setBackgroundResource(R.drawable.order_main_shape_blue_square_unselected)
                        itemView.findViewById<TextView>(ViewIds.order_main_disney_item_tv_one_evaluate).setOnClickListener {
                            itemAction?.invoke(item, DisneyOperationType.AGAIN_COMMENTS)
                        }
                    } else {
                        itemView.findViewById<TextView>(ViewIds.order_main_disney_item_tv_one_evaluate).visibility = View.GONE
                    }
                }
            }
            else -> {
                // Any status code not listed above hides both action buttons and uses the fallback
                // status colour; the status text itself is never set in this holder.
                itemView.findViewById<TextView>(ViewIds.order_main_disney_item_tv_state).setTextColor(CodeUtil.getColorFromResource(R.color.color_4F5356))
                itemView.findViewById<TextView>(ViewIds.order_main_disney_item_tv_one_later_state).visibility = View.GONE
                itemView.findViewById<TextView>(ViewIds.order_main_disney_item_tv_one_evaluate).visibility = View.GONE
            }
        }
    }
}
