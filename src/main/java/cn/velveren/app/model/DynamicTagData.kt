/*
 * Parcels a new-item flag as an int (1 or 0) followed by the lowest price as a long.
 */
package cn.velveren.app.model

import android.os.Parcel
import android.os.Parcelable

data class DynamicTagData(
    var isNew: Boolean,
    var lowestPrice: Long
) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeInt((if (isNew) 1 else 0))
        writeLong(lowestPrice)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The named companion object is itself the CREATOR. It reads the int and then the long in
     * write order, and any nonzero int reads as true.
     */
    companion object CREATOR : Parcelable.Creator<DynamicTagData> {
        override fun createFromParcel(parcel: Parcel): DynamicTagData {
            return with(parcel) {
                DynamicTagData(
                    isNew = readInt() != 0,
                    lowestPrice = readLong()
                )
            }
        }

        override fun newArray(size: Int): Array<DynamicTagData?> {
            return arrayOfNulls(size)
        }
    }
}
