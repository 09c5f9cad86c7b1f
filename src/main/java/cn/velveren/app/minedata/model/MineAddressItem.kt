/*
 * Carries one address entry of seven strings so Android can pass it between components in a
 * Parcel. writeToParcel writes the fields in declaration order and CREATOR reads them back in the
 * same order, so the two must change together.
 */
package cn.velveren.app.minedata.model

import android.os.Parcel
import android.os.Parcelable

data class MineAddressItem(
    var id: String,
    var type: String,
    var userAddress: String,
    var userDetailAddress: String,
    var userName: String,
    var userPhone: String,
    var userisDefault: String
) : Parcelable {
    /**
     * Returning 0 marks that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // This order is the parcel layout: a field moved here but not in createFromParcel lands in
        // the wrong property.
        out.run {
            writeString(id)
            writeString(type)
            writeString(userAddress)
            writeString(userDetailAddress)
            writeString(userName)
            writeString(userPhone)
            writeString(userisDefault)
        }
    }

    companion object CREATOR : Parcelable.Creator<MineAddressItem> {
        override fun createFromParcel(parcel: Parcel): MineAddressItem {
            // Each `!!` throws NullPointerException if readString yields null.
            return MineAddressItem(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<MineAddressItem?> {
            return arrayOfNulls(size)
        }

    }
}
