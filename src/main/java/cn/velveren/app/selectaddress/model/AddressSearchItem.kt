/*
 * Carries one address search result; all seven properties are required and non-null, with
 * coordinates as Double.
 */
package cn.velveren.app.selectaddress.model

data class AddressSearchItem(var addressName: String,
                             var addressDetail: String,
                             var latitude: Double,
                             var longitude: Double,
                             var provinceName: String,
                             var cityName: String,
                             var area: String)
