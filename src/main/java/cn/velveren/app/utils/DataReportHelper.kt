/*
 * Turns page views, taps, product displays and add-to-cart actions into analytics events sent
 * through DataReport.ReportBuilder. The product helpers flatten a GoodsItem or ApplyGoodsModel
 * into nested maps (sku, spu, sku_category, shipping_shop, sale, primary_image_url), append the
 * caller's pairs, and pass the list to reportEvent, which adds the page name and title and sends
 * it. The two add-to-cart methods fill the builder directly and share AddedSkuCache.addedSkus,
 * which they both read and write to tell a first add from a repeat. Failures inside reportEvent
 * and the add-to-cart methods are logged and not rethrown.
 */
package cn.velveren.app.utils

import android.app.Activity
import android.content.Context
import cn.velveren.app.config.cart.AddedSkuCache
import cn.velveren.app.coupon.model.ApplyGoodsModel
import cn.velveren.app.dataReport.DataReport
import cn.velveren.app.model.GoodsItem
import cn.velveren.app.selectaddress.AddressManager
import cn.velveren.app.system.VelverenApplication
import cn.velveren.app.ui.MainActivity
import com.tencent.srmsdk.ext.priceFormat
import com.tencent.srmsdk.logutil.LogUtil

/**
 * 埋点上报工具类
 * 提供简化的埋点上报接口
 */
object DataReportHelper {
    
    /**
     * 根据上下文获取页面名称
     * @param context 上下文，如果是 Activity（MainActivity 除外）会使用其简单类名，否则使用 "HomeFragment"
     * @return 页面名称
     */
    fun getPageName(context: Context): String {
        // MainActivity is itself an Activity, so its check has to sit inside the Activity branch
        // ahead of the simple-name case; otherwise MainActivity would report its own class name
        // instead of "HomeFragment".
        return if (context is Activity) {
            if (context is MainActivity) {
                // MainActivity 使用 "HomeFragment" 作为页面名
                "HomeFragment"
            } else {
                // 是其他 Activity，使用 Activity 的简单类名作为页面名
                context.javaClass.simpleName
            }
        } else {
            // 非 Activity 的上下文同样使用默认值
            "HomeFragment"
        }
    }
    
    /**
     * 通用埋点上报
     * 
     * @param context 上下文
     * @param type 事件类型
     * @param pageName 页面名称
     * @param elementKeys 键值对参数
     */
    fun reportEvent(context: Context?, type: String, pageName: String, vararg elementKeys: Pair<String, Any?>) {
        // Catching Throwable means any failure while building, casting or sending is logged under
        // a tag that contains pageName and never reaches the caller. The context is only handed to
        // getPageTitle, so a null context is accepted here.
        try {
            // The builder is created from the application instance, not from the passed context.
            val reportBuilder = DataReport.ReportBuilder(VelverenApplication.getInstance())
                .setType(type) // 设置事件类型
                .setPageName(pageName) // 设置页面名称
                .setPageTitle(getPageTitle(pageName, context))
                
            // 添加键值对参数
            val paramsMap = mapOf(*elementKeys)
            // mapOf keeps the last value for a repeated key. The cast is unchecked because of
            // generic erasure, so pairs whose value is null still reach putAllParams unchanged.
            reportBuilder.putAllParams(paramsMap as Map<String, Any>)
            
            // 发送上报
            reportBuilder.send()
        } catch (t: Throwable) {
            // 捕获所有异常并记录日志
            com.tencent.srmsdk.logutil.LogUtil.e("DataUpReport-$pageName-DataReport-Error", t)
        }
    }
    
    /**
     * 点击事件上报
     * 
     * @param context 上下文
     * @param pageName 页面名称
     * @param elementId 元素ID
     * @param elementKeys 额外参数
     */
    fun reportElementTap(context: Context?, pageName: String, elementId: String, vararg elementKeys: Pair<String, Any?>) {
        // The cast widens the list's element type so that caller pairs with any value type can be
        // added. element_id and type are placed first, so a caller pair with the same key wins in
        // mapOf; for example, passing "type" to "long_press" sends type = long_press.
        val params = mutableListOf("element_id" to elementId, "type" to "tap") as MutableList<Pair<String, Any?>>
        params.addAll(elementKeys)
        // Every tap is sent with the event type "element", and the list is spread back into the
        // vararg.
        reportEvent(context, "element", pageName, *params.toTypedArray())
    }
    
