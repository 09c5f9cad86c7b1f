/*
 * Defines a second-level help entry with an optional list of third-level entries, flattened into a
 * Parcel. The layout is name, url, then a presence flag, a count and each child written inline.
 * CREATOR reads the same sequence and rebuilds each child through HelpThirdLevelItem's CREATOR.
 */
package cn.velveren.app.help.model

import android.os.Parcel
import android.os.Parcelable

data class HelpSecondLevelItem(
    val name: String,
    val url: String?,
    val threeLevelVOS: MutableList<HelpThirdLevelItem>?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeString(name)
            writeString(url)
            // 0 marks a null list, 1 is followed by the size and the items
            if (threeLevelVOS == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(threeLevelVOS.size)
                threeLevelVOS.forEach { it.writeToParcel(this, flags) }
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<HelpSecondLevelItem> {
        override fun createFromParcel(parcel: Parcel): HelpSecondLevelItem {
            val name: String
            val url: String?
            val threeLevelVOS: MutableList<HelpThirdLevelItem>?

            with(parcel) {
                name = readString()!!
                url = readString()
                // Any flag other than 0 counts as present; for example, a flag of 1 followed by a
                // count of 2 reads two third-level items.
                threeLevelVOS = if (readInt() == 0) {
                    null
                } else {
                    // A count of 0 yields an empty list rather than null, so the difference
                    // between empty and null survives the round trip.
                    val size = readInt()
                    val items = arrayListOf<HelpThirdLevelItem>()
                    repeat(size) {
                        items.add(HelpThirdLevelItem.createFromParcel(this))
                    }
                    items
                }
            }

            return HelpSecondLevelItem(name, url, threeLevelVOS)
        }

        override fun newArray(size: Int) = arrayOfNulls<HelpSecondLevelItem>(size)
    }

}
