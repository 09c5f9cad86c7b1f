/*
 * Shows recommended goods in a RecyclerView and sends an exposure report each time a goods card is
 * attached to the window. Every holder gets the adapter's algId and source when it is created, so
 * the card and its report share the same page context. The report is built with
 * DataReport.ReportBuilder from the attached view's context, and any exception raised while
 * building or sending it is logged, not rethrown.
 */
package cn.velveren.app.order.front.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.dataReport.DataReport
import cn.velveren.app.model.GoodsItem
import cn.velveren.app.order.front.OrderDetailActivity
import cn.velveren.app.order.front.holder.OrderRecommendGoodsViewHolder
import cn.velveren.app.selectaddress.AddressManager
import cn.velveren.app.settle.result.SettlePayResultActivity
import cn.velveren.app.utils.getPageTitle
import com.tencent.srmsdk.ext.priceFormat
import com.tencent.srmsdk.logutil.LogUtil

/**
 * source defaults to the simple name of OrderDetailActivity and serves as the report's page name
 * and as the key for choosing scene_id; algId defaults to an empty string, not null.
 */
class DetailRecommendAdapter(private val mList: List<GoodsItem>, private val algId: String? = "", private val source: String =
    OrderDetailActivity::class.java.simpleName) : RecyclerView.Adapter<OrderRecommendGoodsViewHolder>() {


    fun getSource(): String {
        return source
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderRecommendGoodsViewHolder =
        OrderRecommendGoodsViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.order_vh_detail_recommend_goods_rv_item,
            parent, false), algId, source)

    override fun onBindViewHolder(viewHolder: OrderRecommendGoodsViewHolder, position: Int) {
        viewHolder.bind(mList[position])
    }

    override fun getItemCount(): Int = mList.size

    override fun onViewAttachedToWindow(holder: OrderRecommendGoodsViewHolder) {
        // Reporting runs before super and on every attach, so a card scrolled out and back into
        // view is reported again.
        reportExposure(holder)
        super.onViewAttachedToWindow(holder)
    }

    private fun reportExposure(holder: OrderRecommendGoodsViewHolder) {
        // adapterPosition reads the holder's current place in the adapter rather than the position
        // it was bound at.
        val position = holder.adapterPosition
        // A holder whose position is not known yet gives -1, which names no goods.
        val goodsItem = mList.getOrNull(position) ?: return
        // Everything that can throw while building the report is inside this try, so a bad goods
        // item or context only loses that one report.
        try {
            // originPrice goes through priceFormat, while current_price below is price divided by
            // 100.00, so 1999 is sent as 19.99.
            val originPrice = goodsItem.originPrice.priceFormat()
            val pageStatusInfo = getPageTitle(source, holder.itemView.context)
            // The context must be an AppCompatActivity or the cast throws and is caught below.
            // sku_id falls back to spuId when skuId is 0 or -1. scene_id is 7 for
            // OrderDetailActivity, 1 for SettlePayResultActivity and 0 otherwise. algid prefers
            // the adapter's algId, so with the default empty string the goods' own algId is never
            // used.
            DataReport.ReportBuilder(holder.itemView.context as AppCompatActivity)
                .setType("expose_sku_component")
                .setPageName(source)
                .setPageTitle(pageStatusInfo)
                .setShopId(AddressManager.getStoreIdsString())
                .setShopName("")
                .putParam("sku", mapOf(
                    "sku_id" to if (goodsItem.skuId != 0L && goodsItem.skuId != -1L) goodsItem.skuId else goodsItem.spuId,
                    "sku_name" to (goodsItem.title ?: ""),
                ))
                .putParam("spu", mapOf(
                    "spu_id" to goodsItem.spuId,
                    "spu_name" to (goodsItem.title ?: ""),
                ))
                .putParam("sku_category", mapOf(
                    "sku_cat_id" to "",
                    "sku_cat_name" to "",
                    "sku_parent_cat_id" to ""
                ))
                .putParam("shipping_shop", mapOf(
                    "shipping_shop_id" to goodsItem.storeId,
                    "shipping_shop_name" to AddressManager.getStoreNameById(goodsItem.storeId)
                ))
                .putParam("sale", mapOf(
                    "original_price" to originPrice,
                    "current_price" to goodsItem.price / 100.00
                ))
                .putParam("outer_service", mapOf(
                    "service_type" to "recommend",
                    "scene_id" to if (source == OrderDetailActivity::class.java.simpleName) 7 else
                        if (source == SettlePayResultActivity::class.java.simpleName) 1 else 0,
                    "algid" to (algId ?: goodsItem.algId ?: 0),
                    "query" to ""
                ))
                .send()
        } catch (e: Exception) {
            // Failures are logged under this fixed tag and the card still shows normally.
            LogUtil.e("DataUpReport-OrderDetailRecommendGoodsAdapter-Error", e)
        }
    }
}
