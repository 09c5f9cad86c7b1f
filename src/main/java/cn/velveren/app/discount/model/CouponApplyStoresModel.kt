/*
 * Describes one store by ID; name and address default to empty strings.
 */
package cn.velveren.app.discount.model

data class CouponApplyStoresModel(
    val storeAddress: String? = "", //门店地址
    val storeId: Long,  //门店ID
    val storeName: String? = "" //门店名称
)
