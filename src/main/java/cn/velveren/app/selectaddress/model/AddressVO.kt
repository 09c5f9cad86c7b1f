/*
 * Wraps a five-part address as a Parcelable so it can travel in a Parcel, with AddressVOCreator
 * rebuilding it.
 */
package cn.velveren.app.selectaddress.model

import android.os.Parcel
import android.os.Parcelable

data class AddressVO(
        var countryName: String = "",
        var provinceName: String = "",
        var cityName: String = "",
        var districtName: String = "",
        var detailAddress: String? = "") : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AddressVO> = AddressVOCreator()
    }

    override fun describeContents() = 0

    /**
     * The write order must match the five reads in AddressVOCreator.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeString(countryName)
            writeString(provinceName)
            writeString(cityName)
            writeString(districtName)
            writeString(detailAddress)
        }
    }
}
