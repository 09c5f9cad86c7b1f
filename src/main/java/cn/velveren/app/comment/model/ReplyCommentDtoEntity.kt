/*
 * Parcelable model of a reply to a comment; writeToParcel and the private parcel constructor must
 * keep the same field order, and the nullable reply time is carried behind a presence flag.
 */
package cn.velveren.app.comment.model

import android.os.Parcel
import android.os.Parcelable

data class ReplyCommentDtoEntity(
        //评论人ID
        var commentById: String,
        //评论id
        var commentId: String,
        //评论对象ID
        var commentRelationId: String,
        //评论内容
        var content: String?,
        //评论时间
        var replyTime: Long?
) : Parcelable {
    /**
     * The three id strings are asserted non-null, while content may come back null.
     */
    private constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readLong()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(commentById)
        parcel.writeString(commentId)
        parcel.writeString(commentRelationId)
        parcel.writeString(content)
        // A flag Int comes first so the reader knows whether a Long follows: null writes only 0,
        // while a time of 5 writes 1 and then 5.
        if (replyTime == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(replyTime!!)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ReplyCommentDtoEntity> {
            override fun createFromParcel(parcel: Parcel) = ReplyCommentDtoEntity(parcel)
            override fun newArray(size: Int) = arrayOfNulls<ReplyCommentDtoEntity>(size)
        }
    }
}
