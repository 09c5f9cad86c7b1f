/*
 * Extension functions on ProductDetailsActivity that build analytics events with
 * DataReport.ReportBuilder and send them. Each one sets an event type, a page name and the shop
 * ids and names from AddressManager, adds maps describing the product and, where relevant, price
 * and outer service data, then calls send. Each wraps this in a try/catch that logs any Exception
 * through LogUtil, so a reporting failure never reaches the caller. In every sku map, a sku id of
 * 0 or -1 (or null in reportCollectSku) is replaced by the spu id. reportAddToCart also keeps
 * state across calls in CartSkuRecord.recordedIds to tell a first add apart from a repeat.
 */
package cn.velveren.app.product

import android.os.Bundle
import cn.velveren.app.R
import cn.velveren.app.category.CategoryActivity
import cn.velveren.app.config.CartSkuRecord
import cn.velveren.app.dataReport.DataReport
import cn.velveren.app.dataReport.DataReport.ReportBuilder
import cn.velveren.app.model.GoodsItem
import cn.velveren.app.selectaddress.AddressManager
import cn.velveren.app.utils.getPageTitle
import com.tencent.srmsdk.logutil.LogUtil
import com.tencent.srmsdk.utils.CodeUtil

fun ProductDetailsActivity.reportCollectSku() {
    try {
        // A null, 0 or -1 skuId is treated as absent, so the spu id is reported as sku_id; for
        // example, skuId -1 with spuId 500 reports 500.
        val skuId = when {
            mProductDetailsData?.skuId == null || mProductDetailsData?.skuId == 0L || mProductDetailsData?.skuId == -1L -> mProductDetailsData?.spuId
            else -> mProductDetailsData?.skuId
        }
        ReportBuilder(this)
            .setType("sku_collect")
            .setPageName("ProductDetailsActivity")
            .setShopId(AddressManager.getStoreIdsString())
            .setShopName(AddressManager.getStoreNamesString())
            .putParam("sku", mapOf("sku_id" to skuId, "sku_name" to (mProductDetailsData?.title ?: "")))
            .putParam("spu", mapOf("spu_id" to mProductDetailsData?.spuId, "spu_name" to mProductDetailsData?.title))
            .putParam(
                "shipping_shop",
                mapOf(
                    "shipping_shop_id" to mProductDetailsData?.storeId,
                    "shipping_shop_name" to AddressManager.getStoreNameById(mProductDetailsData?.storeId)
                )
            )
            .setPageTitle(getPageTitle("ProductDetailsActivity"))
            .send()
    } catch (e: Exception) {
        // A failure while building or sending is only logged, and the activity carries on.
        LogUtil.e("DataUpReport-ProductDetailsActivity-Error", e)
    }
}

/**
 * Unlike the other reports, the page title comes from a string resource rather than getPageTitle,
 * and from_type is always "button".
 */
fun ProductDetailsActivity.reportShareAppMessage(shareTitle: String, shareImageUrl: String) {
    try {
        ReportBuilder(this)
            .setType("page_share_app_message")
            .setPageName("ProductDetailsActivity")
            .putParam("from_type", "button")
            .putParam("share_title", shareTitle)
            .putParam("share_image_url", shareImageUrl)
            .setShopId(AddressManager.getStoreIdsString())
            .setShopName(AddressManager.getStoreNamesString())
            .setPageTitle(CodeUtil.getStringFromResource(R.string.product_details_share))
            .send()
    } catch (e: Exception) {
        LogUtil.e("DataUpReport-ProductDetailsActivity-Error", e)
    }
}

fun ProductDetailsActivity.reportBrowseSku(item: GoodsItem) {
    // Prices are held in hundredths, so an originPrice of 1999 is reported as 19.99; current_price
    // below is scaled the same way.
    val originPrice = 1.0 * item.originPrice / 100
    try {
        val builder = ReportBuilder(this)
            .setType("browse_sku_page")
            .setPageName("ProductDetailsActivity")
            .setShopId(AddressManager.getStoreIdsString())
            .setShopName(AddressManager.getStoreNamesString())
            .putParam("sku", mapOf("sku_id" to if (item.skuId == 0L || item.skuId == -1L) item.spuId else item.skuId, "sku_name" to item.title.orEmpty()))
            .putParam("spu", mapOf("spu_id" to item.spuId, "spu_name" to item.title))
            .putParam("sku_category", mapOf("sku_cat_id" to "", "sku_cat_name" to "", "sku_parent_cat_id" to ""))
            .putParam(
                "shipping_shop",
                mapOf(
                    "shipping_shop_id" to item.storeId,
                    "shipping_shop_name" to AddressManager.getStoreNameById(item.storeId)
                )
            )
            .putParam("sale", mapOf("original_price" to originPrice, "current_price" to item.getProductPrice() / 100.0))
            .setPageTitle(getPageTitle("ProductDetailsActivity"))
        // outer_service is attached only when isOutService is set; a null or 0 sceneId falls back
        // to scene 14.
        if (isOutService) {
            val sid = if (sceneId == null || sceneId == 0) 14 else sceneId
            if (isSearch) {
                // For search, the search_id, request_id, page and position_id values are looked up
                // by spuId from DataReport.getOuterService.
                val params = DataReport.getOuterService(item.spuId)
                builder.putParam(
                    "outer_service",
                    mapOf(
                        "service_type" to "search",
                        "scene_id" to sid,
                        "algid" to mAlgid,
                        "query" to (searchContent ?: ""),
                        "search_id" to params.search_id,
                        "request_id" to params.request_id,
                        "page" to params.page,
                        "position_id" to params.position_id
                    )
                )
            } else {
                // This branch runs only when isSearch is false, so service_type evaluates to
                // "recommend" here.
                builder.putParam(
                    "outer_service",
                    mapOf(
                        "service_type" to if (!isSearch) "recommend" else "search",
                        "scene_id" to sid,
                        "algid" to mAlgid,
                        "query" to (searchContent ?: "")
                    )
                )
            }
        }
        // send is called only after the optional outer_service map has been added.
        builder.send()
    } catch (e: Exception) {
        LogUtil.e("DataUpReport-ProductDetailsActivity-Error", e)
    }
}

