/*
 * Defines a top-level help entry with an optional list of second-level entries, made Parcelable so
 * it can travel through a Parcel. writeToParcel writes the scalar fields, then the nested list
 * inline, then the telephone numbers. CREATOR reads them back in that order and hands each child
 * to HelpSecondLevelItem's CREATOR.
 */
package cn.velveren.app.help.model

import android.os.Parcel
import android.os.Parcelable

data class HelpItem(
    var itemType: Int = 1,
    val name: String,
    val url: String?,
    val twoLevelVOS: MutableList<HelpSecondLevelItem>?,
    val telephoneNumbers: String? = ""
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The field order here is the Parcel layout, so createFromParcel must read in the same
     * sequence or every later value shifts.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeInt(itemType)
            writeString(name)
            writeString(url)
            // 0 marks a null list, 1 is followed by the size and the items
            if (twoLevelVOS == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(twoLevelVOS.size)
                // Children are written inline without a class name, so the reader must call
                // HelpSecondLevelItem.createFromParcel directly.
                twoLevelVOS.forEach { it.writeToParcel(this, flags) }
            }
            writeString(telephoneNumbers)
        }
    }

    companion object CREATOR : Parcelable.Creator<HelpItem> {
        override fun createFromParcel(parcel: Parcel): HelpItem {
            val type: Int
            val _name: String
            val _url: String?
            val _twoLevelVOS: MutableList<HelpSecondLevelItem>?
            val _telephoneNumbers: String?
            with(parcel) {
                type = readInt()
                // name is written from a non-null String, so the !! holds for parcels produced by
                // writeToParcel.
                _name = readString()!!
                _url = readString()
                _twoLevelVOS = if (readInt() == 0) {
                    null
                } else {
                    val size = readInt()
                    val items = arrayListOf<HelpSecondLevelItem>()
                    repeat(size) {
                        items.add(HelpSecondLevelItem.createFromParcel(this))
                    }
                    items
                }
                _telephoneNumbers = readString()
            }
            return HelpItem(type, _name, _url, _twoLevelVOS, _telephoneNumbers)
        }

        override fun newArray(size: Int) = arrayOfNulls<HelpItem>(size)
    }

}
