/*
 * Carries one progress entry (icon colour, finished flag, status text, list of progress lines,
 * timestamp) between Android components by flattening it into a Parcel and rebuilding it through
 * CREATOR. A Parcel holds no field names, so writeToParcel and parseFromParcel must touch the
 * fields in the same order and with the same encodings.
 */
package cn.velveren.app.order.model

import android.os.Parcel
import android.os.Parcelable

data class RightsProgressVO(
    var iconColor: String?,
    var finished: Boolean?,
    var status: String?,
    var progressInfo: MutableList<String>?,
    var timestamp: Long?
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(iconColor)
        // A nullable Boolean goes out as a presence int (0 = null, 1 = present) and then 1 or 0
        // for the value, so false writes 1 then 0 and null writes only 0.
        finished.let {
            if (it == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeInt(if (it) 1 else 0)
            }
        }
        out.writeString(status)
        out.writeStringList(progressInfo)
        // The Long uses the same presence flag: null writes a single int 0, and a value writes 1
        // followed by the long.
        timestamp.let {
            if (it == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeLong(it)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RightsProgressVO> = object : Parcelable.Creator<RightsProgressVO> {
            // Kotlin evaluates constructor arguments left to right, so the reads consume the
            // parcel in the order writeToParcel wrote it; for finished and timestamp, the first
            // readInt is the flag and the value is read only when that flag is non-zero.
            private fun parseFromParcel(parcel: Parcel): RightsProgressVO {
                return RightsProgressVO(
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.createStringArrayList(),
                    if (parcel.readInt() == 0) null else parcel.readLong()
                )
            }

            override fun createFromParcel(parcel: Parcel): RightsProgressVO = parseFromParcel(parcel)

            override fun newArray(size: Int): Array<RightsProgressVO?> = arrayOfNulls(size)
        }
    }
}
