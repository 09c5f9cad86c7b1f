/*
 * Holds one chosen media item for publishing a comment: an int type, a url and a firstPicture
 * string that defaults to empty. It is written to a Parcel and rebuilt from one by writing and
 * reading the three fields in the same order.
 */
package cn.velveren.app.comment.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 评论发表 图片选择之后的对象
 * */
data class CommentPublishImageItem(var type: Int, var url: String, var firstPicture: String = "") : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeInt(type)
            writeString(url)
            // The default empty firstPicture is still written, so the read side always finds three
            // values.
            writeString(firstPicture)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CommentPublishImageItem> = object : Parcelable.Creator<CommentPublishImageItem> {

            override fun createFromParcel(parcel: Parcel): CommentPublishImageItem = with(parcel) {
                // Reads type, url, then firstPicture, matching the write order.
                CommentPublishImageItem(readInt(), readString(), readString())
            }

            override fun newArray(size: Int): Array<CommentPublishImageItem?> {
                return arrayOfNulls(size = size)
            }

        }
    }
}
