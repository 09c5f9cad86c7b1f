/*
 * Parcels a store return address: four required strings and an optional logistics number, written
 * and read back in declaration order.
 */
package cn.velveren.app.order.model

import android.os.Parcel
import android.os.Parcelable

data class RightsSendBackAddress(
    var storeId: String,
    var storeName: String,
    var contact: String,
    var address: String,
    var logisticsNumber: String?
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(storeId)
        out.writeString(storeName)
        out.writeString(contact)
        out.writeString(address)
        // Only this field may be null: writeString accepts null, and readString returns it as
        // null.
        out.writeString(logisticsNumber)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RightsSendBackAddress> = object : Parcelable.Creator<RightsSendBackAddress> {
            // The first four reads use !! to match their non-null types, so a null there throws.
            // The last read stays nullable so that a missing logistics number round-trips.
            private fun parseFromParcel(parcel: Parcel): RightsSendBackAddress {
                return RightsSendBackAddress(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()
                )
            }

            override fun createFromParcel(parcel: Parcel): RightsSendBackAddress = parseFromParcel(parcel)

            override fun newArray(size: Int): Array<RightsSendBackAddress?> = arrayOfNulls(size)
        }
    }
}
