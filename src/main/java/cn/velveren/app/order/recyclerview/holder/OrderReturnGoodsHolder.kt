/*
 * Shows one returned product line: a title with a type tag, an image, the quantity, the price, a
 * selection marker and a seven-day return badge. Tapping the row opens the product detail page and
 * then sends a sku click report. Only the reporting step is inside the try, so a failure there is
 * logged and nothing more.
 */
package cn.velveren.app.order.recyclerview.holder

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import cn.velveren.app.R
import cn.velveren.app.base.image.AsyncImageView
import cn.velveren.app.dataReport.DataReport
import cn.velveren.app.order.OrderStatusMapper
import cn.velveren.app.order.recyclerview.BaseViewHolder
import cn.velveren.app.order.recyclerview.item.ReturnGoodsItem
import cn.velveren.app.order.returned.OrderReturnedAuditDetailActivity
import cn.velveren.app.product.ProductDetailsActivity
import cn.velveren.app.selectaddress.AddressManager
import cn.velveren.app.utils.getPageTitle
import cn.velveren.app.utils.startActivityWithTransition
import cn.velveren.app.widget.GoodsTitleView
import com.tencent.srmsdk.ext.PriceFormatSpan
import com.tencent.srmsdk.ext.priceFormat
import com.tencent.srmsdk.logutil.LogUtil
import com.tencent.srmsdk.utils.CodeUtil

class OrderReturnGoodsHolder(view: View?) : BaseViewHolder<ReturnGoodsItem?>(view!!) {
    override fun bind(item: ReturnGoodsItem?) {
        if (item == null) {
            return
        }
        // The title tag comes from OrderStatusMapper.getStatusPriority applied to the item's
        // position field.
        val typeDesc = OrderStatusMapper.getStatusPriority(item.position)
        val rightsItem = item.rightsItem
        itemView.findViewById<GoodsTitleView>(R.id.order_detail_goods_title).setTypeAndText(typeDesc, rightsItem?.goodsName ?: "")

        // The title line tolerates a null rightsItem, but this assertion throws, so rightsItem
        // must be set by now.
        itemView.findViewById<AsyncImageView>(R.id.order_detail_goods_iv).setUrl(rightsItem!!.goodsPictureUrl)
        // A rightsQuantity of 2 shows as "x2".
        itemView.findViewById<TextView>(R.id.order_detail_goods_count_tv).text = "x" + rightsItem.rightsQuantity

        val priceSpan = PriceFormatSpan()
            .with(itemView.findViewById(R.id.order_detail_goods_price_tv))
        // Formats actualPrice with priceFormat, with the currency symbol taken from resources,
        // into the span builder.
        priceSpan.price(rightsItem.actualPrice.priceFormat(), CodeUtil.getStringFromResource(R.string.category_rmb_symbol), 13, 13, 13)
        // price only builds the span; the text is shown by assigning the builder to the bound
        // TextView here.
        priceSpan.mTextView.text = priceSpan.mSpanBuilder

        itemView.findViewById<View>(R.id.order_detail_goods_select_view).visibility = if (item.selected) View.VISIBLE else View.GONE
        // The badge shows only when sevenDaysReturn is exactly true; null hides it.
        itemView.findViewById<TextView>(R.id.order_detail_goods_seven_days_tv).visibility = if (rightsItem.sevenDaysReturn == true) View.VISIBLE else View.GONE

        itemView.findViewById<RelativeLayout>(R.id.order_detail_goods_rl).setOnClickListener {
            onGoodsClick(item)
        }
    }

    private fun onGoodsClick(item: ReturnGoodsItem) {
        val rightsItem = item.rightsItem
        val bundle = Bundle()
        // The product page receives spuId and, under STORE_ID, the item's count field.
        bundle.putLong("SPU_ID", rightsItem!!.spuId.toLong())
        bundle.putLong("STORE_ID", item.count.toLong())

            // The cast requires the item view's context to be an AppCompatActivity; any other
            // context throws here, outside the try.
            startActivityWithTransition(itemView.context as AppCompatActivity, itemView,
                ProductDetailsActivity::class.java, bundle)

        try {
            activity?.also {
                val pageName = OrderReturnedAuditDetailActivity::class.java.simpleName
                // A skuId of null, 0 or -1 falls back to spuId; for example, skuId -1 with spuId
                // 88 reports 88.
                val skuId = if (rightsItem.skuId != null && rightsItem.skuId != 0 && rightsItem.skuId != -1) rightsItem.skuId else rightsItem.spuId
                val skuName = rightsItem.goodsName ?: ""
                val spuId = rightsItem.spuId
                val spuName = item.rightsItem?.goodsName ?: ""
                val shippingShopId = item.count
                // The shop name is looked up by the same count field that serves as the shop id.
                val shippingShopName = AddressManager.getStoreNameById(item.count.toLong())

                val sku = mapOf(
                    "sku_id" to skuId,
                    "sku_name" to skuName
                )
                val spu = mapOf(
                    "spu_id" to spuId,
                    "spu_name" to spuName
                )

                val shippingShop = mapOf(
                    "shipping_shop_id" to shippingShopId,
                    "shipping_shop_name" to shippingShopName
                )


                // Sends a trigger_sku_component event with this page's name and title, the current
                // store ids, and the sku, spu and shipping-shop maps.
                DataReport.ReportBuilder(it)
                    .setType("trigger_sku_component")
                    .setPageName(pageName)
                    .setPageTitle(getPageTitle(pageName))
                    .setShopId(AddressManager.getStoreIdsString())
                    .putParam("sku", sku)
                    .putParam("spu", spu)
                    .putParam("shipping_shop", shippingShop)
                    .send()
            }
        } catch (e: Exception) {
            LogUtil.e("DataUpReport-OrderDetailReturnGoodsVH-Error", e)
        }
    }
}
