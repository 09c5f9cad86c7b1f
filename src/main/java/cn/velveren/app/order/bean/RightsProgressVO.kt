/*
 * Carries one progress entry (icon color, finished flag, status text, progress lines and
 * timestamp) and lets Android pass it between components through a Parcel. writeToParcel writes
 * the fields in a fixed order, and the nested creator reads them back in that same order. The two
 * must therefore change together, because the Parcel keeps no field names.
 */
package cn.velveren.app.order.bean

import android.os.Parcel
import android.os.Parcelable

data class RightsProgressVO(
    var iconColor:String?,
    var finished: Boolean?,
    var status: String?,
    var progressInfo: MutableList<String>?,
    var timestamp: Long?
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(iconColor)
        // The nullable Boolean is written as a presence int and then a value int: true gives 1,1,
        // false gives 1,0, and null gives only 0. createFromParcel reads the presence int first so
        // that null comes back as null.
        finished?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: run {
            parcel.writeInt(0)
        }
        parcel.writeString(status)
        parcel.writeStringList(progressInfo)
        // Same presence-flag scheme as finished: a present value writes 1 and then the long, while
        // null writes only 0.
        timestamp?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: run {
            parcel.writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR = RightsProgressVOCreator()
    }

    class RightsProgressVOCreator : Parcelable.Creator<RightsProgressVO> {
        override fun createFromParcel(parcel: Parcel): RightsProgressVO {
            return RightsProgressVO(
                parcel.readString(),
                if(parcel.readInt() != 0) parcel.readInt() != 0 else null,
                parcel.readString(),
                parcel.createStringArrayList(),
                if(parcel.readInt() != 0) parcel.readLong() else null
            )
        }

        override fun newArray(size: Int): Array<RightsProgressVO?> {
            return arrayOfNulls(size)
        }
    }
}
