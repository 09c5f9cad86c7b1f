package cn.velveren.app.order.front.dialog

import android.app.Dialog
import android.content.Context
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.order.front.adapter.CallPhoneAdapter

/**
 * The telephone numbers found in an order's text: tapping one closes the dialog and opens the dialer with it;
 * cancel closes it.
 */
class OrderCouponDialog(context: Context?, phoneNumbers: List<String>) : Dialog(context!!) {
    init {
        setContentView(R.layout.order_dialog_call_phone)
        findViewById<RecyclerView>(R.id.order_dialog_call_phone_rv).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = CallPhoneAdapter(this@OrderCouponDialog.context, phoneNumbers, this@OrderCouponDialog)
        }
        findViewById<TextView>(R.id.order_dialog_call_cancel_tv).setOnClickListener { dismiss() }
    }

    fun showDialog() = show()
}
