/*
 * Groups a list of DeliveryCapacityEntity items with an optional date string and passes the group
 * through Android Parcels. The list is stored as a count, then each entity's own fields, then the
 * date string.
 */
package cn.velveren.app.model

import android.os.Parcel
import android.os.Parcelable

data class DeliveryCapacityCount(
    var list: List<DeliveryCapacityEntity>,
    var strDate: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(list.size)
        list.forEach {
            // Entities are written inline with no class name, so the reader rebuilds them directly
            // with DeliveryCapacityEntity.CREATOR.
            it.writeToParcel(parcel, flags)
        }
        parcel.writeString(strDate)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DeliveryCapacityCount> = object : Parcelable.Creator<DeliveryCapacityCount> {
            override fun createFromParcel(parcel: Parcel): DeliveryCapacityCount {
                // With 2 entities the parcel holds 2, then both entities, then strDate, so strDate
                // is read only after the loop has used up every entity. A count of 0 gives an
                // empty list.
                val size = parcel.readInt()
                val list = ArrayList<DeliveryCapacityEntity>(size)
                for (i in 0 until size) {
                    list.add(DeliveryCapacityEntity.CREATOR.createFromParcel(parcel))
                }
                return DeliveryCapacityCount(list, parcel.readString())
            }

            override fun newArray(size: Int): Array<DeliveryCapacityCount?> {
                return arrayOfNulls(size)
            }
        }
    }

}
