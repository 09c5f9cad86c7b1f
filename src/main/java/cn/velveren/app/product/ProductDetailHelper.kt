package cn.velveren.app.product

import android.view.View
import android.widget.TextView
import cn.velveren.app.R
import cn.velveren.app.model.ExtendedWarrantyItem
import cn.velveren.app.model.GoodsItem
import cn.velveren.app.model.SpuSpecInfo
import cn.velveren.app.model.getPlace2Number
import cn.velveren.app.product.views.ProductDetailsBannersView
import cn.velveren.app.product.views.ProductDetailsCouponPromotionView
import cn.velveren.app.product.views.ProductPresellCountDownView
import cn.velveren.app.selectaddress.AddressManager
import com.qmuiteam.qmui.layout.QMUIButton
import com.tencent.srmsdk.utils.CodeUtil

/*
 * The product page's steps that fill its sections from the loaded goods, and the presell rules they and the page
 * rest on. Written from the page's calls.
 */

/** A presell goods is sold before its stock arrives: the cart is skipped, it goes straight to settlement. */
fun isPresellGoods(goods: GoodsItem): Boolean = goods.isPresell == true

/** A presell paid in full: its prices hold no deposit (price type 2). */
fun isWholeMoneyGoods(goods: GoodsItem): Boolean =
    isPresellGoods(goods) && goods.priceInfo.orEmpty().none { it.priceType == 2 }

/** A presell promotion's status is the ordinal of its stage; an unknown one is no stage. */
fun toPreSaleStage(promotionStatus: Int): PreSaleState =
    PreSaleState.values().getOrElse(promotionStatus) { PreSaleState.PRE_NONE }

/** The chosen count as the page shows it ("3" and the piece unit); the page reads the count back from it. */
@Suppress("UNUSED_PARAMETER")
fun getSelectedSkuText(count: Int, weight: Double, spuSpecInfo: SpuSpecInfo?, warranties: List<ExtendedWarrantyItem>?): String =
    "$count" + CodeUtil.getStringFromResource(R.string.product_details_piece_unit)

/** The report fields start from the page's defaults before the intent's values are read. */
fun ProductDetailsActivity.initReportParams() {
    sceneId = 14
    isSearch = false
    isOutService = true
    searchContent = ""
    mAlgid = ""
}

/** The goods carries the search words it was found by, for its add-to-cart report. */
fun ProductDetailsActivity.initReportData(goods: GoodsItem) {
    goods.searchContent = searchContent
    if (mAlgid.isNullOrEmpty()) mAlgid = goods.algId
}

/** Name, sub-title and the store's tag, and the banner's images. */
fun ProductDetailsActivity.initStoreTypeView(goods: GoodsItem, storeType: Long?) {
    findViewById<ProductDetailsCouponPromotionView>(R.id.product_coupon_promotion_view).apply {
        setGoodsInfo(goods)
        setProductInfo(goods.storeId, goods.deliveryAttr ?: 0, goods.title ?: "", goods.subTitle ?: "",
            false, storeType?.takeIf { it != -1L } ?: goods.storeType)
    }
    findViewById<ProductDetailsBannersView>(R.id.product_banner_view)
        .setData(goods.images.orEmpty(), goods.detailVideos.orEmpty(), goods.beltInfo?.firstOrNull())
}

/** Tags, the saving, coupons and promotions. */
fun ProductDetailsActivity.initPromotionTags(goods: GoodsItem) {
    findViewById<ProductDetailsCouponPromotionView>(R.id.product_coupon_promotion_view).apply {
        setProductTags(goods.getPurchaseLimitTags())
        setSaveTag(goods.tagInfo.getPlace2Number())
        updateCoupons(goods.couponContentList, goods.couponList?.toMutableList(), !goods.couponContentList.isNullOrEmpty())
        setPromotionDetailList(goods.promotionDetailList.orEmpty())
        updatePromotions(goods.promotionList.orEmpty().toMutableList(), !goods.promotionList.isNullOrEmpty())
        refreshSectionVisibility()
    }
}

/** A presell shows its countdown: to its start before it, to its end while it runs; the page reloads at zero. */
fun ProductDetailsActivity.initPresellInfo(goods: GoodsItem) {
    val countDown = findViewById<ProductPresellCountDownView>(R.id.product_presell_count_down_view)
    val presell = goods.preSellList?.firstOrNull()?.promotionList?.firstOrNull()
    if (!isPresellGoods(goods) || presell == null) {
        countDown.stopTimer()
        countDown.visibility = View.GONE
        return
    }
    countDown.visibility = View.VISIBLE
    val target = if (toPreSaleStage(presell.promotionStatus) == PreSaleState.PRE_BEFORE) presell.startTime else presell.endTime
    countDown.startCountdown(target, mTaskFinishCallBack)
}

/** Where the goods ships from: the caller's text, else the store's name. */
fun ProductDetailsActivity.initProductAddress(goods: GoodsItem, productAddress: String) {
    findViewById<TextView>(R.id.tv_product_address)?.text =
        productAddress.ifEmpty { AddressManager.getStoreNameById(goods.storeId) }
}

/** Goods sold out (and not presell) can't be added: the button subscribes to its arrival instead. */
fun ProductDetailsActivity.initArrivalNotice(goods: GoodsItem) {
    val button = findViewById<QMUIButton>(R.id.product_details_add_to_cart_active)
    if (goods.isSoldOut() && !isPresellGoods(goods)) {
        addProductArrivalNotice()
        productArrivalListBySpuIdAndStoreId {
            button.text = getString(if (isJoinedDHTZ) R.string.product_details_arrival_notice_cancel else R.string.product_details_arrival_notice)
        }
    } else {
        button.text = getString(R.string.product_details_add_to_cart)
        initAddToCartBtnClickEvent()
    }
}

/** The price to pay and, for imported goods, the import tax. */
fun ProductDetailsActivity.initPayment(goods: GoodsItem) {
    findViewById<ProductDetailsCouponPromotionView>(R.id.product_coupon_promotion_view).apply {
        setPrice(goods.getProductPrice())
        setImportTax(goods.importTax ?: "")
    }
}

/** The chosen count starts at one piece unless one is chosen already. */
fun ProductDetailsActivity.initDeliveryService(goods: GoodsItem) {
    val selected = findViewById<TextView>(R.id.tv_product_selected_weight)
    if (selected.text.isNullOrEmpty()) selected.text = getSelectedSkuText(1, goods.weight ?: 0.0, null, null)
}
