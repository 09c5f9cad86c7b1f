/*
 * Recommendation adapter that builds product cards for view type 1 and rounded image cards for any
 * other type, and sends an exposure report each time a data item's view is attached, provided
 * ModuleType.enabled is set. Every bound model receives the Component stored by setComponent
 * before its holder binds it. The report collects SKU and SPU ids and names, prices divided by 100
 * (e.g. 1990 becomes 19.9), and shipping and shop details from AddressManager. Exceptions raised
 * while reporting are logged and swallowed.
 */
package cn.velveren.app.decoration.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.dataReport.Component
import cn.velveren.app.dataReport.DataReport
import cn.velveren.app.decoration.holder.BaseViewHolder
import cn.velveren.app.decoration.holder.DcRecommendProductViewHolder
import cn.velveren.app.decoration.holder.DcRecommendViewHolder
import cn.velveren.app.decoration.model.DcRecommendModel
import cn.velveren.app.decoration.view.WrapContentDraweeView
import cn.velveren.app.newdc.module.ModuleType
import cn.velveren.app.selectaddress.AddressManager
import cn.velveren.app.utils.DataReportHelper
import cn.velveren.app.utils.getPageTitle
import com.facebook.drawee.generic.RoundingParams
import com.tencent.srmsdk.logutil.LogUtil
import com.tencent.srmsdk.utils.DisplayUtil

class DcRecommendAdapter(mItems: List<DcRecommendModel> = ArrayList()) :
    BaseRecommendAdapter<DcRecommendModel>(mItems) {

    /**
     * The same list handed to the base class, used here to find the model for an attached holder.
     */
    private val items: List<DcRecommendModel>? = mItems
    /**
     * Sent as algid in reports and passed to product holders; nothing shown here changes it from
     * "0".
     */
    private var algId: String = "0"
    private var component: Component = Component()

    // 设置组件数据
    fun setComponent(dcComponentInfo: Component) {
        this.component = dcComponentInfo
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)

        // 埋点逻辑：曝光上报
        if (ModuleType.enabled) {
            try {
                val adapterPosition = holder.adapterPosition
                // Skips positions past the last data item, e.g. with 5 items the footer at
                // position 5 is greater than 4 and sends no report.
                if (adapterPosition > (items?.size ?: 0) - 1) return
                val model = items?.get(adapterPosition) ?: return
                val goodsItem = model.goodsItem

                // 1. 获取原价 originPrice（分转元，无商品时为空字符串）
                val originalPrice: Any = goodsItem?.let { it.originPrice / 100.0 } ?: ""

                // 2. 获取页面信息
                val pageName = DataReportHelper.getPageName(holder.itemView.context)
                // A context that is not an AppCompatActivity throws here, and the catch below logs
                // it, so no report is sent.
                val activity = holder.itemView.context as AppCompatActivity

                // 3. 获取非空skuId/spuId（优先skuId，其次spuId）
                val validSkuSpuId = when {
                    // skuId is used only when it is non-null and neither 0 nor -1; otherwise spuId
                    // is sent, which may itself be null.
                    goodsItem?.skuId != null && goodsItem.skuId != 0L && goodsItem.skuId != -1L -> goodsItem.skuId
                    else -> goodsItem?.spuId
                }

                val skuName = goodsItem?.title ?: ""
                // sku_name and spu_name both carry the goods title.
                val spuName = goodsItem?.title ?: ""

                // 4. 当前价格（分转元，默认为 0）
                val currentPrice: Number = goodsItem?.getProductPrice()?.let { it / 100.0 } ?: 0
                // 5. 配送门店信息
                val shippingShopId = goodsItem?.storeId
                val shippingShopName = AddressManager.getStoreNameById(goodsItem?.storeId)

                // 6. 店铺信息
                val storeIds = AddressManager.getStoreIdsString()
                val storeNames = AddressManager.getStoreNamesString()

                // Category fields and query go out empty, and scene_id is fixed at 6.
                DataReport.ReportBuilder(activity)
                    .setType("expose_sku_component")
                    .setPageName(pageName)
                    .setPageTitle(getPageTitle(pageName, holder.itemView.context))
                    .setShopId(storeIds)        // 添加店铺ID
                    .setShopName(storeNames)    // 添加店铺名称
                    .putParam("sku", mapOf(
                        "sku_id" to validSkuSpuId,
                        "sku_name" to skuName
                    ))
                    .putParam("spu", mapOf(
                        "spu_id" to goodsItem?.spuId,
                        "spu_name" to spuName
                    ))
                    .putParam("outer_service", mapOf(
                        "service_type" to "recommend",
                        "scene_id" to 6,
                        "algid" to algId,
                        "query" to ""
                    ))
                    .putParam("sku_category", mapOf(
                        "sku_cat_id" to "",
                        "sku_cat_name" to "",
                        "sku_parent_cat_id" to ""
                    ))
                    .putParam("shipping_shop", mapOf(
                        "shipping_shop_id" to shippingShopId,
                        "shipping_shop_name" to shippingShopName
                    ))
                    .putParam("sale", mapOf(
                        "original_price" to originalPrice,  // 原价（元）
                        "current_price" to currentPrice     // 现价（元）
                    ))
                    .send()
            } catch (e: Exception) {
                // Reporting errors are only logged, so the view still attaches normally.
                LogUtil.e("DataUpReport-DcRecommendContentAdapter-Error", e)
            }
        }
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Type 1 inflates the product card; every other type gets a WrapContentDraweeView with 6dp
        // rounded corners.
        return if (viewType == 1) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.dc_recommend_item, parent, false)
            DcRecommendProductViewHolder(view, algId)
        } else {
            val draweeView = WrapContentDraweeView(parent.context)
            draweeView.hierarchy.roundingParams = RoundingParams.fromCornersRadius(DisplayUtil.dpToPx(6.0f).toFloat())
            DcRecommendViewHolder(draweeView)
        }
    }

    override fun bindItemViewHolder(holder: RecyclerView.ViewHolder, item: DcRecommendModel) {
        // Writes the current component into the model itself; calling setComponent alone does not
        // rebind rows already shown.
        item.mComponentData = component
        (holder as BaseViewHolder<DcRecommendModel>).bind(item)
    }
}
