/*
 * Holds one gift product line with its quantities, titles and ids, and moves it through an Android
 * Parcel by writing the fields in constructor order and reading them back in that order in
 * CREATOR.
 */
package cn.velveren.app.model

import android.os.Parcel
import android.os.Parcelable

data class GiftProductsListItem(
    val buyQuantity: Int,
    var spuTitle: String,
    val goodsName: String,
    var quantity: Int,
    val skuId: String,
    val spuId: Long
):Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    /**
     * A Parcel stores no field names, so this write order must match the argument order in
     * createFromParcel; swapping two same-typed writes would silently swap their values.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeInt(buyQuantity)
            writeString(spuTitle)
            writeString(goodsName)
            writeInt(quantity)
            writeString(skuId)
            writeLong(spuId)
        }
    }
    companion object CREATOR : Parcelable.Creator<GiftProductsListItem>{
        override fun createFromParcel(parcel: Parcel): GiftProductsListItem {
            with(parcel){
                // Each !! throws if the matching string was written as null.
                return GiftProductsListItem(readInt(), readString()!!, readString()!!, readInt(), readString()!!, readLong())
            }
        }

        override fun newArray(size: Int): Array<GiftProductsListItem?> = arrayOfNulls(size)

    }
}
