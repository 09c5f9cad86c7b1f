/*
 * Holds a mutable coordinate pair whose latitude and longitude both default to -1.0 when not
 * supplied.
 */
package cn.velveren.app.selectaddress.model

data class AddressInfo(
	var latitude: Double = -1.0,
	var longitude: Double = -1.0
)
