/*
 * Pairs a pickup site with its store delivery data and an optional pickup-time response.
 */
package cn.velveren.app.settle.model

data class PickUpSiteInfoItem(
    val pickUpSiteInfoData: PickUpSiteInfoData,
    val storeDeliveryPickupSiteInfoData: StoreDeliveryPickupSiteInfoData,
    val selfPickUpPerformanceTimeResponse: SelfPickUpPerformanceTimeResponse?
)
