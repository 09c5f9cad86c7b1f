/*
 * Holds one operation record on a rights entry and writes it to an Android Parcel by hand.
 * writeToParcel writes six fields in a fixed order, and the nested creator reads them back in that
 * same order.
 */
package cn.velveren.app.order.bean

import android.os.Parcel
import android.os.Parcelable

data class RightsHistory(
    var operateRole:Int,
    var operateCode:String,
    var operateDoc:String,
    var operateTime:Long,
    var operator:String,
    var rightsNo:String
): Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(operateRole)
        parcel.writeString(operateCode)
        parcel.writeString(operateDoc)
        parcel.writeLong(operateTime)
        parcel.writeString(operator)
        parcel.writeString(rightsNo)
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RightsHistory> = RightsHistoryCreator()
    }
    class RightsHistoryCreator : Parcelable.Creator<RightsHistory> {
        override fun createFromParcel(parcel: Parcel): RightsHistory {
            // Reads must follow the write order in writeToParcel. A null string here throws
            // through !! instead of building the object.
            return RightsHistory(parcel.readInt(), parcel.readString()!!, parcel.readString()!!, parcel.readLong(), parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<RightsHistory?> {
            return arrayOfNulls(size)
        }
    }

}
