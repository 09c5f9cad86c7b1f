/*
 * Parcels a single Boolean result as one int, 1 for true and 0 for false.
 */
package cn.velveren.app.cart.model

import android.os.Parcel
import android.os.Parcelable

data class ClearInvalidGoodsItem(
    val result: Boolean
) : Parcelable {
    private class ClearInvalidGoodsItemCreator : Parcelable.Creator<ClearInvalidGoodsItem> {
        override fun createFromParcel(parcel: Parcel): ClearInvalidGoodsItem =
            ClearInvalidGoodsItem(
                 result = parcel.readInt() != 0
            )

        override fun newArray(size: Int): Array<ClearInvalidGoodsItem?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(
        out: Parcel,
        flags: Int
    ) {
        out.writeInt(
            if (result) {
                1
            } else {
                0
            }
        )
    }

    companion object {
        @JvmField
        final val CREATOR: Parcelable.Creator<ClearInvalidGoodsItem> = ClearInvalidGoodsItemCreator()
    }
}
