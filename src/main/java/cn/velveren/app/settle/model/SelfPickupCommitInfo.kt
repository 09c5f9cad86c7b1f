/*
 * Flat values for one self-pickup choice: receiver address, store, pickup contact and expected
 * arrival window.
 */
package cn.velveren.app.settle.model

/**
 * storeId is Long while receiverAddressId is String; the arrival window is two Long bounds.
 */
data class SelfPickupCommitInfo(
     val cityCode:String,
     val countyCode:String,
     val provinceCode:String,
     val receiverAddressId:String,
     val storeDeliveryPickupSiteInfoId:String,
     val selfPickupName:String,
     val selfPickupPhone:String,
     val storeAddress:String,
     val storeArea:String,
     val storeCity:String,
     val storeCounty:String,
     val storeId:Long,
     val storeName:String,
     val storePhone:String,
     val storeProvince:String,
     val storeLatitude:String,
     val storeLongitude:String,
     val expectArrivalEndTime:Long,
     val expectArrivalStartTime:Long
)
