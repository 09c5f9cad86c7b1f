/*
 * Describes a subscription notification by id, type, product, store and status, all non-null, and
 * parcels them in declaration order.
 */
package cn.velveren.app.product.model

import android.os.Parcel
import android.os.Parcelable

data class ProductSubscribeNotification(val id: Long, val type: String, val spuId: String, val storeId: String, val status: String): Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) = out.run {
        writeLong(id)
        writeString(type)
        writeString(spuId)
        writeString(storeId)
        writeString(status)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProductSubscribeNotification> = object : Parcelable.Creator<ProductSubscribeNotification> {
            override fun createFromParcel(parcel: Parcel) = parcel.run {
                // Each string is forced non-null with !!, so a null in any slot throws instead of
                // building the object; reads must follow the write order.
                ProductSubscribeNotification(readLong(), readString()!!, readString()!!, readString()!!, readString()!!)
            }

            override fun newArray(size: Int): Array<ProductSubscribeNotification?> = arrayOfNulls(size)
        }
    }

}
