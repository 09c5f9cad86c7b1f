/*
 * Binds one order card in a RecyclerView: order time, trace number, total quantity, price, a
 * nested list of the order's goods, an invoice button and a delete action. bind() fills the shared
 * items list with at most the first three goods and hands it to a new OrderStoreItemAdapter; the
 * "more" and "fold" views then refill that same list with all goods or the first three again,
 * swapping which of the two is visible. Item clicks and confirmed deletes are passed out through
 * listeners that must be set before the user interacts, or the events are dropped.
 */
package cn.velveren.app.order.front.holder

import android.app.Dialog
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.base.dialog.DialogBuilder
import cn.velveren.app.base.dialog.DialogListener
import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.order.front.adapter.OrderStoreItemAdapter
import cn.velveren.app.order.model.OrderItemBean
import cn.velveren.app.order.model.OrderItemVO
import cn.velveren.app.utils.formatTime
import com.qmuiteam.qmui.kotlin.onClick
import com.tencent.srmsdk.ext.priceFormat
import com.tencent.srmsdk.utils.CodeUtil

class OrderItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private var listener: ClickListener? = null
    private var deleteListener: DeleteListener? = null
    /**
     * Backing list for the nested goods adapter, reused across binds and the more/fold clicks;
     * each refill clears it first so goods never accumulate.
     */
    val items: ArrayList<OrderItemVO> = ArrayList()
    fun setListener(listener: ClickListener?) {
        this.listener = listener
    }

    fun setDeleteListener(deleteListener: DeleteListener?) {
        this.deleteListener = deleteListener
    }

    fun bind(item: OrderItemBean) {
        item.orderItemVOs?.let {
            itemView.findViewById<TextView>(ResourceIds.ViewIds.order_main_store_item_tv_time).text =
                CodeUtil.getStringFromResource(R.string.order_time) + ": " + formatTime(item.createTime, "yyyy-MM-dd HH:mm:ss")
            itemView.findViewById<TextView>(ResourceIds.ViewIds.order_main_store_item_tv_trace_no).text = item.paymentVO?.traceNo
            // Sums buyQuantity over all goods, not just the shown ones; quantities 2, 1 and 4 give
            // 7.
            var number = 0
            it.forEach {
                number += it.buyQuantity
            }
            itemView.findViewById<TextView>(ResourceIds.ViewIds.order_main_store_item_tv_number).text = String.format(CodeUtil.getStringFromResource(R.string.order_main_store_item_number), number)

            items.clear()
            //默认只展示前三个商品
            for (i in 0 until it.size) {
                // Keeps indices 0 to 2; with five goods the first three show and "more" becomes
                // visible because 5 > 3, while with exactly three all show and "more" stays
                // hidden.
                if(i<=2){
                    items.add(it.get(i))
                }
            }
            itemView.findViewById<TextView>(ResourceIds.ViewIds.order_main_store_item_tv_more).visibility = if (it.size > 3) View.VISIBLE else View.GONE
        }
        // Hidden on every bind so a recycled holder always starts in the collapsed state.
        itemView.findViewById<TextView>(ResourceIds.ViewIds.order_main_store_item_tv_fold).visibility = View.GONE
        itemView.findViewById<TextView>(ResourceIds.ViewIds.order_main_store_item_tv_price).text = (item.paymentAmount.priceFormat())
        // A fresh adapter per bind, so it is the one the click lambdas below capture.
        val adapter = OrderStoreItemAdapter()
        itemView.findViewById<RecyclerView>(ResourceIds.ViewIds.order_main_store_item_rv).adapter = adapter
        adapter.replaceItems(items)
        // A click on any goods row reports the order's number, not the clicked item; nothing is
        // reported when orderNo is null.
        adapter.onItemClickListener = { _, _ -> item.orderNo?.let { listener?.onItemClick(it) } }
        itemView.findViewById<TextView>(ResourceIds.ViewIds.order_main_store_item_tv_later_state).onClick {
            item.orderNo?.let { showDeleteDialog(it) }
        }
        itemView.findViewById<TextView>(ResourceIds.ViewIds.order_main_store_item_tv_more).onClick {
            items.clear()
            // Refills with every goods item; when orderItemVOs is null the list stays empty and
            // the buttons keep their state.
            item.orderItemVOs?.forEach {
                items.add(it)
                adapter.replaceItems(items)
                adapter.notifyDataSetChanged()
                itemView.findViewById<TextView>(ResourceIds.ViewIds.order_main_store_item_tv_more).visibility = View.GONE
                itemView.findViewById<TextView>(ResourceIds.ViewIds.order_main_store_item_tv_fold).visibility = View.VISIBLE
            }
        }
        itemView.findViewById<TextView>(ResourceIds.ViewIds.order_main_store_item_tv_fold).onClick {
            items.clear()
            item.orderItemVOs?.let {
                // Collapsing restores the same first-three rule used in bind().
                it.forEachIndexed { index, orderItemVO ->
                    if (index <= 2) {
                        items.add(orderItemVO)
                        adapter.replaceItems(items)
                        adapter.notifyDataSetChanged()
                    }
                }
                itemView.findViewById<TextView>(ResourceIds.ViewIds.order_main_store_item_tv_more).visibility = View.VISIBLE
                itemView.findViewById<TextView>(ResourceIds.ViewIds.order_main_store_item_tv_fold).visibility = View.GONE
            }
        }

        val invBtn = itemView.findViewById<TextView>(ResourceIds.ViewIds.order_main_store_item_tv_invoice)
        // Null order number and status name are passed as empty strings.
        OrderButtonStyler.bindInvoiceButton(
            itemView.context,
            invBtn,
            item.orderListButton,
            item.orderNo ?: "",
            item.orderStatusName ?: "",
            item.createTime, 1,
            item.orderStatus
        )
    }

    private fun showDeleteDialog(orderNo: String) {
        // The cast requires the view's context to be a FragmentActivity, otherwise it throws
        // ClassCastException.
        val dialog = DialogBuilder(itemView.context as FragmentActivity)
                .setTitle(CodeUtil.getStringFromResource(R.string.confirm_tips))
                .setMessage(CodeUtil.getStringFromResource(R.string.confirm_order_del_content))
                .setPositiveText(CodeUtil.getStringFromResource(R.string.delete))
                .setPositiveColor(ContextCompat.getColor(itemView.context, R.color.color_007ac9))
                .setNegativeText(CodeUtil.getStringFromResource(R.string.cancel))
                .setListener(object : DialogListener {
                    override fun onConfirm(dialog: Dialog?) {
                        // layoutPosition is read when the user confirms, not when the dialog
                        // opens, and is reported one less than its value.
                        deleteListener?.onDelete(orderNo, layoutPosition - 1)
                    }

                    override fun onCancel(dialog: Dialog?) {
                    }
                }).build()
        dialog.show()
    }

    interface ClickListener {
        fun onItemClick(orderNo: String)
    }

    interface DeleteListener {
        fun onDelete(orderNo: String, position: Int)
    }
}
