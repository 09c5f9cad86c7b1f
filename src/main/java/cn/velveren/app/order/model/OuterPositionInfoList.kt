/*
 * Parcels a nullable list of OuterPositionInfoDto by writing a presence flag, then the size, then
 * each item's fields inline. The creator reads the same sequence back, so a null list and an empty
 * list stay distinct.
 */
package cn.velveren.app.order.model

import android.os.Parcel
import android.os.Parcelable

data class OuterPositionInfoList(
    var outerPositionInfoList: List<OuterPositionInfoDto>?
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        val list = outerPositionInfoList
        if (list == null) {
            // Flag 0 marks a null list, and nothing else follows it.
            out.writeInt(0)
            return
        }
        out.writeInt(1)
        out.writeInt(list.size)
        for (item in list) {
            item.writeToParcel(out, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OuterPositionInfoList> = OuterPositionInfoListCreator()
    }

    private class OuterPositionInfoListCreator : Parcelable.Creator<OuterPositionInfoList> {

        override fun createFromParcel(parcel: Parcel): OuterPositionInfoList {
            // For example, a list of two items arrives as 1, then 2, then ten strings, five per
            // item read through the DTO creator.
            val list = if (parcel.readInt() == 0) null else mutableListOf<OuterPositionInfoDto>().apply {
                val size = parcel.readInt()
                for (i in 0 until size) {
                    add(OuterPositionInfoDto.CREATOR.createFromParcel(parcel))
                }
            }
            return OuterPositionInfoList(list)
        }

        override fun newArray(size: Int): Array<OuterPositionInfoList?> {
            return arrayOfNulls(size)
        }
    }
}
