/*
 * Converts settlement, cart and message models into the shapes other screens use: goods into
 * coupon products, unclaimed coupons into coupon entities, and message items into reminder
 * entities. The file also holds two View visibility helpers. Each mapper reads only its receiver,
 * but the coupon mapper also loads string resources through CodeUtil. Missing values become fixed
 * defaults such as "0", "-1" or "" instead of null.
 */
package cn.velveren.app.settle.util

import android.view.View
import cn.velveren.app.cart.model.CouponPriceModel
import cn.velveren.app.cart.model.CouponProductModel
import cn.velveren.app.cart.model.NotReceivedCouponsModel
import cn.velveren.app.message.model.MessageItem
import cn.velveren.app.message.model.MessageRemindEntity
import cn.velveren.app.model.PriceInfo
import cn.velveren.app.settle.model.CouponEntity
import cn.velveren.app.settle.model.SimpleGoods
import com.tencent.srmsdk.ext.priceFormat
import com.tencent.srmsdk.utils.CodeUtil
import cn.velveren.app.R
import java.text.SimpleDateFormat
import java.util.Date

/**
 * hide and show write visibility only when it differs from the target, so a repeat call changes
 * nothing.
 */
internal fun View.hide() {
    if (visibility != View.GONE) visibility = View.GONE
}

internal fun View.show() {
    if (visibility != View.VISIBLE) visibility = View.VISIBLE
}

/**
 * Each goods item is marked as selected, with an empty image and only the sale price filled in.
 */
internal fun SimpleGoods.toCouponProduct(): CouponProductModel {
    // categoryIds gets every id, while categoryId gets only the first. An empty list
    // gives "0" and an empty list.
    val categoryIdsStr = categoryIds.map { it.toString() }

    return CouponProductModel(
        brandId = this.brandId.toString(),
        categoryId = this.categoryIds.firstOrNull()?.toString() ?: "0",
        categoryIds = categoryIdsStr,
        deliveryAttr = this.deliveryAttr,
        image = "",
        prices = CouponPriceModel(
            sale = this.price
        ),
        quantity = this.quantity,
        selected = true,
        skuId = this.skuId,
        spuId = this.spuId,
        storeId = this.storeId
    )
}

/**
 * A null couponVO still yields an entity, with id "0", an empty title, type "1", amount "0" and
 * both dates formatted from time 0.
 */
fun NotReceivedCouponsModel.toCouponEntity(): CouponEntity {
    val couponVO = this.couponVO
    val couponGatherInfoVO = this.couponGatherInfo
    val disabledReason = this.disabledReason
    val discountSalePrice = this.discountSalePrice
    val receiveStatus = this.receiveStatus

    // expireStart and expireEnd are read as epoch milliseconds, as Date(Long) expects, and are
    // shown with the day only.
    val sdf = SimpleDateFormat("yyyy.MM.dd")
    val sdfStart = sdf.format(Date(couponVO?.expireStart ?: 0))
    val sdfEnd = sdf.format(Date(couponVO?.expireEnd ?: 0))

    var couponTag: String? = null
    // The discount value ends up in amountOfMoney. The condition value is only used inside
    // couponTag, which ends up in useConditionMoney.
    var adaptProductStr = couponVO?.promotion?.discount?.value?.priceFormat()
    var thresholdStr = couponVO?.promotion?.condition?.value?.priceFormat()

    // Without a condition, couponTag stays null and useConditionMoney becomes "". Condition type 1
    // picks the how-much template and any other type picks the how-many one; thresholdStr fills
    // the placeholder.
    couponTag = couponVO?.promotion?.condition?.let {
        String.format(
            CodeUtil.getStringFromResource(
                if (it.type == 1) R.string.coupon_how_much_is_available
                else R.string.coupon_how_many_is_available
            ),
            thresholdStr
        )
    }

    // The two codes reduce to one display code. For example, couponType 1 with adaptProductType 4
    // gives 6, and couponType 3 gives 5 whatever the product type is.
    val couponType = mapCouponType(
        couponType = couponVO?.couponType ?: 0,
        adaptProduct = couponVO?.adaptProductType ?: 0
    )

    // Sale type, stock, exclusive type and coupon status are fixed constants, not taken from the
    // coupon.
    return CouponEntity(
        couponId = couponVO?.code?.toString() ?: "0",
        title = couponVO?.name ?: "",
        couponType = couponType.toString(),
        couponSaleType = 0,
        amountOfMoney = adaptProductStr ?: "0",
        useConditionMoney = couponTag ?: "",
        stockNum = 0,
        surplusNum = 1,
        beginTime = sdfStart,
        endTime = sdfEnd,
        useScene = couponVO?.writeOffChannelDescId ?: 0,
        unavailabe = disabledReason,
        exclusiveType = 0,
        useStatus = this.status.toString(),
        couponStatus = 0,
        promotionId = couponVO?.ruleId ?: 0L
    )
}

// 由券类型与适用商品类型换算出展示用的券类型
private fun mapCouponType(couponType: Int, adaptProduct: Int): Int = when (couponType) {
    1 -> when (adaptProduct) {
        2 -> 4
        4 -> 6
        5 -> 2
        else -> 1
    }
    3 -> 5
    else -> 1
}

/**
 * Each field is read from content.extra by key with a soft cast, so a missing or wrongly typed
 * value becomes null or a default. Presell messages take their title, image and price from extra.
 * Other messages keep their own title and picUrl, and their price is "0".
 */
fun MessageItem.toRemindEntity(): MessageRemindEntity {
    val data = content.extra ?: emptyMap()
    val bizId = data["spuId"] as? String ?: "-1"
    val storeId = data["storeId"] as? String
    val title = data["title"] as? String
    val imgUrl = data["image"] as? String
    val priceInfo = data["priceInfo"] as? List<PriceInfo>
    val isPutOnSale = data["isPutOnSale"] as? Boolean
    val expectedPrice = data["expectedPrice"] as? String
    val isPresell = type == MessageRemindEntity.TYPE_PRESELL
    // priceType 2 fills presellDeposit and priceType 1 fills minPrice, each 0 when absent.
    // minMargin is 0 only when the deposit is higher, for example 500 against 300.
    val presellDeposit = priceInfo?.firstOrNull { it.priceType == 2 }?.price ?: 0L
    val minPrice = priceInfo?.firstOrNull { it.priceType == 1 }?.price ?: 0L
    return MessageRemindEntity(
        messageId = this.messageId,
        type = this.type,
        title = if (isPresell) title ?: "" else this.title,
        content = this.content.text,
        price = if (isPresell) minPrice.priceFormat() else "0",
        picUrl = (if (isPresell && !android.text.TextUtils.isEmpty(imgUrl)) imgUrl else this.content?.picUrl)
        ?: "",
        time = this.time,
        link = this.content?.jumpUrl ?: "",
        bizId = bizId,
        realStoreId = "-1",
        isAutoAddCart = if (isPutOnSale == true) 0 else 1,
        minMargin = if (presellDeposit > minPrice) 0 else 1,
        distributePrice = expectedPrice?.toLong()?.priceFormat() ?: "",
        isSelected = false,
        tag = ""
    )
}
