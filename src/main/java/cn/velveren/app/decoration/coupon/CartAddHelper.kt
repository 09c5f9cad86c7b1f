/*
 * Adds one unit of a goods item to the cart. For an AppCompatActivity context it first sends an
 * add_to_cart event and a trigger_sku_component event. It then either adds straight away or flies
 * a snapshot of the item image and sends the add request from the animation listener. Both paths
 * show the same toast and call CardNumberListener on success. ep11Report uses the shared
 * CartSkuRecord set to tell a first add of a spu from later ones. isHexColor checks colour
 * strings.
 */
package cn.velveren.app.decoration.coupon

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import cn.velveren.app.R
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.cart.model.CartAddGoodsItem
import cn.velveren.app.cart.views.CartManager
import cn.velveren.app.config.CartSkuRecord
import cn.velveren.app.dataReport.DataReport
import cn.velveren.app.model.GoodsItem
import cn.velveren.app.selectaddress.AddressManager
import cn.velveren.app.utils.DataReportHelper
import cn.velveren.app.utils.FlyAnimationUtil
import cn.velveren.app.utils.getPageTitle

import com.tencent.srmsdk.logutil.LogUtil
import com.tencent.srsdk.tipstoast.TipsToast

import java.util.regex.Pattern

/**
 * 封装的加购逻辑。
 *
 * @param context 上下文。
 * @param rootView 根布局。
 * @param animateView 用于执行fly动画的View。
 * @param goodsItem 需要添加到购物车的商品数据。
 * @param algId 推荐算法ID。
 * @param componentId 当前入口的组件ID
 * @param componentName 当前入口的组件名称
 * @param outerServiceElement 埋点的outer_service字段，为空时不上报。
 * @param sceneId 记录本次加购行为的场景ID。
 */
fun addToCart(context: Context,
              rootView: ViewGroup,
              animateView: ImageView,
              goodsItem: GoodsItem,
              algId: String? = "",
              componentId: String? = "",
              componentName: String? = "",
              outerServiceElement: Map<String, Any> = mutableMapOf(),
              sceneId: Int = 10) {
    // The request always holds a single entry with quantity 1, built from the goods' sku, spu and
    // store ids.
    val requestBodyList: MutableList<CartAddGoodsItem> = mutableListOf(
        CartAddGoodsItem(
            goodsItem.skuId,
            goodsItem.spuId,
            goodsItem.storeId,
            1
        )
    )
    // Reporting and the fly animation run only for AppCompatActivity contexts. Any other context
    // goes straight to addCartItems and sends no events.
    if (context is AppCompatActivity) {
        val ctx: Context = context
        val pageName = DataReportHelper.getPageName(ctx)
        val sPId = goodsItem.spuId
        val sKId = goodsItem.skuId
        // The goods title serves as both the sku and the spu name, and becomes empty when it is
        // null.
        val sKName = goodsItem.title ?: ""
        val sPName = goodsItem.title ?: ""
        val pageTitle = pageName.getPageTitle(ctx)
        // ep11
        ep11Report(
            goodsItem,
            context,
            algId,
            sPId,
            sKId,
            sPName,
            sKName,
            pageName,
            pageTitle,
            1,
            componentId,
            componentName,
        sceneId
        )

        // This second event is sent after ep11Report and carries the component and shipping shop,
        // unlike the add_to_cart event.
        val reportBuilder = DataReport.ReportBuilder(context)
            .setType("trigger_sku_component")
            .setPageName(pageName)
            .setPageTitle(pageName.getPageTitle(ctx))
            .setShopId(AddressManager.getStoreIdsString())
            .setShopName(AddressManager.getStoreNamesString())
            .putParam(
                "sku", mapOf(
                    "sku_id" to goodsItem.skuId,
                    "sku_name" to goodsItem.title
                )
            )
            .putParam(
                "spu", mapOf(
                    "spu_id" to goodsItem.spuId,
                    "spu_name" to goodsItem.title
                )
            )
            .putParam(
                "component", mapOf(
                    "component_id" to componentId,
                    "component_name" to componentName
                )
            )
            .putParam(
                "shipping_shop", mapOf(
                    "shipping_shop_id" to goodsItem.storeId,
                    "shipping_shop_name" to AddressManager.getStoreNameById(goodsItem.storeId)
                )
            )
        // With the default empty map, the outer_service field is left out of this event.
        if (outerServiceElement.isNotEmpty()) {
            reportBuilder.putParam("outer_service", outerServiceElement)
        }
        reportBuilder.send()
        // The start location is looked up by the activity's simple class name, so two activities
        // sharing a class name share one entry.
        val flyClassName = context.javaClass.simpleName
        val begin = FlyAnimationUtil.getLocation(flyClassName)

        // A location of (0, 0) is taken to mean no target is known, so the animation is skipped.
        if (begin[0] == 0 && begin[1] == 0) {
            // 坐标都为0时不执行动画，直接加购
            addCartItems(context, requestBodyList)
        } else {
            // The item view's own location goes in as the first argument, and the looked-up
            // location goes in as descLoc.
            val end = FlyAnimationUtil.getViewLocation(animateView)
            val bmp = FlyAnimationUtil.captureDrawingCache(animateView)
            FlyAnimationUtil.startFly(end,
                descLoc = begin,
                context = ctx,
                containerView = context.window.decorView as ViewGroup,
                bitmap = bmp,
                listener = {
                    // 执行加购
                    CartManager.addCart(context, requestBodyList) {
                        // A null or false result shows nothing. Only true shows the added hint and
                        // refreshes the cart count.
                        setOnSuccess { rt ->
                            rt.result?.let {
                                if (it) {
                                    TipsToast.showTips(
                                        context.getString(R.string.order_add_goods_hint)
                                    )
                                    if (context is CardNumberListener) context.getAndSetCardNumber()
                                }
                            }
                        }
                        // A failure with no message is silent. Otherwise the message is shown as a
                        // toast.
                        setOnError { error ->
                            error.message?.let {
                                TipsToast.showTips(it)
                            }
                        }
                    }
                })
        }
    } else {
        addCartItems(context, requestBodyList)
    }
}

