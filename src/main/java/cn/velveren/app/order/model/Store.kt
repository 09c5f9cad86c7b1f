/*
 * Stores one shop's record as a Kotlin data class: region codes and names, with En-suffixed
 * variants for each, plus coordinates, contacts, config strings and status flags.
 */
package cn.velveren.app.order.model

/**
 * Every property is a var and takes part in the generated equals and hashCode, so changing one
 * after adding the instance to a hash set breaks lookups. Only the five String? fields allow null,
 * while the Any fields need a cast before use.
 */
data class Store(
    var businessTimeType: Int,
    var cityCode: String,
    var cityName: String,
    var cityNameEn: String,
    var createBy: String,
    var createTime: String,
    var deliveryTypeId: Any,
    var deliveryTypeList: Any,
    var deliveryTypeName: Any,
    var districtCode: String,
    var districtName: String,
    var districtNameEn: String,
    var goodsConfig: String,
    var id: String,
    var invoiceConfig: String,
    var isDefaultStore: Any,
    var isDeleted: Int,
    var isDeliveryStore: Any,
    var latitude: Double,
    var longitude: Double,
    var provinceCode: String,
    var provinceName: String,
    var provinceNameEn: String,
    var status: Int,
    var storeAddress: String?,
    var storeAddressEn: String?,
    var storeAdmin: String,
    var storeAdminTel: String,
    var storeBusiness: String,
    var storeId: String?,
    var storeLabel: Any,
    var storeLogo: String,
    var storeName: String?,
    var storeNameEn: String?,
    var storeNum: String,
    var storePriority: String,
    var storeTel: String,
    var storeType: String,
    var storeTypeName: Any,
    var supportRightBack: Int,
    var updateBye: Any,
    var updateTime: String
)
