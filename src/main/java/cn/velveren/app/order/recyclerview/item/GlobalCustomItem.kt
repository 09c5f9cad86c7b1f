/*
 * Bundles a type code, user name, user id, order number and an Android Handler into one row for
 * order_vh_detail_global_custom.
 */
package cn.velveren.app.order.recyclerview.item

import android.os.Handler
import cn.velveren.app.R
import cn.velveren.app.order.recyclerview.RecyclerItem

/**
 * The Handler is only stored here, and this class posts nothing to it.
 */
class GlobalCustomItem(
    val type: Int,
    val username: String,
    val userID: String,
    val orderNo: String,
    val handler: Handler
) : RecyclerItem() {

    companion object {
        fun create(type: Int, username: String, userID: String, orderNo: String, handler: Handler) =
            GlobalCustomItem(type, username, userID, orderNo, handler)
    }

    override fun getItemId(): Long = 0

    override fun getItemKey(): Long = 0

    override fun getItemViewId(): Int = R.layout.order_vh_detail_global_custom

}
