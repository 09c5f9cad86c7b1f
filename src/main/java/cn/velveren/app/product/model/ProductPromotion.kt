/*
 * Holds one promotion entry and flattens it into an Android Parcel field by field, writing the id,
 * three strings, then two string lists. CREATOR rebuilds it by reading the same fields in the same
 * order, so writeToParcel and createFromParcel must change together.
 */
package cn.velveren.app.product.model

import android.os.Parcel
import android.os.Parcelable

data class ProductPromotion(
        var promotionId: Long = -1,
        var tag: String?,
        var title: String?,
        var tailLabel: String?,
        var titles: MutableList<String>? = ArrayList(),
        var details: MutableList<String>? = ArrayList()
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) = out.run {
        writeLong(promotionId)
        writeString(tag)
        writeString(title)
        writeString(tailLabel)
        writeStringList(titles)
        writeStringList(details)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProductPromotion> = object : Parcelable.Creator<ProductPromotion> {
            // A list written as null comes back as null from createStringArrayList, which the
            // nullable titles and details fields accept; the empty-list defaults are bypassed
            // here.
            override fun createFromParcel(parcel: Parcel) = parcel.run {
                ProductPromotion(readLong(), readString(),
                    readString(), readString(), createStringArrayList(), createStringArrayList()
                )
            }

            override fun newArray(size: Int): Array<ProductPromotion?> = arrayOfNulls(size)
        }
    }
}
