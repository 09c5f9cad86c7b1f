/*
 * Holds the data for adding an address: only name, mobile and receiverAddress must be non-null,
 * and coordinates are kept as strings.
 */
package cn.velveren.app.selectaddress.model

data class AddressAddItem(
	val addressTag: String?,
	val countryName: String? = "中国",
	val provinceName: String?,
	val cityName: String?,
	val districtName: String?,
	val detailAddress: String?,
	val name: String,
	val mobile: String,
	val longitude: String?,
	val latitude: String?,
	val isDefault: Byte = 2,
	val receiverAddress: String
)
