/*
 * Holds an order's return details: string fees, status, sign time, remaining items and an optional
 * return store.
 */
package cn.velveren.app.order.model

/**
 * The back-store fields and nowTime are nullable, and nowTime defaults to 0 when omitted.
 */
data class OrderReturnGoodsBean(
        var fee: String,
        var orderNo: String,
        var orderSubType: Int,
        var orderSignTime: Long,
        var orderStatus: Int,
        var packageFee: String,
        var remainItems: List<RemainItem>,
        var shippingFee: String,
        var storeId: String,
        var backStoreId: String?,
        var backStoreName: String?,
        var backStoreNameEn: String?,
        var backStoreAddress: String?,
        var backStoreAddressEn: String?,
        var nowTime: Long? = 0L
)
