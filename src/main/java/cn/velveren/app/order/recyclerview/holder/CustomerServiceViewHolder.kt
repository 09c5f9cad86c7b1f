/*
 * Binds a clickable customer-service row. bind attaches a click handler to one TextView, and
 * openChat checks the stored login state to decide between opening the chat screen and opening the
 * login selector.
 */
package cn.velveren.app.order.recyclerview.holder

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import cn.velveren.app.ResourceIds
import cn.velveren.app.chat.ChatActivity
import cn.velveren.app.login.LoginSelectorActivity
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.network.ServerEnv
import cn.velveren.app.order.recyclerview.BaseViewHolder
import cn.velveren.app.order.recyclerview.item.CustomerServiceItem
import com.qmuiteam.qmui.kotlin.onClick

/**
 * Class  : CustomerServiceViewHolder
 */
class CustomerServiceViewHolder(view: View?) : BaseViewHolder<CustomerServiceItem>(view!!) {

    override fun bind(item: CustomerServiceItem?) {
        item ?: return
        itemView.findViewById<TextView>(ResourceIds.Id.order_detail_kefu_tv).onClick {
            openChat(item)
        }
    }

    private fun openChat(item: CustomerServiceItem?) {
        if (LoginStorage.isLoggedIn) {
            // The context is cast to AppCompatActivity, so this holder must be inflated with an
            // activity context. The chat screen receives the stored nickname, uid, head URL and
            // the production flag; the item itself is not read here.
            ChatActivity.startActivity(itemView.context as AppCompatActivity,
                    LoginStorage.nickname2,
                    LoginStorage.uid2, LoginStorage.headUrl2, ServerEnv.isProduction)
        } else {
            LoginSelectorActivity.launch(itemView.context)
        }
    }
}
