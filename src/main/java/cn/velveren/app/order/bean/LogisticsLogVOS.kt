/*
 * Carries one status entry with a status name, a remark, a numeric status and a long timestamp,
 * and implements Parcelable so it can be put in a Bundle or Intent and rebuilt through CREATOR.
 */
package cn.velveren.app.order.bean

import android.os.Parcel
import android.os.Parcelable

data class LogisticsLogVOS(
    var statusName: String?,
    var remark: String?,
    var status: Int,
    var timestamp: Long
) : Parcelable {
    /**
     * Reads the fields in the same order that writeToParcel writes them, so changing the order in
     * one place without the other assigns values to the wrong fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readLong()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(statusName)
        parcel.writeString(remark)
        parcel.writeInt(status)
        parcel.writeLong(timestamp)
    }

    /**
     * Zero means the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LogisticsLogVOS> {
        override fun createFromParcel(parcel: Parcel): LogisticsLogVOS {
            return LogisticsLogVOS(parcel)
        }

        override fun newArray(size: Int): Array<LogisticsLogVOS?> {
            return arrayOfNulls(size)
        }
    }
}
