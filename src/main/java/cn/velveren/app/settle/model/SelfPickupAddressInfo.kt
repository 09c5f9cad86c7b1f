/*
 * Immutable pickup address record; coordinates are stored as strings, not numbers.
 */
package cn.velveren.app.settle.model

/**
 * Equality covers every field, addressId included.
 */
data class SelfPickupAddressInfo(
    val addressId: Long,
    val addressTag:String,
    val cityName:String,
    val countryName:String,
    val detailAddress:String,
    val districtName:String,
    val isDefault:Boolean,
    val latitude:String,
    val longitude:String,
    val mobile:String,
    val name:String,
    val provinceName:String)