    /**
     * 商品曝光上报
     * 
     * @param context 上下文
     * @param pageName 页面名称
     * @param elementKeys 商品信息参数
     */
    fun reportExposeSkuComponent(context: Context?, pageName: String, vararg elementKeys: Pair<String, Any?>) {
        reportEvent(context, "expose_sku_component", pageName, *elementKeys)
    }
    
    /**
     * 商品点击上报
     * 
     * @param context 上下文
     * @param pageName 页面名称
     * @param elementKeys 商品信息参数
     */
    fun reportTriggerSkuComponent(context: Context, pageName: String, vararg elementKeys: Pair<String, Any?>) {
        // Unlike reportExposeSkuComponent, this wrapper requires a non-null Context, so callers
        // holding a nullable context must use the expose path.
        reportEvent(context, "trigger_sku_component", pageName, *elementKeys)
    }
    
    /**
     * GoodsItem 商品上报，以 trigger_sku_component 事件发送
     * 
     * @param context 上下文
     * @param goodsItem 商品信息对象，包含商品的所有相关数据
     * @param pageName 页面名称
     * @param enableOuterService 是否启用outer_service参数，默认为false
     * @param elementKeys 额外参数
     */
    fun reportGoodsExpose(context: Context, goodsItem: GoodsItem, pageName: String, enableOuterService: Boolean = false, vararg elementKeys: Pair<String, Any?>) {
        // The params are built in a fixed order, and the caller's extra pairs are appended last.
        // Because mapOf lets later keys win, an extra "sku" or "sale" pair replaces the one built
        // here.
        val params = mutableListOf<Pair<String, Any?>>().apply {
            // A skuId of 0 or -1 is treated as absent, and spuId is used instead; spu_id below
            // mirrors this. For example, skuId = -1 and spuId = 88 give sku_id 88 and spu_id 88.
            // If both are 0, both fields send 0.
            add("sku" to mapOf(
                "sku_id" to (if (goodsItem.skuId == 0L || goodsItem.skuId == -1L) goodsItem.spuId else goodsItem.skuId),
                "sku_name" to (goodsItem.title ?: "")
            ))
            add("spu" to mapOf(
                "spu_id" to (if (goodsItem.spuId == 0L || goodsItem.spuId == -1L) goodsItem.skuId else goodsItem.spuId),
                "spu_name" to (goodsItem.title ?: "")
            ))
            // The category is always these constants, not data from the item; the add-to-cart
            // methods put pageName into sku_cat_name instead.
            add("sku_category" to mapOf(
                "sku_cat_id" to "",
                "sku_cat_name" to "app_user",
                "sku_parent_cat_id" to ""
            ))
            // storeId is cast to Any so the map's value type fits the store name looked up by
            // AddressManager.
            add("shipping_shop" to mapOf(
                "shipping_shop_id" to (goodsItem.storeId as Any),
                "shipping_shop_name" to AddressManager.getStoreNameById(goodsItem.storeId)
            ))
            // enableOuterService 为 true 时添加 outer_service 字段，否则添加空键值对
            if (enableOuterService) {
                // algid prefers recommendAlgId, then algId, then "0". query falls back to an empty
                // string when there is no search content.
                add("outer_service" to mapOf(
                    "service_type" to "recommend",
                    "scene_id" to 2,
                    "algid" to (goodsItem.recommendAlgId ?: goodsItem.algId ?: "0"),
                    "query" to (goodsItem.searchContent ?: "")
                ))
            } else {
                // With outer_service off, this pair puts an empty-string key with an empty value
                // into the sent params, and a caller pair keyed "" would replace it.
                add("" to "")
            }
            // Only original_price goes through priceFormat. current_price is the raw product price
            // divided by 100.0 as a Double, so 1999 becomes 19.99. reportGoodsAddToCart formats
            // current_price with priceFormat instead.
            add("sale" to mapOf(
                "original_price" to (goodsItem.originPrice.priceFormat() as Any),
                "current_price" to (goodsItem.getProductPrice() / 100.0)
            ))
            // Falls back to goodsImage; if both are null, the value sent is null.
            add("primary_image_url" to (goodsItem.image ?: goodsItem.goodsImage))
        }
        // 添加额外参数
        params.addAll(elementKeys)
        // Despite the method name, this sends trigger_sku_component.
        reportTriggerSkuComponent(context, pageName, *params.toTypedArray())
    }
    
