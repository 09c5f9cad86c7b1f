/*
 * Wraps a list of AddressInfoItem records in one holder that, unlike its elements, implements no
 * Parcelable.
 */
package cn.velveren.app.selectaddress.model

data class AddressItem(var addressList: List<AddressInfoItem>)
