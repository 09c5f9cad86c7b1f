/*
 * Chooses which action buttons an order row shows, and what they do, from the order's status and
 * flags. updateOrderButtons colours the status text and sets up two views. The later-state view
 * becomes a pay or buy-again button. The evaluate view becomes a review or follow-up review
 * button. Presses either reach the caller's callback or open the buy-again dialog.
 * bindInvoiceButton separately turns a third view into an invoice request or invoice check entry
 * that starts another screen. All functions live in the companion object, keep no state of their
 * own and only change the views they are handed.
 */
package cn.velveren.app.order.front.holder

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import cn.velveren.app.R
import cn.velveren.app.invoice.InvoiceCheckActivity
import cn.velveren.app.order.front.dialog.OrderAgainBuyDialogs
import cn.velveren.app.order.model.OrderItemVO
import cn.velveren.app.utils.formatTime
import cn.velveren.app.webview.WebUrls
import cn.velveren.app.webview.WebViewActivity
import cn.velveren.app.widget.setSingleClickListener
import com.qmuiteam.qmui.kotlin.onClick
import com.tencent.srmsdk.ext.gone
import com.tencent.srmsdk.ext.toBundle
import com.tencent.srmsdk.ext.visible
import com.tencent.srmsdk.utils.CodeUtil

/**
 * 订单按钮样式处理帮助类
 */
class OrderButtonStyler {

