/*
 * Fills one order row in a list: the first product's image, name and quantity, then the payment
 * amount, then hands the invoice button and the status and action buttons to OrderButtonStyler.
 * Button presses come back through clickListener together with the bound bean.
 */
package cn.velveren.app.order.front.holder

import android.view.View
import android.widget.TextView
import cn.velveren.app.R
import cn.velveren.app.base.image.AsyncImageView
import cn.velveren.app.order.holder.OrderViewHolder
import cn.velveren.app.order.model.OrderItemBean
import com.tencent.srmsdk.ext.moneyFormatWithSeparator
import com.tencent.srmsdk.utils.CodeUtil

/**
 * 商品
 *
 */
class OrderItemViewHolder(private val view: View) : OrderViewHolder<OrderItemBean>(view) {
    /**
    * 子id
     * @param index 按钮标识
     * @param bean 实体
    */
    var clickListener: ((Int, OrderItemBean) -> Unit)? = null

    /**
     * Views are looked up with findViewById on every bind. Product fields come only from
     * orderItemVOs[0]; with an empty list those views are not touched and keep what they showed
     * before.
     */
    override fun bind(item: OrderItemBean) {
        if (item.orderItemVOs.isNotEmpty()) {
            // The image is set only when the first item has a picture URL.
            item.orderItemVOs[0].goodsPictureUrl?.let {
                itemView.findViewById<AsyncImageView>(R.id.order_main_item_iv_image).setUrl(it) // 设置主商品图
            }
            // 更新主商品名称
            itemView.findViewById<TextView>(R.id.order_main_item_tv_one_name).text = item.orderItemVOs[0].goodsName
            // 更新主商品购买数
            itemView.findViewById<TextView>(R.id.order_main_item_tv_one_number).text = String.format(
                CodeUtil.getStringFromResource(R.string.order_main_item_numberx),
                item.orderItemVOs[0].buyQuantity.toString()
            )
        }

        // 更新订单价格
        itemView.findViewById<TextView>(R.id.order_main_item_tv_one_money).text = CodeUtil.getStringFromResource(R.string.category_rmb_symbol) + item.paymentAmount.moneyFormatWithSeparator()

        // scene is fixed at 0 here, and a null orderNo or status name is passed on as an empty
        // string.
        OrderButtonStyler.bindInvoiceButton(
            itemView.context,
            itemView.findViewById<TextView?>(R.id.order_main_item_tv_one_invoice),
            orderListButton = item.orderListButton,
            orderNo = item.orderNo.orEmpty(),
            orderStatusName = item.orderStatusName.orEmpty(),
            createTime = item.createTime,
            scene = 0,
            orderStatus = item.orderStatus
        )

        // 更新订单状态
        item.orderNo?.let {
            // Status buttons are updated only when orderNo is non-null. A missing paymentVO or
            // payWay becomes 0, which is not 4, so an order in status 5 then shows the pay button.
            // The trailing lambda passes the pressed view id, or code 2 or 3, to clickListener
            // with this item.
            OrderButtonStyler.updateOrderButtons(
                itemView.context,
                item.dataSource,
                item.orderStatus,
                it,
                item.orderType,
                item.styleType,
                item.isComment,
                item.hasAgainComment,
                item.orderItemVOs,
                item.createTime,
                item.storeId.toLong(),
                item.paymentVO?.payWay?:0,
                itemView.findViewById(R.id.order_main_item_tv_one_state),
                itemView.findViewById(R.id.order_main_item_tv_one_evaluate),
                itemView.findViewById(R.id.order_main_item_tv_one_later_state)
            ) { position ->
                clickListener?.invoke(position, item)
            }
        }
    }
}
