/*
 * Describes one recorded operation tied to rightsNo, and makes it Parcelable so it can be passed
 * between Android components. writeToParcel and createFromParcel must handle the six fields in the
 * same order and with the same types, or the values are misread.
 */
package cn.velveren.app.order.model

import android.os.Parcel
import android.os.Parcelable

data class RightsHistory(
        var operateRole: Int,
        var operateCode: String,
        var operateDoc: String,
        var operateTime: Long,
        var operator: String,
        var rightsNo: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(operateRole)
        parcel.writeString(operateCode)
        parcel.writeString(operateDoc)
        parcel.writeLong(operateTime)
        parcel.writeString(operator)
        parcel.writeString(rightsNo)
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RightsHistory> {
        /**
         * The !! holds because writeToParcel only writes these non-null String properties.
         */
        override fun createFromParcel(parcel: Parcel): RightsHistory {
            return RightsHistory(
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<RightsHistory?> {
            return arrayOfNulls(size)
        }
    }
}
