/*
 * Carries a product id and a count through Android parcels, writing the string then the int and
 * reading them back in that order.
 */
package cn.velveren.app.settle.model

import android.os.Parcel
import android.os.Parcelable

data class SimpleProduct(
    val productId: String,
    val productNum: Int) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(productId)
        parcel.writeInt(productNum)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SimpleProduct> {
        override fun createFromParcel(parcel: Parcel): SimpleProduct {
            // The !! throws if the parcel held a null string, because productId is non-null.
            return SimpleProduct(parcel.readString()!!, parcel.readInt())
        }

        override fun newArray(size: Int): Array<SimpleProduct?> {
            return arrayOfNulls(size)
        }
    }


}