    /**
     * ApplyGoodsModel 商品上报，以 trigger_sku_component 事件发送
     * 
     * @param context 上下文
     * @param goodsModel 商品信息对象
     * @param pageName 页面名称
     * @param elementKeys 额外参数
     */
    fun reportApplyGoodsExpose(context: Context, goodsModel: ApplyGoodsModel, pageName: String, vararg elementKeys: Pair<String, Any?>) {
        // Both sku_id and spu_id come from spuId, with no fallback for 0 or -1 as in the GoodsItem
        // methods.
        val params = mutableListOf<Pair<String, Any?>>().apply {
            add("sku" to mapOf(
                "sku_id" to (goodsModel.spuId as Any),
                "sku_name" to (goodsModel.title ?: "")
            ))
            add("spu" to mapOf(
                "spu_id" to (goodsModel.spuId as Any),
                "spu_name" to (goodsModel.title ?: "")
            ))
            add("sku_category" to mapOf(
                "sku_cat_id" to "",
                "sku_cat_name" to "app_user",
                "sku_parent_cat_id" to ""
            ))
            add("shipping_shop" to mapOf(
                "shipping_shop_id" to (goodsModel.storeId as Any),
                "shipping_shop_name" to AddressManager.getStoreNameById(goodsModel.storeId)
            ))
            // original_price is always an empty string, and current_price is null when
            // explicitPrice is null.
            add("sale" to mapOf(
                "original_price" to "",
                "current_price" to goodsModel.explicitPrice?.let { it.priceFormat() }
            ))
            // Unlike the GoodsItem methods, a missing image is sent as an empty string rather than
            // null.
            add("primary_image_url" to (goodsModel.primaryImage ?: ""))
        }
        // 添加额外参数
        params.addAll(elementKeys)
        reportTriggerSkuComponent(context, pageName, *params.toTypedArray())
    }
    
    /**
     * ApplyGoodsModel 商品上报，以 expose_sku_component 事件发送
     * 
     * @param context 上下文
     * @param goodsModel 商品信息对象
     * @param pageName 页面名称
     * @param elementKeys 额外参数
     */
    fun reportApplyGoodsTrigger(context: Context, goodsModel: ApplyGoodsModel, pageName: String, vararg elementKeys: Pair<String, Any?>) {
        // The payload is identical to reportApplyGoodsExpose; only the event type differs,
        // expose_sku_component here.
        val params = mutableListOf<Pair<String, Any?>>().apply {
            add("sku" to mapOf(
                "sku_id" to (goodsModel.spuId as Any),
                "sku_name" to (goodsModel.title ?: "")
            ))
            add("spu" to mapOf(
                "spu_id" to (goodsModel.spuId as Any),
                "spu_name" to (goodsModel.title ?: "")
            ))
            add("sku_category" to mapOf(
                "sku_cat_id" to "",
                "sku_cat_name" to "app_user",
                "sku_parent_cat_id" to ""
            ))
            add("shipping_shop" to mapOf(
                "shipping_shop_id" to (goodsModel.storeId as Any),
                "shipping_shop_name" to AddressManager.getStoreNameById(goodsModel.storeId)
            ))
            add("sale" to mapOf(
                "original_price" to "",
                "current_price" to goodsModel.explicitPrice?.let { it.priceFormat() }
            ))
            add("primary_image_url" to (goodsModel.primaryImage ?: ""))
        }
        // 添加额外参数
        params.addAll(elementKeys)
        // Despite the method name, this sends expose_sku_component.
        reportExposeSkuComponent(context, pageName, *params.toTypedArray())
    }
    
