/*
 * Holds a title, optional payee details and an amount for the vh_order_detail_transfer row; only
 * the title is public, while payeeInfo and amount stay private.
 */
package cn.velveren.app.order.recyclerview.item

import cn.velveren.app.R
import cn.velveren.app.order.model.PayeeInfoVo
import cn.velveren.app.order.recyclerview.RecyclerItem

class TransferItem(val title: String?, private val payeeInfo: PayeeInfoVo?, private val amount: Long) : RecyclerItem() {
    override fun getItemId(): Long = 0
    override fun getItemViewId(): Int = R.layout.vh_order_detail_transfer
    override fun getItemKey(): Long = 0

    companion object Factory {
        /**
         * Forwards the arguments unchanged; the amount is neither checked nor converted here.
         */
        fun create(title: String?, payeeInfo: PayeeInfoVo?, amount: Long) = TransferItem(title, payeeInfo, amount)

    }
}
