/*
 * Holds a comment title's id, number and text, and parcels the three strings in a fixed order. The
 * companion object itself serves as the CREATOR. A null string read back becomes empty, so the
 * fields are never null after unparceling.
 */
package cn.velveren.app.product.model

import android.os.Parcel
import android.os.Parcelable

data class CommentTitleList(var titleId: String, var titleNum: String, var text: String) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(titleId)
        parcel.writeString(titleNum)
        parcel.writeString(text)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CommentTitleList> {
        override fun createFromParcel(parcel: Parcel): CommentTitleList {
            return CommentTitleList(parcel)
        }

        override fun newArray(size: Int): Array<CommentTitleList?> {
            return arrayOfNulls(size)
        }
    }
}
