package cn.velveren.app.minedata.model

import androidx.annotation.Keep

/**
 * 编辑地址数据结构
 */
@Keep
data class AddressUpDataRequestItem(
    val addressId: Long,
    val addressTag:String,
    val countryName: String = "中国",
    val provinceName: String = "",
    val cityName: String,
    val districtName: String,
    val detailAddress: String ="",
    val receiverAddress: String,
    val latitude: String = "",
    val longitude: String = "",
    val isDefault: Byte = 2,
    var mobile: String,
    val name: String
)
