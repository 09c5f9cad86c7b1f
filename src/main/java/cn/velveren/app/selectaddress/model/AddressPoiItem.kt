/*
 * Holds one address entry with name, detail, a location flag, coordinates, province, city and
 * business area.
 */
package cn.velveren.app.selectaddress.model

/**
 * As a data class with mutable fields, equality and hashCode use all eight current field values.
 */
data class AddressPoiItem(
    var addressName: String,
    var addressDetail: String,
    var isLocation: Boolean,
    var latitude: Double,
    var longitude: Double,
    var provinceName: String,
    var cityName: String,
    var businessArea: String
)
