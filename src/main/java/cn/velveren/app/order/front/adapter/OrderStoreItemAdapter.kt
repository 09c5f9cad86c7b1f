/*
 * Lists the goods lines of a store order, starting with an empty list. Each row shows the goods
 * name, the quantity through a string-resource format, the formatted total amount, and the goods
 * image when a URL is present.
 */
package cn.velveren.app.order.front.adapter

import android.widget.TextView
import cn.velveren.app.R
import cn.velveren.app.ResourceIds.ViewIds
import cn.velveren.app.base.BaseRecyclerAdapter
import cn.velveren.app.base.image.AsyncImageView
import cn.velveren.app.order.model.OrderItemVO
import com.tencent.srmsdk.ext.priceFormat
import com.tencent.srmsdk.utils.CodeUtil

class OrderStoreItemAdapter : BaseRecyclerAdapter<OrderItemVO>(R.layout.order_main_store_rv_item, arrayListOf()) {

    override fun onBindItem(holder: BaseRecyclerAdapter.CommonViewHolder, i: Int) {
        // The base class binding runs first, and the views are filled in after it.
        super.onBindItem(holder, i)
        val item = getItem(i)
        holder.itemView.findViewById<TextView>(ViewIds.storeGoodsName).text = item.goodsName
        // The resource string is used as a format pattern with buyQuantity as its only argument.
        holder.itemView.findViewById<TextView>(ViewIds.storeGoodsCount).text= String.format(CodeUtil.getStringFromResource(
            R.string.order_main_item_numberx),item.buyQuantity)

        holder.itemView.findViewById<TextView>(ViewIds.storeGoodsPrice).text=item.itemTotalAmount.priceFormat()
        // When the URL is null, setUrl is skipped, so the image view keeps whatever it was last
        // given.
        item.goodsPictureUrl?.let { holder.itemView.findViewById<AsyncImageView>(ViewIds.storeGoodsImage).setUrl(it) }

    }

}
