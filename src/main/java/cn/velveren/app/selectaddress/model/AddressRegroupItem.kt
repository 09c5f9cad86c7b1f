/*
 * Holds one row of address data in a mutable data class. Only itemType is required; every other
 * property defaults to an empty string, zero or 0L, so a row can be built from just the fields at
 * hand.
 */
package cn.velveren.app.selectaddress.model

/**
 * Equality, hashCode and copy cover all nineteen constructor properties, so rows differing only in
 * coordinates compare unequal.
 */
data class AddressRegroupItem(var itemType: Int,
                              var stickyHeadName: String = "",
                              var addressDetail: String? = "",
                              var addressTag: String? = "",
                              var name: String = "",
                              var mobile: String = "",
                              var is_select: Int = 0,
                              var is_relocation: Int = 0,
                              var addressName: String = "",
                              var latitude: Double = 0.0,
                              var longitude: Double = 0.0,
                              var addressId: Long = 0L,
                              var addressHeadStatus: Int = 0,
                              var countryName:String = "",
                              var cityName: String = "",
                              var provinceName: String = "",
                              var districtName: String = "",
                              var receiverAddress: String = "",
                              var detailAddress: String? = "")
