/*
 * Holds one address record (ids, tag, country/province/city/district names and codes, detail text,
 * coordinates, default flag, contact and store id) so it can travel through an Android Parcel.
 * writeToParcel writes every field in constructor order, and CREATOR's createFromParcel reads them
 * back in that same order, so the two lists must change together. A freshly built item carries -1
 * for the ids and coordinates, 0 for isDefault and empty strings elsewhere.
 */
package cn.velveren.app.selectaddress.model

import android.os.Parcel
import android.os.Parcelable

data class AddressInfoItem(
    var addressId: Long = -1L,
    var addressTag: String? = "",
    var countryName: String = "",
    var countryCode: String = "",
    var provinceName: String = "",
    var provinceCode: String = "",
    var cityName: String = "",
    var cityCode: String = "",
    var districtName: String = "",
    var districtCode: String = "",
    var detailAddress: String? = "",
    var receiverAddress: String = "",
    var latitude: Double = -1.0,
    var longitude: Double = -1.0,
    var isDefault: Byte = 0b0,
    var mobile: String? = "",
    var name: String? = "",
    var storeId: Long = -1L
) : Parcelable {

    override fun describeContents() = 0

    /**
     * Each field is written with the Parcel call for its type. Inserting, dropping or reordering a
     * line here without the same change in createFromParcel shifts every later value.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(addressId)
        dest.writeString(addressTag)
        dest.writeString(countryName)
        dest.writeString(countryCode)
        dest.writeString(provinceName)
        dest.writeString(provinceCode)
        dest.writeString(cityName)
        dest.writeString(cityCode)
        dest.writeString(districtName)
        dest.writeString(districtCode)
        dest.writeString(detailAddress)
        dest.writeString(receiverAddress)
        dest.writeDouble(latitude)
        dest.writeDouble(longitude)
        // isDefault stays a Byte on both sides, so no Boolean conversion happens in transit.
        dest.writeByte(isDefault)
        dest.writeString(mobile)
        dest.writeString(name)
        dest.writeLong(storeId)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<AddressInfoItem> =
            object : Parcelable.Creator<AddressInfoItem> {

                // Non-null properties are read with !!, so a null in any of those string slots
                // throws NullPointerException here. Only addressTag, detailAddress, mobile and
                // name accept null.
                override fun createFromParcel(input: Parcel): AddressInfoItem =
                    AddressInfoItem(
                        addressId = input.readLong(),
                        addressTag = input.readString(),
                        countryName = input.readString()!!,
                        countryCode = input.readString()!!,
                        provinceName = input.readString()!!,
                        provinceCode = input.readString()!!,
                        cityName = input.readString()!!,
                        cityCode = input.readString()!!,
                        districtName = input.readString()!!,
                        districtCode = input.readString()!!,
                        detailAddress = input.readString(),
                        receiverAddress = input.readString()!!,
                        latitude = input.readDouble(),
                        longitude = input.readDouble(),
                        isDefault = input.readByte(),
                        mobile = input.readString(),
                        name = input.readString(),
                        storeId = input.readLong()
                    )

                // Returns an array of the requested size filled with nulls, as Parcelable.Creator
                // expects for typed arrays.
                override fun newArray(size: Int): Array<AddressInfoItem?> =
                    arrayOfNulls(size)
            }
    }

}
