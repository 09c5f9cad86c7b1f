/*
 * Carries the user id, store list, delivery types and optional pick-up site for a cart pre-settle
 * step.
 */
package cn.velveren.app.cart.model

import cn.velveren.app.selectaddress.model.StoreRequestInfoModel

data class CartPreSettleInfoModel(
    val uid: Long,
    val storeList: List<StoreRequestInfoModel>,
    val deliveryType: Int = 0,
    val parentDeliveryType: Int = 1,
    val pickUpSiteInfo: PickUpSiteInfoVO?
)
