/*
 * Carries province, city and district codes plus receiver address text as a Parcelable. The four
 * strings are written in declaration order and read back in the same order through CREATOR, so
 * both sides must change together.
 */
package cn.velveren.app.selectaddress.model

import android.os.Parcel
import android.os.Parcelable

data class AddressInfoPatch(
    var provinceCode: String = "",
    var cityCode: String = "",
    var districtCode: String = "",
    var receiverAddress: String? = ""
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(provinceCode)
        dest.writeString(cityCode)
        dest.writeString(districtCode)
        dest.writeString(receiverAddress)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<AddressInfoPatch> =
            object : Parcelable.Creator<AddressInfoPatch> {

                // The three codes are read with !!, so a null in any of those slots throws
                // NullPointerException. Only receiverAddress accepts null.
                override fun createFromParcel(input: Parcel): AddressInfoPatch =
                    AddressInfoPatch(
                        provinceCode = input.readString()!!,
                        cityCode = input.readString()!!,
                        districtCode = input.readString()!!,
                        receiverAddress = input.readString()
                    )

                override fun newArray(size: Int): Array<AddressInfoPatch?> =
                    arrayOfNulls(size)
            }
    }

}
