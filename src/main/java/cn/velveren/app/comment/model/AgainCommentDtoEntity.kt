/*
 * Carries one comment record (check status, text, id, time, two auto flags, order number and
 * product id) and passes it between Android components as a Parcel. writeToParcel writes the
 * fields in declaration order, and CREATOR reads them back in that same order. Any field added or
 * reordered must change in both places, or later reads get the wrong values.
 */
package cn.velveren.app.comment.model

import android.os.Parcel
import android.os.Parcelable

/**
 * @ClassName AgainCommentDtoEntity
 * @Description 追评评论
 */
data class AgainCommentDtoEntity(
        /**
         * 评论状态
         */
        var commentCheckStatus: Int,

        /**
         * 评论内容
         */
        var commentContent: String?,

        /**
         * 评论id
         */
        var commentId: Long,

        /**
         * 评论时间
         */
        var commentTime: Long,

        /**
         * 是否自动审核
         */
        var isAutoCheck: Boolean,

        /**
         * 是否自动评语
         */
        var isAutoComment: Boolean,

        /**
         * 订单号
         */
        var orderNo: String,

        /**
         * 商品id
         */
        var spuId: String

): Parcelable {
    /**
     * Zero means the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeInt(commentCheckStatus)
            writeString(commentContent)
            writeLong(commentId)
            writeLong(commentTime)
            // Parcel writes no Boolean here, so each flag goes as an int, 1 or 0.
            writeInt(if (isAutoCheck) 1 else 0)
            writeInt(if (isAutoComment) 1 else 0)
            writeString(orderNo)
            writeString(spuId)
        }
    }


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AgainCommentDtoEntity> = object : Parcelable.Creator<AgainCommentDtoEntity> {

            override fun createFromParcel(parcel: Parcel): AgainCommentDtoEntity = with(parcel) {
                // Reads run int, string, long, long, int, int, string, string to match
                // writeToParcel; any nonzero int becomes true.
                AgainCommentDtoEntity(readInt(), readString(), readLong(), readLong(),readInt() != 0, readInt() != 0,  readString(), readString())
            }


            override fun newArray(size: Int): Array<AgainCommentDtoEntity?> {
               // The framework fills this null-filled array with createFromParcel results.
               return  arrayOfNulls(size = size)
            }

        }
    }
}
