/*
 * Shows a list of phone numbers in a dialog and lets the user pick one to dial. onCreateViewHolder
 * inflates a data-bound row and gives every holder the same dialog. onBindViewHolder sets the
 * binding's text, then calls bindPhone, which writes the formatted label and attaches the click
 * handler. A tap closes the dialog first and then starts the dialer.
 */
package cn.velveren.app.order.front.adapter

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.databinding.SimpleTextBinding
import com.qmuiteam.qmui.kotlin.onClick
import com.tencent.srmsdk.utils.CodeUtil

class CallPhoneAdapter(private val context: Context, val phoneNumbers: List<String>, private var dialog: Dialog?) : RecyclerView.Adapter<CallPhoneAdapter.CallPhoneViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CallPhoneViewHolder {
        val binding = DataBindingUtil.bind<SimpleTextBinding>(
            LayoutInflater.from(context).inflate(
                R.layout.order_dialog_item_call_phone,
                parent,
                false
            )
        )
        // The !! throws if the inflated row has no data binding, so the row layout must stay a
        // data-binding layout.
        return CallPhoneViewHolder(binding?.root!!, dialog)
    }

    override fun onBindViewHolder(viewHolder: CallPhoneViewHolder, position: Int) {
        val binding = DataBindingUtil.getBinding<SimpleTextBinding>(viewHolder.itemView)
        // A row whose view has no binding is left with no label and no click handler.
        if (binding != null) {
            binding.text = phoneNumbers[position]
            viewHolder.bindPhone(phoneNumbers[position])
        }

    }

    override fun getItemCount(): Int {
        return phoneNumbers.size
    }

    class CallPhoneViewHolder(private val view: View, val dialog: Dialog?) : RecyclerView.ViewHolder(view){
        fun bindPhone(phone: String) {
            val phoneTv = view.findViewById<TextView>(R.id.dialog_order_call_phone_tv)
            // The resource string is a format pattern, and the number fills its placeholder.
            phoneTv.text = String.format(CodeUtil.getStringFromResource(R.string.dialog_order_call_phone), phone)
            // Tapping the number closes the dialog and opens the dialer
            view.findViewById<TextView>(R.id.dialog_order_call_phone_tv).onClick {
                dialog?.dismiss()
                dial(phone)
            }
        }
        fun dial(ConphoneNum: String) {
            // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
            val intent = Intent(Intent.ACTION_DIAL)
            val data = Uri.parse("tel:$ConphoneNum")
            intent.data = data
            view.context?.startActivity(intent)
        }
    }
}