/**
 * item is optional and supplies the store id fallback and the prices; a shipping_shop_id of null
 * or -1 means "use item.storeId".
 */
fun ProductDetailsActivity.reportAddToCart(
    item: GoodsItem? = null,
    spuId: Long,
    algId: String? = "",
    query: String? = "",
    sceneId: Int? = 14,
    skuId: Long,
    sKName: String,
    sPName: String,
    pageName: String = ProductDetailsActivity::class.java.simpleName,
    pageTitle: String = CodeUtil.getStringFromResource(R.string.product_details_page_title),
    skuNum: Int = 1,
    addOuterService: Boolean = true,
    shipping_shop_id: Long? = -1,
) {
    // The first add of a spuId reports "first_add_to_cart" and records the spuId in CartSkuRecord.
    // The `also` runs only on that branch, so later adds of the same spuId report
    // "append_to_cart".
    val actionType = CartSkuRecord.recordedIds.takeIf { it.contains(spuId) }?.let { "append_to_cart" }
        ?: "first_add_to_cart".also { CartSkuRecord.recordedIds.add(spuId) }
    // The spuId was already recorded before this try, so it stays marked as added even if building
    // or sending fails.
    try {
        val sid = if (sceneId == null || sceneId == 0) 14 else sceneId
        // In the sale map, a null item gives original_price "" and current_price 0; an item with
        // originPrice 1250 gives 12.5.
        val builder = ReportBuilder(this)
            .setType("add_to_cart")
            .setPageName(pageName)
            .setShopId(AddressManager.getStoreIdsString())
            .setShopName(AddressManager.getStoreNamesString())
            .putParam("action_type", actionType)
            .putParam(
                "sku",
                mapOf("sku_id" to if (skuId == 0L || skuId == -1L) spuId else skuId, "sku_name" to sKName)
            )
            .putParam("spu", mapOf("spu_id" to spuId, "spu_name" to sPName))
            .putParam("sku_category", mapOf("sku_cat_id" to "", "sku_cat_name" to "", "sku_parent_cat_id" to ""))
            .putParam(
                "shipping_shop",
                mapOf(
                    "shipping_shop_id" to when {
                        // An explicit shipping_shop_id wins. Otherwise item.storeId is used, and
                        // if that is also null or -1, the id is sent as an empty string.
                        shipping_shop_id == null || shipping_shop_id == -1L -> {
                            if (item?.storeId == null || item.storeId == -1L) "" else item.storeId
                        }
                        else -> shipping_shop_id
                    },
                    "shipping_shop_name" to AddressManager.getStoreNameById(when {
                        // The name lookup follows the same precedence, but it falls back to -1L
                        // instead of an empty string, so getStoreNameById always receives a
                        // number.
                        shipping_shop_id == null || shipping_shop_id == -1L -> {
                            if (item?.storeId == null || item.storeId == -1L) -1L else item?.storeId ?: -1L
                        }
                        else -> shipping_shop_id
                    })
                )
            )
            .putParam(
                "sale",
                mapOf(
                    "original_price" to (item?.run { 1.0 * originPrice / 100.0 } ?: ""),
                    "current_price" to (item?.getProductPrice()?.let { 1.0 * it / 100.0 } ?: 0)
                )
            )
            .putParam("sku_num", skuNum)
            .setPageTitle(pageTitle)
        // When addOuterService is true and isSearch is set, the search tracking values from
        // getOuterService are included. Otherwise, the recommend path is taken.
        if (addOuterService) {
            if (isSearch) {
                val params = DataReport.getOuterService(spuId)
                builder.putParam(
                    "outer_service",
                    mapOf(
                        "service_type" to "search",
                        "scene_id" to sid,
                        "algid" to algId,
                        "query" to query,
                        "search_id" to params.search_id,
                        "request_id" to params.request_id,
                        "page" to params.page,
                        "position_id" to params.position_id
                    )
                )
            } else {
                // On the recommend path, builder.addOuterService is called first, and then an
                // explicit outer_service map with an empty query is put.
                builder.addOuterService(spuId, "recommend", sid, algId, "")
                    .putParam(
                        "outer_service",
                        mapOf("service_type" to "recommend", "scene_id" to sid, "algid" to algId, "query" to "")
                    )
            }
        } else {
            // Even when addOuterService is false, builder.addOuterService is still called with the
            // "recommend" service type.
            builder.addOuterService(spuId, "recommend", sid, algId, "")
        }
        // The category param is added only when the intent's PRODUCT_PARAMS bundle names
        // CategoryActivity as its source page; a missing bundle or source skips it.
        intent?.getParcelableExtra<Bundle>("PRODUCT_PARAMS")?.let {
            val sourceActivityName = it.getString("PRODUCT_PARAMS_PAGE_SOURCE") ?: ""
            if (sourceActivityName == "CategoryActivity") {
                builder.putParam("category", CategoryActivity.getSourceCategory())
            }
        }
        builder.send()
    } catch (e: Exception) {
        // This log tag differs from the one used by the other reports in this file.
        LogUtil.e("DataUpReport-ProductDetailHelper-Error", e)
    }
}
