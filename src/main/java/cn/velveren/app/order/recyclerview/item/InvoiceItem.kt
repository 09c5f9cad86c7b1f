/*
 * Describes one invoice row of the order-detail list, drawn with the vh_order_detail_invoice
 * layout. The constructor is private, so callers build items through the shared FACTORY. Its
 * create passes its fifteen arguments straight to the constructor in the same order. Public
 * properties expose the invoice and order fields, and the rest stay private to the item.
 */
package cn.velveren.app.order.recyclerview.item

import cn.velveren.app.R
import cn.velveren.app.order.recyclerview.RecyclerItem

class InvoiceItem private constructor(
    val invoiceType: Int,
    val invoiceDesc: String,
    val orderNo: String,
    val orderStatus: Int,
    val orderStatusName: String,
    val createTime: String,
    private val storeId: String,
    val selected: Boolean,
    private val amount: Int,
    val count: Int,
    private val pageNo: Int,
    private val checked: Boolean,
    private val remark: String?,
    private val taxNo: String?,
    val showDetail: Boolean
): RecyclerItem() {

    companion object {
        @JvmField val FACTORY = Factory()
    }

    override fun getItemId(): Long = 0

    override fun getItemKey(): Long = 0

    override fun getItemViewId(): Int = R.layout.vh_order_detail_invoice

    class Factory internal constructor() {

        fun create(
            invoiceType: Int,
            invoiceDesc: String,
            orderNo: String,
            orderStatus: Int,
            orderStatusName: String,
            createTime: String,
            storeId: String,
            selected: Boolean,
            amount: Int,
            count: Int,
            pageNo: Int,
            checked: Boolean,
            remark: String?,
            taxNo: String?,
            showDetail: Boolean
        ): InvoiceItem {
            return InvoiceItem(invoiceType, invoiceDesc, orderNo, orderStatus, orderStatusName, createTime, storeId, selected, amount, count, pageNo, checked, remark, taxNo, showDetail)
        }
    }

}
