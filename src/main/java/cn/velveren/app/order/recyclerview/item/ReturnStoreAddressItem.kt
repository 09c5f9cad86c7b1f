/*
 * Holds a store name, store address and return time as mutable strings for the
 * order_return_store_info_item row; it has no factory, and each field can be left at its default.
 */
package cn.velveren.app.order.recyclerview.item

import cn.velveren.app.R
import cn.velveren.app.order.recyclerview.RecyclerItem

class ReturnStoreAddressItem(var storeName: String = "", var storeAddress: String = "", var returnTime: String = "") : RecyclerItem() {

    override fun getItemId(): Long = 0
    override fun getItemKey(): Long = 0
    override fun getItemViewId(): Int = R.layout.order_return_store_info_item

}
