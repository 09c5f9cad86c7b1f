/*
 * Wraps a count, a price string and an optional remark as a bill row, and the private constructor
 * leaves create as the only way to build one.
 */
package cn.velveren.app.order.recyclerview.item

import cn.velveren.app.R
import cn.velveren.app.order.recyclerview.RecyclerItem

class BillItem private constructor(
    val count: Int,
    val price: String,
    val remark: String?
) : RecyclerItem() {

    companion object {
        /**
         * Remark may be null, and nothing here checks count or price.
         */
        fun create(count: Int, price: String, remark: String?) =
            BillItem(count, price, remark)
    }

    override fun getItemId(): Long = 0

    override fun getItemKey(): Long = 0

    override fun getItemViewId(): Int = R.layout.order_vh_detail_bill

}