/**
 * Sends the add request with the same success and error handling as the animated path. The context
 * must be a BaseActivity, or the cast throws a ClassCastException.
 */
private fun addCartItems(context: Context, requestBodyList: MutableList<CartAddGoodsItem>) {
    CartManager.addCart(context as BaseActivity, requestBodyList) {
        setOnSuccess {
            it.result?.let {
                if (it) {
                    TipsToast.showTips(
                        context.getString(R.string.order_add_goods_hint)
                    )
                    if (context is CardNumberListener) context.getAndSetCardNumber()
                }
            }
        }
        setOnError { error ->
            error.message?.let {
                TipsToast.showTips(it)
            }
        }
    }
}

/**
 * The whole string must be "#" plus exactly 6 or 8 hex digits. For example, "#FF8800" and
 * "#ff880080" pass, while "#FFF", "FF8800" and null fail.
 */
fun isHexColor(str: String?): Boolean {
    if (str == null) {
        return false
    }
    return Pattern.matches("#[0-9a-fA-F]{6}", str) || Pattern.matches("#[0-9a-fA-F]{8}", str)
}

fun ep11Report(
    goodsItem: GoodsItem,
    ctx: Context,
    algId: String?,
    sPId: Long,
    sKId: Long,
    sKName: String,
    sPName: String,
    pageName: String,
    pageTitle: String,
    skuNum: Int,
    componentId: String?,
    componentName: String?,
    sceneId: Int,
) {
    // The first add of a spuId seen in CartSkuRecord.recordedIds is reported as first_add_to_cart,
    // and later adds as append_to_cart. The id is recorded before the event is built, so it counts
    // as seen even if reporting then fails.
    var actionType = "append_to_cart"
    if (!CartSkuRecord.recordedIds.contains(sPId)) {
        CartSkuRecord.recordedIds.add(sPId)
        actionType = "first_add_to_cart"
    }
    try {
        // Prices are divided by 100, so an originPrice of 1990 is reported as 19.9.
        val originalPrice = goodsItem.originPrice.toDouble() / 100
        val currentPrice = goodsItem.getProductPrice().toDouble() / 100

        // skuId为0或-1时使用spuId
        val realSKUId =
            if (sKId == 0L || sKId == -1L) sPId else sKId

        // 埋点扩展字段
        val originService = mapOf(
            "service_type" to "recommend",
            "scene_id" to sceneId,
            "algid" to algId,
            "query" to ""
        )
        // The shop name and the category fields are sent empty, the skuNum argument goes in as
        // sku_num, and outer_service is filled both by putParam and by addOuterService with fixed
        // values.
        DataReport.ReportBuilder(ctx)
            .setType("add_to_cart")
            .setPageName(pageName)
            .setPageTitle(pageName.getPageTitle(ctx))
            .setShopId(AddressManager.getStoreIdsString())
            .setShopName("")
            .putParam("action_type", actionType)
            .putParam(
                "sku", mapOf(
                    "sku_id" to realSKUId,
                    "sku_name" to sKName
                )
            )
            .putParam(
                "spu", mapOf(
                    "spu_id" to sPId,
                    "spu_name" to sPName
                )
            )
            .putParam("outer_service", originService)
            .putParam(
                "sku_category", mapOf(
                    "sku_cat_id" to "",
                    "sku_cat_name" to "",
                    "sku_parent_cat_id" to "",
                )
            )
            .putParam(
                "shipping_shop", mapOf(
                    "shipping_shop_id" to goodsItem.storeId,
                    "shipping_shop_name" to AddressManager.getStoreNameById(goodsItem.storeId)
                )
            )
            .putParam(
                "sale", mapOf(
                    "original_price" to originalPrice,
                    "current_price" to currentPrice
                )
            )
            .putParam(
                "component", mapOf(
                    "component_id" to componentId,
                    "component_name" to componentName
                )
            )
            .putParam("sku_num", skuNum)
            .addOuterService(sPId, "recommend", 6, algId, "")
            .send()
    } catch (e: Exception) {
        // Any exception while building or sending the event is logged and swallowed, so the
        // caller's cart add still goes ahead.
        LogUtil.e("DataUpReport-getCartNumber-Error", e)
    }
}
