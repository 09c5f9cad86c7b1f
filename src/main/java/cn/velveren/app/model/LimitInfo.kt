/*
 * Holds an optional limit number, type and text, and parcels each nullable Int as a flag followed
 * by the value so that null survives the round trip.
 */
package cn.velveren.app.model

import android.os.Parcel
import android.os.Parcelable

data class LimitInfo(
    var limitNum: Int?,
    var limitType: Int?,
    var text: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            // each nullable Int is preceded by a presence flag
            if (limitNum == null) writeInt(0) else {
                writeInt(1)
                writeInt(limitNum ?: 0)
            }
            if (limitType == null) writeInt(0) else {
                writeInt(1)
                writeInt(limitType ?: 0)
            }
            writeString(text)

        }
    }

    companion object CREATOR : Parcelable.Creator<LimitInfo> {
        override fun createFromParcel(parcel: Parcel): LimitInfo {


            with(parcel) {
                return LimitInfo(
                    if (readInt() == 0) null else readInt(),
                    if (readInt() == 0) null else readInt(), readString()
                )
            }
        }

        override fun newArray(size: Int): Array<LimitInfo?> = arrayOfNulls(size)

    }
}
