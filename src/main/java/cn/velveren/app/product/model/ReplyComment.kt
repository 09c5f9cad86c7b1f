/*
 * Holds one reply to a comment and writes it into an Android Parcel so it can be passed between
 * components. writeToParcel and createFromParcel use the same field order: three strings, content,
 * a flagged replyTime, then saasId.
 */
package cn.velveren.app.product.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 被回复评论
 * @property  commentById 被回复人昵称
 * @property  commentId   被回复人ID
 * @property  commentRelationId 回复评论ID
 * @property  content 内容
 * @property  replyTime 回复时间
 */
data class ReplyComment(var commentById: String, var commentId: String,
                        var commentRelationId: String,var content: String?,
                        var replyTime: Long?, var saasId: Long):Parcelable {
    companion object CREATOR : Parcelable.Creator<ReplyComment> {
        override fun createFromParcel(parcel: Parcel): ReplyComment {
            // The first three strings are read with !! because writeToParcel only stores non-null
            // values there. replyTime is read as an int flag first, and a long follows only when
            // the flag is nonzero.
            return ReplyComment(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readLong() else null,
                parcel.readLong())
        }

        override fun newArray(size: Int): Array<ReplyComment?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(commentById)
        parcel.writeString(commentId)
        parcel.writeString(commentRelationId)
        parcel.writeString(content)
        // A present replyTime is written as 1 and then the value; null is written as 0 with no
        // long, so the reader must check the flag before reading.
        replyTime?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)
        parcel.writeLong(saasId)
    }
}
