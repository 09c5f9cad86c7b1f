/*
 * Binds one recommended goods card on an order-related page and handles its taps. The holder is
 * built with an algorithm id and a source page name, and the source picks the scene id sent with
 * every jump and report. bind fills the badge, image, title marker, two prices and tags from a
 * GoodsItem, with pickDisplayPrice choosing the main price. Tapping the card opens product details
 * and then sends a report. Tapping the image adds one unit to the cart and then sends reports, or
 * just replays the card tap.
 */
package cn.velveren.app.order.front.holder

import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import cn.velveren.app.R
import cn.velveren.app.cart.model.CartAddGoodsItem
import cn.velveren.app.cart.views.CartManager
import cn.velveren.app.dataReport.DataReport
import cn.velveren.app.manager.PhoneInfoManager
import cn.velveren.app.model.GoodsItem
import cn.velveren.app.model.PriceInfo
import cn.velveren.app.model.getPlace0Titles
import cn.velveren.app.model.getPlace2Number
import cn.velveren.app.model.hasPlace1Tag
import cn.velveren.app.order.front.OrderDetailActivity
import cn.velveren.app.order.holder.OrderViewHolder
import cn.velveren.app.product.PriceType
import cn.velveren.app.product.ProductDetailsActivity
import cn.velveren.app.selectaddress.AddressManager
import cn.velveren.app.settle.result.SettlePayResultActivity
import cn.velveren.app.utils.binding.applyNewProductBadge
import cn.velveren.app.utils.getPageTitle
import cn.velveren.app.utils.startActivityWithTransition
import cn.velveren.app.view.GoodsMainImageView
import cn.velveren.app.view.bindSaveContent
import cn.velveren.app.widget.GoodsTitleView
import com.qmuiteam.qmui.kotlin.onClick
import com.tencent.srm.tagview.SaveMoneyTagView
import com.tencent.srm.tagview.TagView
import com.tencent.srmsdk.ext.PriceFormatSpan
import com.tencent.srmsdk.ext.priceFormat
import com.tencent.srmsdk.logutil.LogUtil
import com.tencent.srmsdk.storage.MmkvStorage
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srmsdk.utils.DisplayUtil
import com.tencent.srsdk.tipstoast.TipsToast

/**
 * 订单页推荐商品的ViewHolder
 */
class OrderRecommendGoodsViewHolder(view: View, private val algId: String?, private val source: String) : OrderViewHolder<GoodsItem>(view) {
    /**
     * Same view as itemView; the report builders take their context from it.
     */
    private val rootView: View = view
    /**
     * Half of the screen width after taking off 34 dp, so two cards fit per row; e.g. a 1080 px
     * screen where dpToPx(34) gives 102 yields (1080 - 102) / 2 = 489 px.
     */
    private val imageSize = (PhoneInfoManager.instance.getScreenWidthPx() - DisplayUtil.dpToPx(34)) / 2
    //跳转商详时带上的sceneId
    private val sceneId = when (source) {
        // Matched against simple class names, so source must be exactly a page's simpleName; any
        // other value gives 0.
        OrderDetailActivity::class.java.simpleName -> 7
        SettlePayResultActivity::class.java.simpleName -> 1
        else -> 0
    }

    /**
     * Exposes the page name given at construction.
     */
    fun getSource(): String {
        return source
    }