    /**
     * GoodsItem 商品上报，以 expose_sku_component 事件发送
     * 
     * @param context 上下文
     * @param goodsItem 商品信息对象，包含商品的所有相关数据
     * @param pageName 页面名称
     * @param elementKeys 额外参数
     */
    fun reportGoodsTrigger(context: Context?, goodsItem: GoodsItem, pageName: String, vararg elementKeys: Pair<String, Any?>) {
        // Same payload as reportGoodsExpose but with no outer_service slot at all, not even the
        // empty pair. It also accepts a null Context, since reportExposeSkuComponent allows one.
        val params = mutableListOf<Pair<String, Any?>>().apply {
            add("sku" to mapOf(
                "sku_id" to (if (goodsItem.skuId == 0L || goodsItem.skuId == -1L) goodsItem.spuId else goodsItem.skuId),
                "sku_name" to (goodsItem.title ?: "")
            ))
            add("spu" to mapOf(
                "spu_id" to (if (goodsItem.spuId == 0L || goodsItem.spuId == -1L) goodsItem.skuId else goodsItem.spuId),
                "spu_name" to (goodsItem.title ?: "")
            ))
            add("sku_category" to mapOf(
                "sku_cat_id" to "",
                "sku_cat_name" to "app_user",
                "sku_parent_cat_id" to ""
            ))
            add("shipping_shop" to mapOf(
                "shipping_shop_id" to (goodsItem.storeId as Any),
                "shipping_shop_name" to AddressManager.getStoreNameById(goodsItem.storeId)
            ))
            add("sale" to mapOf(
                "original_price" to (goodsItem.originPrice.priceFormat() as Any),
                "current_price" to (goodsItem.getProductPrice() / 100.0)
            ))
            add("primary_image_url" to (goodsItem.image ?: goodsItem.goodsImage))
        }
        // 添加额外参数
        params.addAll(elementKeys)
        // Despite the method name, this sends expose_sku_component.
        reportExposeSkuComponent(context, pageName, *params.toTypedArray())
    }

    /**
     * ApplyGoodsModel 加购上报
     * 
     * @param context 上下文
     * @param goodsModel 商品模型
     * @param pageName 页面名称
     * @param skuNum 加购数量
     * @param elementKeys 额外参数
     */
    fun reportApplyGoodsAddToCart(
        context: Context, 
        goodsModel: ApplyGoodsModel, 
        pageName: String, 
        skuNum: Int = 1,
        vararg elementKeys: Pair<String, Any?>
    ) {
        // This catches Exception only, unlike reportEvent's Throwable, so Errors thrown while
        // building or sending propagate to the caller.
        try {
            // 获取产品名称
            val productName = goodsModel.title ?: ""
            
            // 获取 SPU 名称
            val spuName = goodsModel.title ?: ""
            
            // 判断加购类型：已加购过的商品为追加，否则记录并视为首次加购
            val actionType = if (AddedSkuCache.addedSkus.contains(goodsModel.spuId)) {
                "append_to_cart"
            } else {
                // The spuId is recorded before the event is sent, so a later failure in building
                // or sending still makes the next add for that spuId report append_to_cart. For
                // example, the first call for spuId 42 sends first_add_to_cart and stores 42; the
                // second call sends append_to_cart.
                AddedSkuCache.addedSkus.add(goodsModel.spuId)
                "first_add_to_cart"
            }
            
            // 构建基础上报参数
            val reportBuilder = DataReport.ReportBuilder(VelverenApplication.getInstance())
                .setType("add_to_cart") // 设置加购事件类型
                .setPageName(pageName)
                .setPageTitle(getPageTitle(pageName, context))
                
            // 添加加购类型参数
            reportBuilder.putParam("action_type", actionType)
            
            // 添加商品信息
            reportBuilder.putParam("sku", mapOf(
                "sku_id" to (goodsModel.spuId as Any),
                "sku_name" to productName
            ))
            
            // 添加SPU信息（与 sku 同样使用 spuId）
            reportBuilder.putParam("spu", mapOf(
                "spu_id" to (goodsModel.spuId as Any),
                "spu_name" to spuName
            ))
            
            // 添加类目信息（使用页面名称作为类目名称）
            reportBuilder.putParam("sku_category", mapOf(
                "sku_cat_id" to "",
                "sku_cat_name" to pageName,
                "sku_parent_cat_id" to ""
            ))
            
            // 添加发货门店信息
            reportBuilder.putParam("shipping_shop", mapOf(
                "shipping_shop_id" to (goodsModel.storeId as Any),
                "shipping_shop_name" to AddressManager.getStoreNameById(goodsModel.storeId)
            ))
            
            // 添加价格信息
            reportBuilder.putParam("sale", mapOf(
                "original_price" to "",
                "current_price" to goodsModel.explicitPrice?.let { it.priceFormat() }
            ))
            
            // 添加加购数量
            reportBuilder.putParam("sku_num", skuNum)
            
            // 添加额外参数
            val paramsMap = mapOf(*elementKeys)
            // Caller extras are put after all the fixed params and go through the same unchecked
            // cast as in reportEvent.
            reportBuilder.putAllParams(paramsMap as Map<String, Any>)
            
            // 发送上报
            reportBuilder.send()
        } catch (e: Exception) {
            // The log tag is fixed and does not include pageName, unlike reportEvent's tag.
            com.tencent.srmsdk.logutil.LogUtil.e("DataUpReport-data-report-Error", e)
        }
    }

