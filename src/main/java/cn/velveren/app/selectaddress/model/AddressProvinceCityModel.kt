/*
 * Wraps a nullable province/city list, which defaults to an empty list.
 */
package cn.velveren.app.selectaddress.model

data class AddressProvinceCityModel(
    var divisonVOList: List<BaseAddressProvinceCityModel>? = ArrayList()
)