    /**
     * Every view is looked up again on each bind, and the click listeners are replaced so they
     * capture the current item.
     */
    override fun bind(item: GoodsItem) {
        itemView.findViewById<ImageView>(R.id.order_recomment_goods_item_new_imv).applyNewProductBadge(item.tagInfo.hasPlace1Tag())

        // Width follows the computed card size and height is fixed at 170 dp.
        itemView.findViewById<GoodsMainImageView>(R.id.ivGoodsImage).loadMainImage(
            item.image.orEmpty(), imageSize, DisplayUtil.dpToPx(170)
        )

        // Only the first belt entry is drawn over the main image; a null or empty belt list hides
        // the overlay instead.
        item.beltInfo.takeIf { !it.isNullOrEmpty() }?.run {
            itemView.findViewById<GoodsMainImageView>(R.id.ivGoodsImage).loadOverlayImage(
                get(0).image.orEmpty(), imageSize, DisplayUtil.dpToPx(170)
            )
        } ?: itemView.findViewById<GoodsMainImageView>(R.id.ivGoodsImage).hideBeltImage()

        // Presell wins over delivery type, and a null isPresell counts as not presell. For
        // deliveryAttr 3 or 4 the store type decides: a matching store of type 4 gives 1, while no
        // matching store falls back to -1 and so 0. deliveryAttr 1 gives 2, 7 gives 3, anything
        // else 0.
        val goodsStatus = when (item.isPresell ?: false) {
            true -> 4
            else -> when (item.deliveryAttr) {
                3, 4 -> {
                    // Uses the last store in the door data whose id equals the item's store.
                    val isDoor = AddressManager.getDoorData().storeList.lastOrNull { it.storeId == item.storeId }?.storeType ?: -1
                    if (isDoor.toInt() == 4) 1 else 0
                }
                1 -> 2
                7 -> 3
                else -> 0
            }
        }
        itemView.findViewById<GoodsTitleView>(R.id.TvGoodTitle).setTypeAndText(goodsStatus, item.title.orEmpty())

        // Main price: skipped when priceInfo is null or empty, otherwise shows the price picked by
        // pickDisplayPrice.
        item.priceInfo.takeIf { !it.isNullOrEmpty() }?.run {
            val priceType = pickDisplayPrice(this)
            PriceFormatSpan().with(itemView.findViewById<TextView>(R.id.order_recomment_goods_item_tv_goods_price)).apply {
                price(
                    priceType.priceFormat(),
                    CodeUtil.getStringFromResource(R.string.category_rmb_symbol),
                    11,
                    14, 14,
                    Color.parseColor("#DE1C24")
                )
                mTextView.text = mSpanBuilder
            }
        }
        // Second price always comes from the first priceInfo entry, in smaller type, and shows "0"
        // when that entry has no price.
        item.priceInfo.takeIf { !it.isNullOrEmpty() }?.run {
            PriceFormatSpan().with(itemView.findViewById<TextView>(R.id.order_recomment_goods_item_tv_recommend_discount_price)).apply {
                price(
                    this@run[0].price?.priceFormat() ?: "0",
                    CodeUtil.getStringFromResource(R.string.category_rmb_symbol),
                    9,
                    11, 11,
                    Color.parseColor("#DE1C24")
                )
                mTextView.text = mSpanBuilder
            }
        }
        // The save-money tag and the title tags are both read from the item's tagInfo.
        itemView.findViewById<SaveMoneyTagView>(R.id.order_recomment_goods_item_save_tag_view).bindSaveContent(item.tagInfo.getPlace2Number())

        val textList = item.tagInfo.getPlace0Titles()
        // Passes the tag titles as an array to the TagView.
        itemView.findViewById<TagView>(R.id.goodTag).setTags(textList.toTypedArray(), 1)


        // Assigning the flags, rather than adding to them, leaves only strike-through on the
        // second price's paint.
        itemView.findViewById<TextView>(R.id.order_recomment_goods_item_tv_recommend_discount_price).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        // Card tap opens product details first and reports afterwards, so a failing report cannot
        // stop the navigation.
        itemView.onClick {
            // ALGID is put in only when the holder has an algId; the other three extras are always
            // present.
            val selectedGoodsBundle = Bundle().apply {
                putLong(
                    "SPU_ID", item.spuId
                )
                putLong(
                    "STORE_ID", item.storeId
                )
                putInt(
                    "SCENE_ID", sceneId
                )
                algId?.run {
                    putString(
                        "ALGID", algId
                    )
                }
            }
            // The view's context must be an AppCompatActivity, or the cast throws before
            // navigation.
            startActivityWithTransition(
                itemView.context as AppCompatActivity, itemView, ProductDetailsActivity::class.java, selectedGoodsBundle
            )
            // The report carries the origin price formatted, and the product price divided by 100,
            // e.g. 1990 becomes 19.9; a null product price is sent as 0.
            val orderPrice = item.originPrice.priceFormat()
            try {
                val goodsUnitPrice = item.getProductPrice()?.toDouble()?.div(100) ?: 0
                DataReport.ReportBuilder(rootView.context).setType(
                    "trigger_sku_component"
                ).setPageName(source)
                    .setPageTitle(getPageTitle(source, rootView.context))
                    .setShopId(AddressManager.getStoreIdsString())
                    .putParam("sku", mapOf("sku_id" to (if (item.skuId != 0L && item.skuId != -1L) item.skuId else item.spuId), "sku_name" to item.title))
                    .putParam("spu", mapOf("spu_id" to item.spuId, "spu_name" to item.title))
                    .putParam("outer_service", mapOf("service_type" to "recommend", "scene_id" to sceneId, "algid" to algId, "query" to ""))
                    .putParam("sku_category", mapOf("sku_cat_id" to "", "sku_cat_name" to "", "sku_parent_cat_id" to ""))
                    .putParam("shipping_shop", mapOf("shipping_shop_id" to item.storeId, "shipping_shop_name" to AddressManager.getStoreNameById(item.storeId)))
                    .putParam("sale", mapOf("original_price" to orderPrice, "current_price" to goodsUnitPrice))
                    .send()
            } catch (e: Exception) {
                // Any exception while building or sending the report is logged and swallowed.
                LogUtil.e("DataUpReport-OrderDetailRecommendGoodsViewHolder-Error", e)
            }
        }

        // Image tap adds to the cart, except for Disney goods.
        itemView.findViewById<ImageView>(R.id.order_recomment_goods_item_iv_image).onClick {
            // Calling performClick runs the card listener above, so Disney goods go the same way
            // as a card tap.
            if (item.isDisneyProduct() == true) {//迪士尼商品直接进入商详
                itemView.performClick()
            } else {
                // Always adds a quantity of 1 with an empty extra list; the report's sku_num is
                // fixed at 1 to match.
                val cartGoodsItem = CartAddGoodsItem(
                    item.skuId, item.spuId, item.storeId, 1, false, arrayListOf()
                )
                CartManager.addCart(itemView.context as AppCompatActivity, arrayListOf(cartGoodsItem)) {
                    onSuccess {
                        // Toast and reports only run when the server result is exactly true; a
                        // false or null result does nothing.
                        if (it.result == true) {
                            TipsToast.showTips(CodeUtil.getStringFromResource(R.string.order_add_goods_hint))

                            // A persisted set of SKU ids tells a first add from a repeat one
                            // across app runs.
                            val cartAppendOrFirstKey = "add_cart_yet"
                            // Reads the stored set into a mutable copy; it is empty when the key
                            // is missing.
                            val cartAppendOrFirstSet = MmkvStorage.mmkv.decodeStringSet(cartAppendOrFirstKey, mutableSetOf()).toMutableSet()
                            // E.g. sku 123 not yet in the set gives first_add_to_cart and is
                            // stored, so the next add of 123 gives append_to_cart.
                            val cartAppendOrFirstType = if (cartAppendOrFirstSet.contains(item.skuId.toString())) "append_to_cart" else "first_add_to_cart"
                            // Writes back only when a new id was added, so repeat adds leave
                            // storage as it is.
                            if (cartAppendOrFirstType == "first_add_to_cart") {
                                cartAppendOrFirstSet.add(item.skuId.toString())
                                MmkvStorage.mmkv.encode(cartAppendOrFirstKey, cartAppendOrFirstSet)
                            }

                            //加车成功的打点
                            val orderPrice = item.originPrice.priceFormat()
                            try {
                                // Same price rule as the card tap: product price divided by 100,
                                // or 0 when null.
                                val goodsUnitPrice = item.getProductPrice()?.toDouble()?.div(100) ?: 0
                                // Two reports go out in order, an add_to_cart event and then the
                                // same trigger_sku_component event a card tap sends.
                                DataReport.ReportBuilder(rootView.context)
                                    .setType("add_to_cart")
                                    .setPageName(source)
                                    .setPageTitle(getPageTitle(source, rootView.context))
                                    .setShopId(AddressManager.getStoreIdsString())
                                    .putParam("action_type", cartAppendOrFirstType)
                                    .putParam("sku", mapOf("sku_id" to (if (item.skuId != 0L && item.skuId != -1L) item.skuId else item.spuId), "sku_name" to item.title))
                                    .putParam("spu", mapOf("spu_id" to item.spuId, "spu_name" to item.title))
                                    .putParam("outer_service", mapOf("service_type" to "recommend", "scene_id" to sceneId, "algid" to algId, "query" to ""))
                                    .putParam("sku_category", mapOf("sku_cat_id" to "", "sku_cat_name" to "", "sku_parent_cat_id" to ""))
                                    .putParam("shipping_shop", mapOf("shipping_shop_id" to item.storeId, "shipping_shop_name" to AddressManager.getStoreNameById(item.storeId)))
                                    .putParam("sale", mapOf("original_price" to orderPrice, "current_price" to goodsUnitPrice))
                                    .addOuterService(
                                        spuId = item.spuId,
                                        service_type = "recommend",
                                        hasRefund = sceneId,
                                        physicalMode = algId,
                                        query = ""
                                    )
                                    .putParam("sku_num", 1)
                                    .send()

                                //点击商品按钮的统计
                                DataReport.ReportBuilder(rootView.context)
                                    .setType("trigger_sku_component")
                                    .setPageName(source)
                                    .setPageTitle(getPageTitle(source, rootView.context))
                                    .setShopId(AddressManager.getStoreIdsString())
                                    .putParam("sku", mapOf("sku_id" to (if (item.skuId != 0L && item.skuId != -1L) item.skuId else item.spuId), "sku_name" to item.title))
                                    .putParam("spu", mapOf("spu_id" to item.spuId, "spu_name" to item.title))
                                    .putParam("outer_service", mapOf("service_type" to "recommend", "scene_id" to sceneId, "algid" to algId, "query" to ""))
                                    .putParam("sku_category", mapOf("sku_cat_id" to "", "sku_cat_name" to "", "sku_parent_cat_id" to ""))
                                    .putParam("shipping_shop", mapOf("shipping_shop_id" to item.storeId, "shipping_shop_name" to AddressManager.getStoreNameById(item.storeId)))
                                    .putParam("sale", mapOf("original_price" to orderPrice, "current_price" to goodsUnitPrice))
                                    .send()
                            } catch (e: Exception) {
                                // An exception in either report is logged and swallowed; the cart
                                // add has already succeeded and its toast is shown.
                                LogUtil.e("DataUpReport-CartDiscountDialogFragment-error", e)
                            }
                        }
                    }
                    // A toast is shown only when the error has a message.
                    onError {
                        it.message?.run {
                            TipsToast.showTips(it.message.orEmpty())
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the raw price number, which the caller formats. A lock price entry is used unless
     * its price converts to 0.
     */
    fun pickDisplayPrice(priceList: List<PriceInfo>): Long {
        // Both lookups take the last matching entry in the list.
        val lockPrice = priceList.lastOrNull { it.priceType == PriceType.LOCK_PRICE.value }
        val salePrice = priceList.lastOrNull { it.priceType == PriceType.SALES_PRICE.value }
        return when (lockPrice) {
            // With no lock price the first sales entry is used, unlike the last one taken in the
            // else branch below. E.g. [sale 1990, lock 990] gives 990, [sale 1990, lock 0] gives
            // 1990, and a list with neither type gives 0.
            null -> priceList.firstOrNull { it.priceType == PriceType.SALES_PRICE.value }?.price ?: 0L
            else -> if (lockPrice.price?.toInt() != 0) lockPrice.price ?: 0L else salePrice?.price ?: 0L
        }
    }

    companion object
}
