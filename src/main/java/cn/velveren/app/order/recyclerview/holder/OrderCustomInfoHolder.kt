/*
 * Renders a customs-info row: user name, user ID, a description line and three update links. The
 * description and link visibility depend on item.type. Each link opens a CustomUpdateDialog with
 * its own mode number (0, 1 or 2), the current name and ID, the order number and item.handler.
 */
package cn.velveren.app.order.recyclerview.holder

import android.view.View
import android.widget.TextView

import cn.velveren.app.R
import cn.velveren.app.ResourceIds.ViewIds
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.order.front.dialog.CustomUpdateDialogs
import cn.velveren.app.order.recyclerview.BaseViewHolder
import cn.velveren.app.order.recyclerview.item.GlobalCustomItem

import com.qmuiteam.qmui.kotlin.onClick
import com.tencent.srmsdk.utils.CodeUtil

/**
 * The view is force-unwrapped, so a null view throws at construction.
 */
class OrderCustomInfoHolder(view: View?) : BaseViewHolder<GlobalCustomItem?>(view!!) {

    override fun bind(item: GlobalCustomItem?) {
        item ?: return
        // Type 0 sets the update text and hides only the description link. The name and ID links
        // keep whatever visibility they already had.
        when {
            item.type == 0 -> {
                itemView.findViewById<TextView>(ViewIds.order_detail_global_custom_desc_tv).text = CodeUtil.getStringFromResource(R.string.order_detail_global_user_desc_update)
                itemView.findViewById<TextView>(ViewIds.order_detail_global_custom_desc_update_tv).visibility = View.GONE
            }
            // Type 2 shows the error text in its own colors and leaves only the description update
            // link visible.
            2 == item.type -> {
                itemView.findViewById<TextView>(ViewIds.order_detail_global_custom_desc_tv).text = CodeUtil.getStringFromResource(R.string.order_detail_global_user_desc_error)
                itemView.findViewById<TextView>(ViewIds.order_detail_global_custom_desc_tv).setTextColor(CodeUtil.getColorFromResource(R.color.color_F8444B))
                itemView.findViewById<TextView>(ViewIds.order_detail_global_custom_desc_tv).setBackgroundColor(CodeUtil.getColorFromResource(R.color.color_FFE9EA))
                itemView.findViewById<TextView>(ViewIds.order_detail_global_custom_name_update_tv).visibility = View.GONE
                itemView.findViewById<TextView>(ViewIds.order_detail_global_custom_sfz_update_tv).visibility = View.GONE
                itemView.findViewById<TextView>(ViewIds.order_detail_global_custom_desc_update_tv).visibility = View.VISIBLE
            }
            else -> {
                // Any other type, for example 1, hides the description and all three links.
                itemView.findViewById<TextView>(ViewIds.order_detail_global_custom_desc_tv).visibility = View.GONE
                itemView.findViewById<TextView>(ViewIds.order_detail_global_custom_name_update_tv).visibility = View.GONE
                itemView.findViewById<TextView>(ViewIds.order_detail_global_custom_sfz_update_tv).visibility = View.GONE
                itemView.findViewById<TextView>(ViewIds.order_detail_global_custom_desc_update_tv).visibility = View.GONE
            }
        }
        // Name and ID are set for every type, even when the update links are hidden.
        itemView.findViewById<TextView>(ViewIds.order_detail_global_custom_name_tv).text = item.username
        itemView.findViewById<TextView>(ViewIds.order_detail_global_custom_sfz_tv).text = item.userID
        // Listeners are attached whatever the type. A tap can only happen while the link is
        // visible, so with type 2 only the mode-0 dialog can be reached.
        itemView.findViewById<TextView>(ViewIds.order_detail_global_custom_desc_update_tv).onClick {
            // The context cast throws ClassCastException if the row's context is not a
            // BaseActivity.
            CustomUpdateDialogs.CustomUpdateDialog(itemView.context as BaseActivity, 0, item.username, item.userID)
                    .setOrderNo(item.orderNo)
                    .setHandler(item.handler)
                    .show()
        }
        // Mode 1 is used for the name link.
        itemView.findViewById<TextView>(ViewIds.order_detail_global_custom_name_update_tv).onClick {
            CustomUpdateDialogs.CustomUpdateDialog(itemView.context as BaseActivity, 1, item.username, item.userID)
                    .setOrderNo(item.orderNo)
                    .setHandler(item.handler)
                    .show()
        }
        // Mode 2 is used for the ID link.
        itemView.findViewById<TextView>(ViewIds.order_detail_global_custom_sfz_update_tv).onClick {
            CustomUpdateDialogs.CustomUpdateDialog(itemView.context as BaseActivity, 2, item.username, item.userID)
                    .setOrderNo(item.orderNo)
                    .setHandler(item.handler)
                    .show()
        }
    }
}
