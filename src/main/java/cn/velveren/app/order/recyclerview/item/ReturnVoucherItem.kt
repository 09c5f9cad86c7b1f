/*
 * Row model for order_vh_detail_return_voucher with an optional title and URL list; both are null
 * when the item is created and can be set only from inside this class.
 */
package cn.velveren.app.order.recyclerview.item

import cn.velveren.app.R
import cn.velveren.app.order.recyclerview.RecyclerItem

class ReturnVoucherItem : RecyclerItem() {
    override fun getItemId(): Long = 0
    override fun getItemViewId(): Int = R.layout.order_vh_detail_return_voucher
    override fun getItemKey(): Long = 0
    var title: String? = null
        private set
    var urlList: ArrayList<String>? = null
        private set

    companion object Factory
}