    /**
     * GoodsItem 加购上报
     * 
     * @param context 上下文
     * @param goodsItem 商品信息对象
     * @param pageName 页面名称
     * @param skuNum 加购数量
     * @param elementKeys 额外参数
     */
    fun reportGoodsAddToCart(
        context: Context, 
        goodsItem: GoodsItem, 
        pageName: String, 
        skuNum: Int = 1,
        vararg elementKeys: Pair<String, Any?>
    ) {
        // Mirrors reportApplyGoodsAddToCart but applies the GoodsItem rule that 0 or -1 ids fall
        // back to each other.
        try {
            // 获取商品信息
            val productId = goodsItem.spuId
            // skuId is only used for the sku and spu id fields; the first-or-append decision below
            // ignores it.
            val skuId = goodsItem.skuId
            val productName = goodsItem.title ?: ""
            
            // 获取 SPU 名称
            val spuName = goodsItem.title ?: ""
            
            // 判断加购类型：已加购过的商品为追加，否则记录并视为首次加购
            val actionType = if (AddedSkuCache.addedSkus.contains(productId)) {
                "append_to_cart"
            } else {
                // The cache is keyed by spuId, so two SKUs sharing a spuId share one state: adding
                // the second SKU reports append_to_cart. Every item whose spuId is 0 or -1 also
                // shares one entry.
                AddedSkuCache.addedSkus.add(productId)
                "first_add_to_cart"
            }
            
            // 构建基础上报参数
            val reportBuilder = DataReport.ReportBuilder(VelverenApplication.getInstance())
                .setType("add_to_cart")
                .setPageName(pageName)
                .setPageTitle(getPageTitle(pageName, context))
                
            // 添加加购类型参数
            reportBuilder.putParam("action_type", actionType)
            
            // 添加商品信息
            reportBuilder.putParam("sku", mapOf(
                "sku_id" to (if (skuId == 0L || skuId == -1L) productId else skuId),
                "sku_name" to productName
            ))
            
            // 添加SPU信息，spuId 无效时使用 skuId
            reportBuilder.putParam("spu", mapOf(
                "spu_id" to (if (productId == 0L || productId == -1L) skuId else productId),
                "spu_name" to spuName
            ))
            
            // 添加类目信息（使用页面名称作为类目名称）
            reportBuilder.putParam("sku_category", mapOf(
                "sku_cat_id" to "",
                "sku_cat_name" to pageName,
                "sku_parent_cat_id" to ""
            ))
            
            // 添加发货门店信息
            reportBuilder.putParam("shipping_shop", mapOf(
                "shipping_shop_id" to (goodsItem.storeId as Any),
                "shipping_shop_name" to AddressManager.getStoreNameById(goodsItem.storeId)
            ))
            
            // 添加价格信息
            reportBuilder.putParam("sale", mapOf(
                "original_price" to (goodsItem.originPrice.priceFormat() as Any),
                "current_price" to (goodsItem.getProductPrice().priceFormat() as Any)
            ))
            
            // 添加加购数量
            reportBuilder.putParam("sku_num", skuNum)
            
            // 添加额外参数
            val paramsMap = mapOf(*elementKeys)
            // Extras go in last, as in the ApplyGoodsModel variant.
            reportBuilder.putAllParams(paramsMap as Map<String, Any>)
            
            // 发送上报
            reportBuilder.send()
        } catch (e: Exception) {
            // Same fixed tag as the ApplyGoodsModel variant, so log lines from the two add-to-cart
            // paths cannot be told apart by tag.
            LogUtil.e("DataUpReport-data-report-Error", e)
        }
    }
}
