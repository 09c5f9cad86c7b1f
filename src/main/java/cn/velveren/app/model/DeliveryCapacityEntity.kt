/*
 * Carries one delivery time slot's start and end, close date and time, and full and disabled flags
 * across an Android Parcel. writeToParcel writes the four strings and then the two nullable
 * Booleans, and CREATOR reads them back in the same order.
 */
package cn.velveren.app.model

import android.os.Parcel
import android.os.Parcelable

data class DeliveryCapacityEntity(var startTime: String?,
                                  var endTime: String?,
                                  var closeDate: String?,
                                  var closeTime: String?,
                                  var timeISFull: Boolean?,
                                  var disabled: Boolean?) : Parcelable {
    override fun writeToParcel(out: Parcel, arg1: Int) = with(out) {
        writeString(startTime)
        writeString(endTime)
        writeString(closeDate)
        writeString(closeTime)
        // Each nullable Boolean is written as a presence int: 0 for null, otherwise 1. When it is
        // present, a second int follows, 1 or 0, so false is written as 1 then 0 and null as a
        // single 0.
        if (timeISFull == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(if (timeISFull!!) 1 else 0)
        }
        if (disabled == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(if (disabled!!) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DeliveryCapacityEntity> = object : Parcelable.Creator<DeliveryCapacityEntity> {
            override fun createFromParcel(`in`: Parcel) = with(`in`) {
                // Reads must follow the write order exactly. The inner readInt runs only when the
                // presence int was nonzero.
                DeliveryCapacityEntity(readString(), readString(), readString(), readString(), (if( readInt() == 0 ) null else readInt() != 0),
                    (if( readInt() == 0 ) null else readInt() != 0)
                )
            }

            override fun newArray(size: Int): Array<DeliveryCapacityEntity?> {
                return arrayOfNulls(size)
            }
        }
    }
}
