/*
 * Holds a nullable invalid-goods flag plus invalid and valid goods lists, and parcels them field
 * by field; createFromParcel must read in the same order that writeToParcel writes.
 */
package cn.velveren.app.cart.model

import android.os.Parcel
import android.os.Parcelable
import cn.velveren.app.model.GoodsItem

data class CartCheckValidGoods(
    val isHasInvalidGoods: Int?,
    val invalidGoodsList: List<GoodsItem>,
    val validGoodsList: List<GoodsItem>
) : Parcelable {

    override fun writeToParcel(dest: Parcel, defaultFlags: Int) {
        // presence flag, then the value when present
        if (isHasInvalidGoods == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(isHasInvalidGoods)
        }

        // Each list is written as its size followed by every item, so the reader knows how many
        // GoodsItem entries to pull.
        dest.writeInt(invalidGoodsList.size)
        invalidGoodsList.forEach {
            it.writeToParcel(dest, defaultFlags)
        }

        dest.writeInt(validGoodsList.size)
        validGoodsList.forEach {
            it.writeToParcel(dest, defaultFlags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CartCheckValidGoods> {
        override fun createFromParcel(parcel: Parcel): CartCheckValidGoods {
            // A leading 0 means null; otherwise the next int is the value, so 1 followed by 3
            // gives 3.
            val isHasInvalidGoods = if (parcel.readInt() == 0) null else parcel.readInt()
            return CartCheckValidGoods(
                isHasInvalidGoods,
                (0 until parcel.readInt()).map {
                    GoodsItem.CREATOR.createFromParcel(parcel)
                },
                (0 until parcel.readInt()).map {
                    GoodsItem.CREATOR.createFromParcel(parcel)
                }
            )
        }

        override fun newArray(size: Int): Array<CartCheckValidGoods?> {
            return arrayOfNulls(size)
        }
    }

}
