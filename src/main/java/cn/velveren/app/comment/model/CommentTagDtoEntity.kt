/*
 * Carries a comment tag's count, names and id through an Android Parcel. writeToParcel and the
 * CREATOR's createFromParcel must handle the four strings in the same order: count, enTagName,
 * tagId, tagName.
 */
package cn.velveren.app.comment.model

import android.os.Parcel
import android.os.Parcelable

data class CommentTagDtoEntity(
    var count: String?,
    var enTagName: String?,
    var tagId: String,
    var tagName: String?
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(count)
        out.writeString(enTagName)
        out.writeString(tagId)
        out.writeString(tagName)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CommentTagDtoEntity> = CommentTagDtoCreator()
    }
}

private class CommentTagDtoCreator : Parcelable.Creator<CommentTagDtoEntity> {

    /**
     * The strings are read back by position, so they reach the right constructor parameters only
     * because writeToParcel wrote them in declaration order.
     */
    override fun createFromParcel(parcel: Parcel): CommentTagDtoEntity {
        return CommentTagDtoEntity(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
        )
    }

    override fun newArray(size: Int): Array<CommentTagDtoEntity?> {
        return arrayOfNulls(size)
    }
}
