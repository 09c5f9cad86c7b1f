/*
 * Holds one self-pickup site's location and contact fields, plus mutable scheduling fields
 * (capacity dates, preappoint flag and delivery text), and builds a display address.
 */
package cn.velveren.app.settle.model

data class PickUpSiteInfoData(
    val pickUpSiteId: String,
    val siteTel: String,
    val siteName: String,
    val provinceName: String,
    val cityName: String,
    val countyName: String,
    val areaName: String,
    val address: String,
    val cityCode: String,
    val countyCode: String,
    val provinceCode: String,
    val longitude: String,
    val latitude: String,

    var storeDeliveryPickupSiteInfoId: String,
    var capacityList: List<CapacityDate>,
    var isPreappoint: Int,
    var deliveryDesc: String
) {
    /**
     * Joins province, city, area and address with single spaces but omits countyName; an empty
     * field leaves a double space.
     */
    fun addressDesc(): String {
        return "$provinceName $cityName $areaName $address"
    }
}
