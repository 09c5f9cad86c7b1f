/*
 * Parcelable model of a selectable comment tag, so tag lists can be passed between Android
 * components; the private parcel constructor reads the fields in exactly the order writeToParcel
 * writes them.
 */
package cn.velveren.app.comment.model

import android.os.Parcel
import android.os.Parcelable

data class ProductCommentTag(
    var bolSelected: Boolean,
    var tagId: Long,
    var saasId: Long,
    var categoryId: Long,
    var title: String,
    var enTitle: String
) : Parcelable {

    /**
     * Both title strings are asserted non-null, which matches the non-null properties written
     * below.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readInt() != 0,
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            // The Boolean is stored as an Int, 1 or 0, and read back as true for any non-zero
            // value.
            writeInt(if (bolSelected) 1 else 0)
            writeLong(tagId)
            writeLong(saasId)
            writeLong(categoryId)
            writeString(title)
            writeString(enTitle)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ProductCommentTag> {
            override fun createFromParcel(parcel: Parcel) = ProductCommentTag(parcel)
            override fun newArray(size: Int) = arrayOfNulls<ProductCommentTag>(size)
        }
    }
}
