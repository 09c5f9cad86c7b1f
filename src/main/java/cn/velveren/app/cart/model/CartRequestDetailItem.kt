/*
 * Request payload for a user's cart across stores, defaulting to delivery type 0 and the android
 * device type.
 */
package cn.velveren.app.cart.model

import cn.velveren.app.selectaddress.model.StoreRequestInfoModel

data class CartRequestDetailItem(
    val uid:String,
    val storeList:List<StoreRequestInfoModel>,
    val deliveryType: Int = 0,
    val visitorId: String? = "",
    val deviceType: String? = "android"
)
