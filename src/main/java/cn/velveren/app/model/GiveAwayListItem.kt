/*
 * Holds a giveaway entry of name, count and spu id, and parcels the three fields in one fixed
 * order.
 */
package cn.velveren.app.model

import android.os.Parcel
import android.os.Parcelable

data class GiveAwayListItem(val giveawayName: String, val giveawayNum: Int, val spuId: Long) : Parcelable{
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeString(giveawayName)
            writeInt(giveawayNum)
            writeLong(spuId)
        }
    }

    companion object CREATOR : Parcelable.Creator<GiveAwayListItem> {
        override fun createFromParcel(parcel: Parcel): GiveAwayListItem {
           with(parcel){
            // Reads follow the write order of string, int, then long; the !! throws if the name
            // was written as null.
            return GiveAwayListItem(readString()!!, readInt(), readLong())
        }
        }
        override fun newArray(size: Int): Array<GiveAwayListItem?> = arrayOfNulls(size)

    }
}
