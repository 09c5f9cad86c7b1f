/*
 * Carries a store's id, type, minimum sale price and stock quantity across an Android Parcel. The
 * two required fields are written raw first, then each nullable one as an int flag followed by its
 * value, and the private creator reads them in exactly that order.
 */
package cn.velveren.app.model

import android.os.Parcel
import android.os.Parcelable

data class AvailableStores(
    val storeId: Long, // 门店ID
    val storeType: Int, // 门店类型
    val minSalePrice: Long?, // 门店售卖最小价格
    val stockQuantity: Int? // 库存数量
) : Parcelable {
    private class AvailableStoresCreator : Parcelable.Creator<AvailableStores> {
        override fun createFromParcel(parcel: Parcel): AvailableStores {
            val storeId = parcel.readLong()
            val storeType = parcel.readInt()
            // A zero flag means no price; otherwise the following long is the price, so a written
            // price of 0 reads back as 0, not null.
            val minSalePrice = if (parcel.readInt() == 0) null else parcel.readLong()
            val stockQuantity = if (parcel.readInt() == 0) null else parcel.readInt()
            return AvailableStores(
                storeId = storeId,
                storeType = storeType,
                minSalePrice = minSalePrice,
                stockQuantity = stockQuantity
            )
        }

        override fun newArray(size: Int): Array<AvailableStores?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AvailableStores> = AvailableStoresCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(storeId)
        parcel.writeInt(storeType)
        minSalePrice?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)
        stockQuantity?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
    }
}
