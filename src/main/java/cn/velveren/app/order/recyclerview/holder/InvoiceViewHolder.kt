/*
 * Binds the invoice row of an order detail list and decides what a tap on it does. The choice
 * depends on invoiceType, orderStatus, count and selected, all read from the item. Depending on
 * these, a tap does nothing, opens InvoiceCheckActivity with order extras, shows a hint toast, or
 * opens a web page built by WebUrls. Each bind resets the row's enabled state, arrow visibility,
 * description and click listener, so a recycled row keeps nothing from the item it showed before.
 */
package cn.velveren.app.order.recyclerview.holder

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import cn.velveren.app.R
import cn.velveren.app.invoice.InvoiceCheckActivity
import cn.velveren.app.order.recyclerview.BaseViewHolder
import cn.velveren.app.order.recyclerview.item.InvoiceItem
import cn.velveren.app.webview.WebUrls
import cn.velveren.app.webview.WebViewActivity
import com.qmuiteam.qmui.kotlin.onClick
import com.tencent.srmsdk.ext.gone
import com.tencent.srmsdk.ext.toBundle
import com.tencent.srmsdk.ext.visible
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srsdk.tipstoast.TipsToast

class InvoiceViewHolder(itemView: View)
    : BaseViewHolder<InvoiceItem>(itemView) {

    override fun bind(item: InvoiceItem?) {
        // Inside run the item is the receiver, so bare names such as showDetail and invoiceType
        // are the item's fields; a null item skips the whole bind.
        item?.run {
            itemView.findViewById<RelativeLayout>(R.id.order_detail_invoice_rl).isEnabled = showDetail

            // The arrow is hidden for exactly the case that the click handler below ignores, so a
            // row with no tap action also shows no arrow.
            if (invoiceType == 0 && (orderStatus == 10 || orderStatus == 40)) {
                itemView.findViewById<ImageView>(R.id.order_detail_invoice_into_iv).gone()
            } else {
                itemView.findViewById<ImageView>(R.id.order_detail_invoice_into_iv).visible()
            }
            // When count is 2 the description is replaced by a fixed hint and any earlier click
            // handler is cleared on this branch.
            if(count == 2){
                itemView.findViewById<TextView>(R.id.tv_invoice_des).text= CodeUtil.getStringFromResource(R.string.settle_bill_global_hint)
                itemView.findViewById<RelativeLayout>(R.id.order_detail_invoice_rl).setOnClickListener(null)
            } else {
                itemView.findViewById<TextView>(R.id.tv_invoice_des).text = invoiceDesc
                // Registering here replaces any listener from an earlier bind, so only the current
                // item's values are used on tap.
                itemView.findViewById<RelativeLayout>(R.id.order_detail_invoice_rl).onClick {
                    if (invoiceType == 0 && (orderStatus == 10 || orderStatus == 40)) {
                        // do nothing
                    } else if (invoiceType == 1) {
                        // The cast requires the row to be hosted directly by an AppCompatActivity;
                        // any other context makes the cast throw when tapped.
                        val context: Context = itemView.context as AppCompatActivity
                        val intent = Intent(context, InvoiceCheckActivity::class.java)
                        // ORDER_SCENE is always 0 here, while the other extras come from the item.
                        intent.putExtras(
                            arrayOf<Pair<String, Any?>>(
                                "ORDER_NO" to item.orderNo,
                                "ORDER_STATUS_NAME" to item.orderStatusName,
                                "CREATE_TIME" to item.createTime,
                                "ORDER_SCENE" to 0,
                                "ORDER_STATUS" to item.orderStatus
                            ).toBundle()
                        )
                        context.startActivity(intent)
                    } else if (!item.selected) {
                        TipsToast.showTips(CodeUtil.getStringFromResource(R.string.settle_bill_right_afer_hint))
                    } else {

                        // Chooses the action word for the URL: invoiceType 3 or 4 gives "update",
                        // and any other type reaching this branch, for example 2, gives "apply".
                        val toast = when (invoiceType) {
                            3, 4 -> {
                                "update"
                            }
                            else -> {
                                "apply"
                            }
                        }
                        // This branch is reached only for a selected item whose type is not 1 and
                        // that is not the ignored type 0 case; the request code 1001 is passed
                        // along with the URL.
                        WebViewActivity.startWebView(
                            itemView.context,
                            WebUrls.buildInvoiceDetailUrl(item.orderNo, 0, toast),
                            requestCode = 1001
                        )
                    }

                }

            }
        }
    }

}
