/*
 * Describes one city with the name and code of its city, province and country, plus its initial.
 */
package cn.velveren.app.selectaddress.model

data class AddressCityItemModel(
    val cityName: String,
    val cityCode: String,
    val countryName: String,
    val countryCode: String,
    val provinceName: String,
    val provinceCode: String,
    val cityInitial: String
)
