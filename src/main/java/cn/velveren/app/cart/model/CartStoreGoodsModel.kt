/*
 * Carries one cart goods entry, with every field nullable, through an Android Parcel.
 * writeToParcel writes the fields in declaration order and the private creator reads them back in
 * that same order, so the two methods must always change together. Each nullable number or flag is
 * preceded by a presence int, 0 for null or 1 for present. The string relies on Parcel's own null
 * handling instead, and the list puts a count before its elements.
 */
package cn.velveren.app.cart.model

import android.os.Parcel
import android.os.Parcelable

data class CartStoreGoodsModel(
    val isSelected: Boolean?,
    val labelList: String?,
    val quantity: Int?,
    val spuId: Long?,
    val storeId: Long?,
    val warrantyExtensionSpuIdList: List<Long>?
) : Parcelable {
    /**
     * Reads exactly the sequence that writeToParcel produces; one read out of step shifts every
     * later field.
     */
    private class CartStoreGoodsModelCreator : Parcelable.Creator<CartStoreGoodsModel> {
        override fun createFromParcel(parcel: Parcel): CartStoreGoodsModel {
            var tmpIsSelected: Boolean?
            var tmpQuantity: Int?
            var tmpSpuId: Long?
            var tmpStoreId: Long?
            var tmpWarrantyExtensionSpuIdList: List<Long>?
            tmpIsSelected = if (parcel.readInt() == 0) {
                null
            } else {
                // A present Boolean takes two ints: the flag 1, then 1 for true or 0 for false.
                // Any nonzero second int reads back as true.
                parcel.readInt() != 0
            }
            // There is no presence flag here, because readString returns null when null was
            // written.
            val tmpLabelList: String? = parcel.readString()
            tmpQuantity = if (parcel.readInt() == 0) {
                null
            } else {
                parcel.readInt()
            }
            tmpSpuId = if (parcel.readInt() == 0) {
                null
            } else {
                parcel.readLong()
            }
            tmpStoreId = if (parcel.readInt() == 0) {
                null
            } else {
                parcel.readLong()
            }
            tmpWarrantyExtensionSpuIdList = if (parcel.readInt() == 0) {
                null
            } else {
                mutableListOf<Long>().apply {
                    // The count comes first, so the list [7, 9] is read as the ints 1 and 2, then
                    // the longs 7 and 9. A written empty list reads back as an empty list, not
                    // null.
                    repeat(parcel.readInt()) { _ ->
                        add(parcel.readLong())
                    }
                }
            }
            return CartStoreGoodsModel(
                isSelected = tmpIsSelected,
                labelList = tmpLabelList,
                quantity = tmpQuantity,
                spuId = tmpSpuId,
                storeId = tmpStoreId,
                warrantyExtensionSpuIdList = tmpWarrantyExtensionSpuIdList
            )
        }

        override fun newArray(size: Int): Array<CartStoreGoodsModel?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(
        out: Parcel,
        flags: Int
    ) {
        // Copying the property to a local lets the compiler smart-cast it after the null check.
        val tmpIsSelected = isSelected
        if (tmpIsSelected == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(
                if (tmpIsSelected) {
                    1
                } else {
                    0
                }
            )
        }
        out.writeString(labelList)
        val tmpQuantity = quantity
        if (tmpQuantity == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(tmpQuantity)
        }
        val tmpSpuId = spuId
        if (tmpSpuId == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(tmpSpuId)
        }
        val tmpStoreId = storeId
        if (tmpStoreId == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(tmpStoreId)
        }
        val tmpWarrantyExtensionSpuIdList = warrantyExtensionSpuIdList
        if (tmpWarrantyExtensionSpuIdList == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The size goes before the elements so the reader knows how many longs to consume.
            out.writeInt(tmpWarrantyExtensionSpuIdList.size)
            tmpWarrantyExtensionSpuIdList.forEach {
                out.writeLong(it)
            }
        }
    }

    companion object {
        @JvmField
        final val CREATOR: Parcelable.Creator<CartStoreGoodsModel> = CartStoreGoodsModelCreator()
    }
}
