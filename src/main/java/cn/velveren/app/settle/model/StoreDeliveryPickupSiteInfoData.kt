/*
 * Wraps a single non-null string id for a store delivery pickup site.
 */
package cn.velveren.app.settle.model

data class StoreDeliveryPickupSiteInfoData(
        val storeDeliveryPickupSiteInfoId: String
)
