package cn.velveren.app.order.front.dialog

import android.app.Dialog
import android.content.Context
import android.widget.TextView
import cn.velveren.app.R

/** Tells what an order's exchange means ([content]); its one button closes it. */
class OrderExchangeDialog(context: Context?, content: String) : Dialog(context!!) {
    init {
        setContentView(R.layout.order_dialog_exchange)
        findViewById<TextView>(R.id.order_dialog_exchange_content_tv).text = content
        findViewById<TextView>(R.id.order_dialog_exchange_confirm_tv).setOnClickListener { dismiss() }
    }
}
