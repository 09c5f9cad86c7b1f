/*
 * Holds the customer-telephone row. A tap passes the item's telephoneNumbers to ServicePhoneDialog
 * when the string is non-empty and does nothing otherwise.
 */
package cn.velveren.app.help.viewholder

import android.content.Context
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.help.model.HelpItem
import cn.velveren.app.members.dialog.ServicePhoneDialog

class HelpTelephoneViewHolder(itemView: View, context: Context) : RecyclerView.ViewHolder(itemView) {

    private val context = context

    private fun dial(telephoneNumbers: String) {
        // context must be a FragmentActivity, or the cast throws on tap; the dialog is shown on
        // that activity's fragment manager under the tag "ServicePhoneDialog".
        ServicePhoneDialog.newInstance(telephoneNumbers).show((context as FragmentActivity).supportFragmentManager, "ServicePhoneDialog")
    }

    fun bind(item: HelpItem) {
        itemView.setOnClickListener { //弹出电话弹框
            onItemClick(item, this)
        }

    }

    private fun onItemClick(data: HelpItem,
                            holder: HelpTelephoneViewHolder) {
        // TextUtils.isEmpty treats null as empty, so the !! below only runs on a non-null string.
        if(!TextUtils.isEmpty(data.telephoneNumbers)) {
            dial(data.telephoneNumbers!!)
        }
    }

}
