/*
 * Holds one cart delivery address (id, tag, region names with optional codes, detail address,
 * coordinates as strings, and contact name and phone) and lets it travel in an Android Parcel.
 * writeToParcel writes the fields in declaration order, and CREATOR.createFromParcel reads them
 * back in that same order, so the two lists must always change together. The four code fields are
 * nullable and pass through writeString and readString as null, while every other string is read
 * with !! and throws if null is found.
 */
package cn.velveren.app.selectaddress.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 购物车 最近一次配送地址
 */
data class CartLatestDeliveryAddressModel(
    // 配送地址ID
    val addressId: Long,
    // 标签
    val addressTag: String,
    // 国家名称
    val countryName: String,
    // 国家编码
    val countryCode: String?,
    // 省/州名称
    val provinceName: String,
    // 省/州编码
    val provinceCode: String?,
    // 市名称
    val cityName: String,
    // 市编码
    val cityCode: String?,
    // 区名称
    val districtName: String,
    // 区编码
    val districtCode: String?,
    // 地址是否默认。是默认地址，true
    val isDefault: Boolean,
    // 详细地址
    val detailAddress: String,
    // 纬度
    val latitude: String,
    // 经度
    val longitude: String,
    // 联系人
    val name: String,
    // 联系人手机号
    val phone: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(addressId)
        parcel.writeString(addressTag)
        parcel.writeString(countryName)
        parcel.writeString(countryCode)
        parcel.writeString(provinceName)
        parcel.writeString(provinceCode)
        parcel.writeString(cityName)
        parcel.writeString(cityCode)
        parcel.writeString(districtName)
        parcel.writeString(districtCode)
        // Parcel has no boolean write here, so the flag goes as an int: true becomes 1 and false
        // becomes 0.
        parcel.writeInt(if (isDefault) 1 else 0)
        parcel.writeString(detailAddress)
        parcel.writeString(latitude)
        parcel.writeString(longitude)
        parcel.writeString(name)
        parcel.writeString(phone)
    }

    /**
     * Returns 0 because no special objects, such as file descriptors, are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CartLatestDeliveryAddressModel> {
        /**
         * Arguments follow the constructor order, which matches the write order; for example, the
         * eleventh read is the isDefault int, and any nonzero value becomes true.
         */
        override fun createFromParcel(parcel: Parcel): CartLatestDeliveryAddressModel {
            return CartLatestDeliveryAddressModel(
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        /**
         * Parcelable.Creator needs this to build typed arrays; the slots start as null.
         */
        override fun newArray(size: Int): Array<CartLatestDeliveryAddressModel?> {
            return arrayOfNulls(size)
        }
    }
}
