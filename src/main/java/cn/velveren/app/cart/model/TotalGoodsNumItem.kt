/*
 * Wraps a single goods count, defaulting to 0, so it can travel in a Parcel as one int.
 */
package cn.velveren.app.cart.model

import android.os.Parcel
import android.os.Parcelable

data class TotalGoodsNumItem(
    val totalGoodsNum: Int = 0
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(totalGoodsNum)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TotalGoodsNumItem> = object : Parcelable.Creator<TotalGoodsNumItem> {
            override fun createFromParcel(parcel: Parcel): TotalGoodsNumItem {
                // Reads back the one int writeToParcel wrote; adding a field means updating both
                // sides in the same order.
                return TotalGoodsNumItem(
                    parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<TotalGoodsNumItem?> = arrayOfNulls(size)
        }
    }
}
