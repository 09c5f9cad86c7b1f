/*
 * One row of the message lists; its getters re-expose fields under the names the bindings read,
 * and the companion holds the type codes.
 */
package cn.velveren.app.message.model

/**
 * One row of the message screens: a system message (order, coupon, link, presell) or a goods
 * subscription (arrival = stock changed, price drop = price changed).
 */
class MessageRemindEntity(
    val messageId: String = "",
    val type: Int = 0,
    val title: String = "",
    val content: String = "",
    val price: String = "0",
    val picUrl: String = "",
    val time: Long = 0,
    val link: String = "",
    val bizId: String = "",
    val realStoreId: String = "-1",
    val isAutoAddCart: Int = 1,
    val minMargin: Int = 1,
    val distributePrice: String = "",
    var isSelected: Boolean = false,
    val tag: String = "",
    val goodSkuId: String = "",
    val disabled: Boolean = false,
    val status: String = "",
    val extraPrice: String = "",
    val storeId: String? = null,
    val beltImage: String = ""
) {
    /** The names the screens and bindings read the same values under. */
    val imgUrl: String get() = picUrl
    val url: String get() = link
    /**
     * goodSkuId, or bizId when goodSkuId is empty: goodSkuId "" with bizId "88" gives "88".
     */
    val productId: String get() = goodSkuId.ifEmpty { bizId }
    val beltInfo: String get() = beltImage
    /**
     * True unless the row is disabled.
     */
    val isPutOnSale: Boolean get() = !disabled
    val state: String get() = status
    val exceptedPrice: String get() = extraPrice
    /**
     * A time of 0, the default, hides the time.
     */
    val isShowTime: Boolean get() = time > 0

    companion object {
        const val TYPE_ORDER = 1
        const val TYPE_COUPON = 2
        const val TYPE_ARRIVAL = 3
        const val TYPE_DEPRECIATE = 4
        const val TYPE_LINK = 5
        const val TYPE_PRESELL = 6
        const val TYPE_EXPECTED_PRICE = 7
        /**
         * These aliases equal 3 and 4, so a when over types cannot tell stock-changed from arrival
         * or price-changed from price drop.
         */
        const val TYPE_STOCK_CHANGED = TYPE_ARRIVAL
        const val TYPE_PRICE_CHANGED = TYPE_DEPRECIATE

        @JvmStatic fun orderInfoType() = TYPE_ORDER
        @JvmStatic fun couponType() = TYPE_COUPON
        @JvmStatic fun goodsArrivalType() = TYPE_ARRIVAL
        @JvmStatic fun goodsDepreciateType() = TYPE_DEPRECIATE
        @JvmStatic fun typeDepreciate() = TYPE_DEPRECIATE
        @JvmStatic fun typeExpectedPrice() = TYPE_EXPECTED_PRICE
    }
}
