/*
 * Carries a member code's barcode image, timestamp, auto-renew flag and card data between Android
 * components by writing them to a Parcel and reading them back in the same order.
 */
package cn.velveren.app.members.model

import android.os.Parcel
import android.os.Parcelable

class MembersCodeDataInfo(
    var barCodeImg: String = "",
    var timestamp: Long = 0,
    var mainCardAutoRenew: Boolean = false,
    var memInfo: MembersCardData = MembersCardData()
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(barCodeImg)
        parcel.writeLong(timestamp)
        // Booleans go as 1 or 0, and createFromParcel treats any nonzero int as true.
        parcel.writeInt(if (mainCardAutoRenew) 1 else 0)
        // The card fields are appended inline, so they must be read last, straight after the flag.
        memInfo.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MembersCodeDataInfo> {
        override fun createFromParcel(parcel: Parcel): MembersCodeDataInfo {
            return MembersCodeDataInfo(
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readInt() != 0,
                MembersCardData.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<MembersCodeDataInfo?> {
            return arrayOfNulls(size)
        }
    }
}
