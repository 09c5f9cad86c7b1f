/*
 * Holds a list entry for one product comment: product image and name, tags, star count, comment
 * text and time, an added comment with its time, and image URLs. It crosses component boundaries
 * as a Parcel. writeToParcel and createFromParcel must keep one field order, including where the
 * two string lists sit.
 */
package cn.velveren.app.comment.model

import android.os.Parcel
import android.os.Parcelable

data class CmtListEntity(
        var commentId: String,
        var productImg: String,
        var productName: String,
        var signArray: MutableList<String>,
        var starNum: Int,
        var comment: String,
        var commentTime: String,
        var addToComment: String,
        var addToCommentTime: String,
        var imgUrlArray: MutableList<String>
) : Parcelable {


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeString(commentId)
            writeString(productImg)
            writeString(productName)
            // A list written by writeStringList is read back by createStringArrayList at the
            // fourth read position.
            writeStringList(signArray)
            // starNum sits between the two groups of strings, so moving it shifts every later
            // read.
            writeInt(starNum)
            writeString(comment)
            writeString(commentTime)
            writeString(addToComment)
            writeString(addToCommentTime)
            writeStringList(imgUrlArray)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CmtListEntity> = object : Parcelable.Creator<CmtListEntity> {

            override fun createFromParcel(parcel: Parcel): CmtListEntity = with(parcel) {
                // Read order mirrors writeToParcel: three strings, a list, an int, four strings,
                // then a list.
                CmtListEntity(readString(), readString(), readString(), createStringArrayList(), readInt(), readString(), readString(),
                        readString(), readString(), createStringArrayList())
            }

            override fun newArray(size: Int): Array<CmtListEntity?> {
                return arrayOfNulls(size = size)
            }
        }
    }
}
