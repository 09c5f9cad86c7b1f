/*
 * Holds a province and city record with an optional list of stores; country fields are untyped.
 */
package cn.velveren.app.order.model

data class Address(
    var cityCode: String,
    var cityInitial: String,
    var cityName: String?,
    var countryCode: Any,
    var countryName: Any,
    var provinceCode: String,
    var provinceName: String,
    var storeList: List<Store>?
)
