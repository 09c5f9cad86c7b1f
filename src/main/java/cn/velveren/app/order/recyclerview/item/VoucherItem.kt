/*
 * Holds a voucher name, a rights number, a count and a list of strings for
 * order_returneddetails_voucher; its companion is empty, so callers use the constructor.
 */
package cn.velveren.app.order.recyclerview.item

import cn.velveren.app.R
import cn.velveren.app.order.recyclerview.RecyclerItem

/**
 * Count is stored apart from list, and nothing here ties it to list.size.
 */
class VoucherItem(
    val voucherName: String,
    val rightsNo: String,
    val count: Int,
    val list: List<String>,
) : RecyclerItem() {

    companion object {
    }

    override fun getItemId(): Long = 0

    override fun getItemKey(): Long = 0

    override fun getItemViewId(): Int = R.layout.order_returneddetails_voucher

}
