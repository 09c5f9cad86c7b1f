/*
 * Groups promotions under one tag and parcels them as the tag, then a count, then each promotion
 * written inline by its own writeToParcel.
 */
package cn.velveren.app.product.model

import android.os.Parcel
import android.os.Parcelable

data class ProductPromotionDetailData(
    var tag: String?,
    var promotions: MutableList<ProductPromotion>,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) = out.run {
        writeString(tag)
        writeInt(promotions.size)
        promotions.forEach { it.writeToParcel(out, flags) }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ProductPromotionDetailData> {
            override fun createFromParcel(parcel: Parcel): ProductPromotionDetailData = parcel.run {
                val tag = readString()
                // The count is read first, and each element is then read by
                // ProductPromotion.CREATOR from the same parcel, taking up exactly the fields
                // written for it.
                ProductPromotionDetailData(tag, MutableList(readInt()) { ProductPromotion.CREATOR.createFromParcel(this) })
            }

            override fun newArray(size: Int): Array<ProductPromotionDetailData?> = arrayOfNulls(size)
        }
    }

}