    companion object {
        /**
         * Reports an evaluate press to the caller as code 2, and does nothing when no callback was
         * given; the view argument is not read.
         */
        private fun onEvaluateClicked(onButtonClick: ((Int) -> Unit)?, view: View) {
            onButtonClick?.let {
                it(2)
            }
        }

        /**
         * Reports a follow-up review press as code 3, again skipped when the callback is null.
         */
        private fun onCommentClicked(onButtonClick: ((Int) -> Unit)?, view: View) {
            onButtonClick?.let {
                it(3)
            }
        }

        /**
         * Gives the later-state view the buy-again label and makes it VISIBLE. dataSource 1 makes
         * it disabled with grey text and the unselected background; any other value makes it
         * enabled in blue. No click listener is attached here, so each caller sets its own.
         */
        private fun bindBuyAgainButton(tvLaterState: TextView, dataSource: Int) {
            tvLaterState.text = CodeUtil.getStringFromResource(R.string.order_detail_buy_again)
            if (dataSource == 1) {
                tvLaterState.visibility = View.VISIBLE
                tvLaterState.isEnabled = false
                tvLaterState.setTextColor(CodeUtil.getColorFromResource(R.color.color_acb1b6))
                tvLaterState.setBackgroundResource(R.drawable.order_returned_goods_shape_blue_square_unselected)
            } else {
                tvLaterState.visibility = View.VISIBLE
                tvLaterState.isEnabled = true
                tvLaterState.setTextColor(CodeUtil.getColorFromResource(R.color.color_0165B8))
                tvLaterState.setBackgroundResource(R.drawable.order_main_shape_blue_square_selected)
            }
        }

        /**
         * Styles the status text and both buttons by orderStatus, with payWay, styleType,
         * dataSource and the two comment flags choosing within a status. The callback receives the
         * pressed view's id for status 5, and 2 or 3 for evaluate or follow-up review, so one
         * receiver must tell these values apart.
         */
        fun updateOrderButtons(
            context: Context,
            dataSource: Int,
            orderStatus: Int,
            orderNo: String,
            orderType: Int,
            styleType: Int,
            comment: Boolean,
            hasAgainComment: Boolean,
            orderItemVOs: List<OrderItemVO>,
            createTime: Long,
            storeId: Long,
            payWay: Int,
            tvState: TextView,
            tvEvaluate: TextView,
            tvLaterState: TextView,
            onButtonClick: ((Int) -> Unit)?
        ) {
            when (orderStatus) {
                // Status 5 shows a pay button unless payWay is 4, in which case both buttons are
                // hidden; the evaluate button is hidden either way.
                5 -> {
                    tvState.setTextColor(ContextCompat.getColor(context, R.color.color_DE1C24))
                    if (payWay == 4) {
                        tvLaterState.visibility = View.GONE
                        tvEvaluate.visibility = View.GONE
                    } else {
                        tvLaterState.visibility = View.VISIBLE
                        tvEvaluate.visibility = View.GONE
                        tvLaterState.text = CodeUtil.getStringFromResource(R.string.order_detail_gopay)
                        tvLaterState.isEnabled = true
                        tvLaterState.setTextColor(ContextCompat.getColor(context, R.color.white))
                        tvLaterState.setBackgroundResource(R.drawable.order_main_type_selector_bg)
                        // This passes the view's id instead of a fixed code, unlike the evaluate
                        // paths.
                        tvLaterState.onClick {
                            onButtonClick?.invoke(it.id)
                        }
                    }
                }

                // Statuses 10, 40 and 80 offer only buy-again, and the views are changed only when
                // styleType is not 4.
                10, 40, 80 -> {
                    if (styleType != 4) {
                        tvState.setTextColor(ContextCompat.getColor(context, R.color.color_4F5356))
                        tvLaterState.visibility = View.VISIBLE
                        tvEvaluate.visibility = View.GONE
                        tvLaterState.text = CodeUtil.getStringFromResource(R.string.order_detail_buy_again)

                        // Same rule as bindBuyAgainButton: dataSource 1 gives a disabled grey
                        // button, anything else an enabled blue one.
                        if (dataSource == 1) {
                            tvLaterState.isEnabled = false
                            tvLaterState.setTextColor(CodeUtil.getColorFromResource(R.color.color_acb1b6))
                            tvLaterState.setBackgroundResource(R.drawable.order_returned_goods_shape_blue_square_unselected)
                        } else {
                            tvLaterState.isEnabled = true
                            tvLaterState.setTextColor(ContextCompat.getColor(context, R.color.color_0165B8))
                            tvLaterState.setBackgroundResource(R.drawable.order_main_shape_blue_square_selected)
                        }

                        // The press opens the buy-again dialog for orderNo instead of calling the
                        // callback. The cast needs context to be a FragmentActivity, or it throws
                        // ClassCastException.
                        tvLaterState.onClick {
                            OrderAgainBuyDialogs.AgainBuyDialog(context as FragmentActivity, orderNo).show()
                        }
                    }
                }

                50, 60 -> { // 再次购买与评价按钮
                    tvState.setTextColor(ContextCompat.getColor(context, R.color.color_898E92))
                    // styleType 4 hides both buttons here, while the status colour above is still
                    // applied.
                    if (styleType == 4) {
                        tvLaterState.visibility = View.GONE
                        tvEvaluate.visibility = View.GONE
                    } else {
                        // Not yet reviewed: buy-again plus an evaluate button whose press reports
                        // code 2.
                        if (!comment) { // 未评论
                            bindBuyAgainButton(tvLaterState, dataSource)

                            tvLaterState.visibility = View.VISIBLE
                            tvEvaluate.visibility = View.VISIBLE
                            tvEvaluate.text = CodeUtil.getStringFromResource(R.string.order_main_item_evaluate)
                            tvEvaluate.setTextColor(CodeUtil.getColorFromResource(R.color.color_222427))
                            tvEvaluate.setBackgroundResource(R.drawable.order_main_shape_blue_square_unselected)
                            tvEvaluate.setOnClickListener {
                                onEvaluateClicked(onButtonClick, it)
                            }

                        } else {
                            // 已评论
                            bindBuyAgainButton(tvLaterState, dataSource)

                            // Reviewed orders: hasAgainComment false offers a follow-up review
                            // that reports code 3. true hides the evaluate button and leaves only
                            // buy-again.
                            if (!hasAgainComment) {
                                // 还未追评
                                tvLaterState.visibility = View.VISIBLE
                                tvEvaluate.visibility = View.VISIBLE

                                tvEvaluate.text = CodeUtil.getStringFromResource(R.string.order_comment_superaddition)
                                tvEvaluate.setTextColor(ContextCompat.getColor(context, R.color.color_222427))
                                tvEvaluate.setBackgroundResource(R.drawable.order_main_shape_blue_square_unselected)

                                tvEvaluate.setOnClickListener {
                                    onCommentClicked(onButtonClick, it)
                                }
                            } else {
                                // 已追评
                                tvEvaluate.visibility = View.GONE
                            }
                        }
                    }

                    // Set after all branches, so the buy-again listener is attached even when
                    // styleType 4 has hidden the button.
                    tvLaterState.onClick {
                        OrderAgainBuyDialogs.AgainBuyDialog(context as FragmentActivity, orderNo).show()
                    }
                }

                else -> {
                    // Any other status makes the buttons INVISIBLE rather than GONE, so they still
                    // take up their layout space.
                    tvState.setTextColor(ContextCompat.getColor(context, R.color.color_898E92))
                    tvLaterState.visibility = View.INVISIBLE
                    tvEvaluate.visibility = View.INVISIBLE
                }
            }
        }

        /**
         * 根据按钮类型绑定开票按钮
         */
        fun bindInvoiceButton(
            context: Context,
            view: TextView?,
            orderListButton: Int,
            orderNo: String,
            orderStatusName: String,
            createTime: Long,
            scene: Int,
            orderStatus: Int
        ) {
            // When context is not an AppCompatActivity, nothing is changed and the view keeps
            // whatever state it had.
            if (context is AppCompatActivity) {
                when (orderListButton) {
                    // orderListButton 1 offers an invoice request that opens a web page built for
                    // the apply action, passing request code 1001 along to the launch.
                    1 -> {
                        view?.visible()
                        view?.text = CodeUtil.getStringFromResource(R.string.InvoiceRequestActivity)
                        view?.setSingleClickListener {
                            WebViewActivity.startWebView(
                                context,
                                WebUrls.buildInvoiceDetailUrl(orderNo, scene, "apply"),
                                requestCode = 1001
                            )
                        }
                    }
                    // Values 2, 3 and 4 all show the same check label and open
                    // InvoiceCheckActivity.
                    2, 3, 4 -> {
                        view?.visible()
                        view?.text = CodeUtil.getStringFromResource(R.string.invoice_check_action)
                        view?.setSingleClickListener {
                            val intent = Intent(context, InvoiceCheckActivity::class.java)
                            if (context !is Activity) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            }
                            // The extras carry order number, status name, scene and status.
                            // createTime is first converted by formatTime to a yyyy.MM.dd HH:mm:ss
                            // string rather than passed as a number.
                            intent.putExtras(
                                arrayOf<Pair<String, Any?>>(
                                    "ORDER_NO" to orderNo,
                                    "ORDER_STATUS_NAME" to orderStatusName,
                                    "CREATE_TIME" to formatTime(createTime, "yyyy.MM.dd HH:mm:ss"),
                                    "ORDER_SCENE" to scene,
                                    "ORDER_STATUS" to orderStatus
                                ).toBundle()
                            )
                            context.startActivity(intent)
                        }

                    }

                    else -> {
                        // Any other orderListButton value hides the view.
                        view?.gone()
                    }
                }
            }
        }
    }
}
