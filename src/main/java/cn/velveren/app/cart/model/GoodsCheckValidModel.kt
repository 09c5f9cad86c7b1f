/*
 * Describes one cart line to be checked, with its selection state, product, store and quantity,
 * and parcels it for Android. The optional warranty list is written as a presence flag, then a
 * count, then each long. The Parcel constructor reads these back in the same order.
 */
package cn.velveren.app.cart.model

import android.os.Parcel
import android.os.Parcelable

data class GoodsCheckValidModel(
    val isSelected: Boolean,
    val spuId: Long,
    val storeId: Long,
    val quantity: Int,
    val warrantyExtensionSpuIdList: List<Long>? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readInt() != 0,
            parcel.readLong(),
            parcel.readLong(),
            parcel.readInt(),
            if (parcel.readInt() == 0) null else {
                (0 until parcel.readInt()).map {
                    parcel.readLong()
                }
            }) {
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The Boolean is stored as an int, 1 or 0, and the constructor turns any non-zero value
        // back into true.
        out.writeInt(if (isSelected) 1 else 0)
        out.writeLong(spuId)
        out.writeLong(storeId)
        out.writeInt(quantity)
        warrantyExtensionSpuIdList?.let { list ->
            out.writeInt(1)
            out.writeInt(list.size)
            list.forEach {
                out.writeLong(it)
            }
        } ?: out.writeInt(0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GoodsCheckValidModel> {
            override fun createFromParcel(parcel: Parcel): GoodsCheckValidModel {
                return GoodsCheckValidModel(parcel)
            }

            override fun newArray(size: Int): Array<GoodsCheckValidModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
