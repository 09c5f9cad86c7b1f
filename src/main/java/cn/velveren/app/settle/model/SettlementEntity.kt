/*
 * Holds the settlement page data that Gson parses from JSON. Each @SerializedName maps a JSON key
 * to a differently named property, for example "settleDelivery" to time. Only time, bill and
 * isGlobal are var, so only these can be reassigned after parsing.
 */
package cn.velveren.app.settle.model

import cn.velveren.app.cart.model.BannerInfo

import com.google.gson.annotations.SerializedName

/**
 * Most fees are kept as strings. couponFee and deliveryCouponFee are nullable Long, and nullable
 * properties may be missing from the payload. isGlobal defaults to false when it is not passed.
 */
data class SettlementEntity(
        val saasId: String,
        val uid: String,
        val floorId: Int,
        val floorName: String,
        val bannerInfo: BannerInfo?,

        @SerializedName("deliveryAddress")
        val address: SettlementAddress,

        @SerializedName("goodsInfo")
        val goods: SettlementGoodsInfo,

        @SerializedName("settleDelivery")
        var time: SettlementTime?,

        @SerializedName("couponInfo")
        val coupon: SettleCouponInfo,

        @SerializedName("invoice")
        var bill: String,

        val couponFee: Long?,
        val deliveryDesc: String?,
        val deliveryCouponFee: Long?,

        val deliveryFee: String,
        val packageFee: String,
        val paymentFee: String,
        val promotionFee: String,
        val totalAmount: String,
        val isSupportInvoice: Boolean,
        val isSelectShoppingNotes: Boolean,
        val remark: SettlementRemark,
        val selfPickupInfo: SelfPickupInfo?,
        @SerializedName("inCaseOfShortageList")
        val shortageList: List<LackTipEntity>,
        val settleStandardPickupVO: SettlePickupStatus?,
        var isGlobal: Boolean = false
)
