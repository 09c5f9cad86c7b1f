/*
 * Holds one product comment, with its replies, follow-up comments, tags and media, and passes it
 * between Android components as a Parcelable. writeToParcel and CREATOR.createFromParcel must
 * handle the fields in exactly the same order, since a Parcel has no field names and each read
 * consumes the next value written. Nested list items are written by their own writeToParcel and
 * rebuilt by their own CREATOR, so those classes must keep matching formats too.
 */
package cn.velveren.app.product.model

import android.os.Parcel
import android.os.Parcelable

/**
 * orderNo, spuId, storeId and uid are non-null; every other property is nullable, and
 * isShowDefaultTips alone has a default of false.
 */
data class PageComments(
    var isGoodComment: Boolean?,
    var buyTime: Long?,
    var commentContent: String?,
    var commentId: String?,
    var commentImageUrls: MutableList<String>?,
    var commentVideoUrls: MutableList<CmtVideoUrlEntity>?,
    var commentScore: Int?,
    var commentTime: Long?,
    var isAnonymity: Boolean?,
    var isAutoComment: Boolean?,
    var orderNo: String,
    var replyCommentList: MutableList<ReplyComment>?,
    var againCommentList: MutableList<AgainComment>?,
    var spuId: String,
    var storeId: Long,
    var uid: String,
    var userHeadUrl: String?,
    var userName: String?,
    var commentTagList: MutableList<CommentTag>?,
    var goodsName: String?,
    var goodsPic: String?,
    var newCommentContent: String?,
    var isShowDefaultTips: Boolean? = false,
) : Parcelable {

    /**
     * Returns 0 because no file descriptors or other special objects are written, so no content
     * flags apply.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each nullable scalar costs one or two slots: for example buyTime = 5L writes 1 then 5L,
     * while null writes only 0. Booleans become 1 or 0 after their flag.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        isGoodComment?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: run { parcel.writeInt(0) }
        buyTime?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: run { parcel.writeInt(0) }
        parcel.writeString(commentContent)
        parcel.writeString(commentId)
        // writeStringList records null itself, so no extra presence flag is written;
        // createStringArrayList on the read side turns it back into null.
        parcel.writeStringList(commentImageUrls)
        // A list of two videos writes 1, then 2, then each entry's own fields in list order; an
        // empty list writes 1 then 0.
        commentVideoUrls?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { item ->
                item.writeToParcel(parcel, flags)
            }
        } ?: run { parcel.writeInt(0) }
        commentScore?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: run { parcel.writeInt(0) }
        commentTime?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: run { parcel.writeInt(0) }
        isAnonymity?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: run { parcel.writeInt(0) }
        isAutoComment?.let {
            parcel.writeInt(1)
            parcel.writeInt(if(it) 1 else 0)
        } ?: run {  parcel.writeInt(0)}
        parcel.writeString(orderNo)
        replyCommentList?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { item ->
                item.writeToParcel(parcel, flags)
            }
        } ?: run {  parcel.writeInt(0)}
        againCommentList?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { item ->
                item.writeToParcel(parcel, flags)
            }
        } ?: run {  parcel.writeInt(0)}
        parcel.writeString(spuId)
        // storeId is a non-null Long, so it is written bare with no flag and read back with a
        // plain readLong.
        parcel.writeLong(storeId)
        parcel.writeString(uid)
        parcel.writeString(userHeadUrl)
        parcel.writeString(userName)
        commentTagList?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { item ->
                item.writeToParcel(parcel, flags)
            }
        } ?: run {  parcel.writeInt(0)}
        parcel.writeString(goodsName)
        parcel.writeString(goodsPic)
        parcel.writeString(newCommentContent)
        // Written last with a flag, so a null value stays null after reading instead of reverting
        // to the default false.
        isShowDefaultTips?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: run { parcel.writeInt(0) }
    }

    companion object CREATOR : Parcelable.Creator<PageComments> {
        // Nullable values are preceded by a presence flag (0 = null), lists additionally by their size
        override fun createFromParcel(parcel: Parcel): PageComments {
            // Kotlin evaluates constructor arguments left to right, which is what keeps these
            // reads in the order they were written. The readString()!! calls for orderNo, spuId
            // and uid throw NullPointerException if a null string is read.
            return PageComments(
                parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 },
                parcel.readInt().takeIf { it != 0 }?.let { parcel.readLong() },
                parcel.readString(),
                parcel.readString(),
                parcel.createStringArrayList(),
                parcel.readInt().takeIf { it != 0 }?.let {
                    // The size is read only after a non-zero flag, and MutableList calls its
                    // initializer once per index in order, so each call consumes exactly one
                    // nested entry from the Parcel.
                    val size = parcel.readInt()
                    MutableList(size) { CmtVideoUrlEntity.CREATOR.createFromParcel(parcel) }
                },
                parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
                parcel.readInt().takeIf { it != 0 }?.let { parcel.readLong() },
                parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 },
                parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 },
                parcel.readString()!!,
                parcel.readInt().takeIf { it != 0 }?.let {
                    val size = parcel.readInt()
                    MutableList(size) { ReplyComment.CREATOR.createFromParcel(parcel) }
                },
                parcel.readInt().takeIf { it != 0 }?.let {
                    val size = parcel.readInt()
                    MutableList(size) { AgainComment.CREATOR.createFromParcel(parcel) }
                },
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readInt().takeIf { it != 0 }?.let {
                    val size = parcel.readInt()
                    MutableList(size) { CommentTag.CREATOR.createFromParcel(parcel) }
                },
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 }
            )
        }

        /**
         * Required by Parcelable.Creator for building typed arrays; every slot starts out null.
         */
        override fun newArray(size: Int): Array<PageComments?> {
            return arrayOfNulls(size)
        }
    }
}
