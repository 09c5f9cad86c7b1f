/*
 * Holds one product's draft review, covering tags, images, anonymity, text and score, and makes it
 * Parcelable. writeToParcel emits the fields in declaration order, and
 * OrderGoodsCommentDataCreator reads them back in exactly that order. Adding or reordering a field
 * therefore means changing both methods together. Nullable lists and boxed values are guarded by a
 * flag int, while the non-null commentImageUrls list is written as a bare count plus elements.
 */
package cn.velveren.app.comment.model

import android.os.Parcel
import android.os.Parcelable

data class OrderGoodsCommentData(
    var spuId: Int,
    var goodsName: String?,
    var goodsPictureUrl: String?,
    var commentTagList: MutableList<ProductCommentTag>? = arrayListOf(),//评论标签
    var commentImageUrls: MutableList<CommentPublishImageItem> = arrayListOf(),//评论图片
    var commentImageCosUrls: MutableList<CommentPublishImageItem>? = arrayListOf(),//cos评论图片url
    var isAnonymity: Boolean? = false,//是否匿名
    var commentContent: String? = "",
    var commentScore: Int? = -1
) : Parcelable {

    override fun describeContents(): Int = 0

    // Nullable values are written with a leading presence flag (0 = null, 1 = present).
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(spuId)
        out.writeString(goodsName)
        out.writeString(goodsPictureUrl)
        // The property is copied into a local so the smart cast to non-null holds, because a var
        // property could change between the null check and its use.
        val commentTagList = this.commentTagList
        if (commentTagList == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // A present list is written as flag 1, then its size, then each tag. For two tags the
            // stream is 1, 2, tag, tag, while a null list is just 0.
            out.writeInt(commentTagList.size)
            for (tag in commentTagList) {
                tag.writeToParcel(out, flags)
            }
        }
        // commentImageUrls is non-nullable, so it has no presence flag, and an empty list is
        // written as a single 0 count.
        out.writeInt(commentImageUrls.size)
        for (item in commentImageUrls) {
            item.writeToParcel(out, flags)
        }
        val commentImageCosUrls = this.commentImageCosUrls
        if (commentImageCosUrls == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(commentImageCosUrls.size)
            for (item in commentImageCosUrls) {
                item.writeToParcel(out, flags)
            }
        }
        val isAnonymity = this.isAnonymity
        if (isAnonymity == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The Boolean becomes two ints: false is written as 1, 0 and true as 1, 1.
            out.writeInt(if (isAnonymity) 1 else 0)
        }
        out.writeString(commentContent)
        val commentScore = this.commentScore
        if (commentScore == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // A score of 5 becomes 1, 5. The default -1 is written as 1, -1 and is read back as
            // -1, not as null.
            out.writeInt(commentScore)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OrderGoodsCommentData> = OrderGoodsCommentDataCreator()
    }
}

private class OrderGoodsCommentDataCreator : Parcelable.Creator<OrderGoodsCommentData> {

    override fun createFromParcel(parcel: Parcel): OrderGoodsCommentData {
        val spuId: Int = parcel.readInt()
        val goodsName: String? = parcel.readString()
        val goodsPictureUrl: String? = parcel.readString()
        // The first int is the presence flag, and only when it is nonzero is the next int taken as
        // the element count.
        val commentTagList: ArrayList<ProductCommentTag>? =
            if (parcel.readInt() == 0) null else parcel.readInt().let { cnt ->
                ArrayList<ProductCommentTag>(cnt).also {
                    for (i in 0 until cnt)
                        it.add(ProductCommentTag.CREATOR.createFromParcel(parcel))
                }
            }
        val commentImageUrlsLength: Int = parcel.readInt()
        val commentImageUrls = ArrayList<CommentPublishImageItem>(commentImageUrlsLength)
        for (commentImageUrlsIndex in 0 until commentImageUrlsLength) {
            commentImageUrls.add(CommentPublishImageItem.CREATOR.createFromParcel(parcel))
        }
        val commentImageCosUrls: ArrayList<CommentPublishImageItem>? =
            if (parcel.readInt() == 0) null else parcel.readInt().let { cnt ->
                ArrayList<CommentPublishImageItem>(cnt).also {
                    for (i in 0 until cnt)
                        it.add(CommentPublishImageItem.CREATOR.createFromParcel(parcel))
                }
            }
        // Any nonzero value after the flag is read as true.
        val isAnonymity: Boolean? = if (parcel.readInt() == 0) null else parcel.readInt() != 0
        val commentContent: String? = parcel.readString()
        val commentScore: Int? = if (parcel.readInt() == 0) null else parcel.readInt()
        return OrderGoodsCommentData(
            spuId,
            goodsName,
            goodsPictureUrl,
            commentTagList,
            commentImageUrls,
            commentImageCosUrls,
            isAnonymity,
            commentContent,
            commentScore
        )
    }

    override fun newArray(size: Int): Array<OrderGoodsCommentData?> {
        return arrayOfNulls(size)
    }
}
