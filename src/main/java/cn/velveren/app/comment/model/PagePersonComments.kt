/*
 * Carries one of a user's product comments, with its media, score, time, order and product
 * identifiers, follow-up comments, replies and tags, and converts it to and from an Android
 * Parcel. writeToParcel writes the fields in a fixed order, and the private creator reads them
 * back in exactly that order. Any field that is added, removed or reordered must therefore change
 * on both sides together. Nullable non-string fields are preceded by an int flag, 1 for present
 * and 0 for null, and nested entity lists are written element by element through their own
 * writeToParcel and CREATOR.
 */
package cn.velveren.app.comment.model

import android.os.Parcel
import android.os.Parcelable

import cn.velveren.app.product.model.CmtVideoUrlEntity

data class PagePersonComments(
	var commentContent: String?,
	var commentImageUrls: List<String>? = ArrayList(),
	var commentVideoUrls: List<CmtVideoUrlEntity>?,
	var commentScore: Int?,
	var commentTime: Long?,
	var orderNo: String,
	var productImage: String?,
	var productName: String?,
	var spuId: String,
	var storeId: Long,
	var uid: String,
	var hasAgainComment: Boolean?,
	var againCommentDtoList: List<AgainCommentDtoEntity>? = ArrayList(),
	var replyCommentDtoList: List<ReplyCommentDtoEntity>? = ArrayList(),
	var commentTagDtoList: List<CommentTagDtoEntity>? = ArrayList(),
	// 是否自动好评
	var isAutoComment: Boolean?,
	// 是否好评
	var isGoodComment: Boolean?
) : Parcelable {
	/**
	 * Returns 0 because no field holds a file descriptor.
	 */
	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeString(this.commentContent)
		// writeStringList encodes a null list by itself, so commentImageUrls needs no presence
		// flag; createStringArrayList restores it on the reading side.
		dest.writeStringList(this.commentImageUrls)
		// Flag 0 means null; otherwise flag 1, then the element count, then each element written
		// inline with no per-element marker.
		if(commentVideoUrls == null) {
			dest.writeInt(0)
		}else {
			dest.writeInt(1)
			dest.writeInt(commentVideoUrls!!.size)
			for(i0 in commentVideoUrls!!.indices) {
				commentVideoUrls!![i0].writeToParcel(dest, flags)
			}
		}
		if(commentScore == null) {
			dest.writeInt(0)
		}else {
			dest.writeInt(1)
			// For example, a commentScore of 5 writes the ints 1 and 5, while null writes only 0.
			dest.writeInt(commentScore!!)
		}
		if(commentTime == null) {
			dest.writeInt(0)
		}else {
			dest.writeInt(1)
			dest.writeLong(commentTime!!)
		}
		// orderNo, spuId and uid have non-null types and are written without a flag; the reader
		// asserts them non-null with !!.
		dest.writeString(this.orderNo)
		dest.writeString(this.productImage)
		dest.writeString(this.productName)
		dest.writeString(this.spuId)
		dest.writeLong(this.storeId)
		dest.writeString(this.uid)
		if(hasAgainComment == null) {
			dest.writeInt(0)
		}else {
			dest.writeInt(1)
			// Booleans are stored as an int after the flag: false gives 1 then 0, and true gives 1
			// then 1.
			dest.writeInt((if (hasAgainComment!!) 1 else 0))
		}
		if(againCommentDtoList == null) {
			dest.writeInt(0)
		}else {
			dest.writeInt(1)
			dest.writeInt(againCommentDtoList!!.size)
			for(i0 in againCommentDtoList!!.indices) {
				againCommentDtoList!![i0].writeToParcel(dest, flags)
			}
		}
		if(replyCommentDtoList == null) {
			dest.writeInt(0)
		}else {
			dest.writeInt(1)
			dest.writeInt(replyCommentDtoList!!.size)
			for(i0 in replyCommentDtoList!!.indices) {
				replyCommentDtoList!![i0].writeToParcel(dest, flags)
			}
		}
		if(commentTagDtoList == null) {
			dest.writeInt(0)
		}else {
			dest.writeInt(1)
			dest.writeInt(commentTagDtoList!!.size)
			for(i0 in commentTagDtoList!!.indices) {
				commentTagDtoList!![i0].writeToParcel(dest, flags)
			}
		}
		if(isAutoComment == null) {
			dest.writeInt(0)
		}else {
			dest.writeInt(1)
			dest.writeInt((if (isAutoComment!!) 1 else 0))
		}
		if(isGoodComment == null) {
			dest.writeInt(0)
		}else {
			dest.writeInt(1)
			dest.writeInt((if (isGoodComment!!) 1 else 0))
		}
	}
	
	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<PagePersonComments> = PagePersonCommentsCreator()
		
		private class PagePersonCommentsCreator: Parcelable.Creator<PagePersonComments> {
			// Returns an array of the requested size filled with nulls, for the framework to fill
			// in.
			override fun newArray(size: Int): Array<PagePersonComments?> {
				return arrayOfNulls(size)
			}
			
			override fun createFromParcel(parc: Parcel): PagePersonComments {
				val commentContent = parc.readString()
				val commentImageUrls = parc.createStringArrayList()
				var commentVideoUrls: ArrayList<CmtVideoUrlEntity>? = null
				// Each flag read here must line up with the flag written for the same field; a
				// mismatch shifts every later read.
				if(parc.readInt() != 0) {
					val n0 = parc.readInt()
					commentVideoUrls = ArrayList(n0)
					for(i0 in 0 until n0) {
						commentVideoUrls.add(CmtVideoUrlEntity.CREATOR.createFromParcel(parc))
					}
				}
				var commentScore: Int? = null
				if(parc.readInt() != 0) {
					commentScore = parc.readInt()
				}
				var commentTime: Long? = null
				if(parc.readInt() != 0) {
					commentTime = parc.readLong()
				}
				val orderNo = parc.readString()!!
				val productImage = parc.readString()
				val productName = parc.readString()
				val spuId = parc.readString()!!
				val storeId = parc.readLong()
				val uid = parc.readString()!!
				var hasAgainComment: Boolean? = null
				if(parc.readInt() != 0) {
					hasAgainComment = parc.readInt() != 0
				}
				var againCommentDtoList: ArrayList<AgainCommentDtoEntity>? = null
				if(parc.readInt() != 0) {
					val n0 = parc.readInt()
					againCommentDtoList = ArrayList(n0)
					for(i0 in 0 until n0) {
						againCommentDtoList.add(AgainCommentDtoEntity.CREATOR.createFromParcel(parc))
					}
				}
				var replyCommentDtoList: ArrayList<ReplyCommentDtoEntity>? = null
				if(parc.readInt() != 0) {
					val n0 = parc.readInt()
					replyCommentDtoList = ArrayList(n0)
					for(i0 in 0 until n0) {
						replyCommentDtoList.add(ReplyCommentDtoEntity.CREATOR.createFromParcel(parc))
					}
				}
				var commentTagDtoList: ArrayList<CommentTagDtoEntity>? = null
				if(parc.readInt() != 0) {
					val n0 = parc.readInt()
					commentTagDtoList = ArrayList(n0)
					for(i0 in 0 until n0) {
						commentTagDtoList.add(CommentTagDtoEntity.CREATOR.createFromParcel(parc))
					}
				}
				var isAutoComment: Boolean? = null
				if(parc.readInt() != 0) {
					isAutoComment = parc.readInt() != 0
				}
				var isGoodComment: Boolean? = null
				if(parc.readInt() != 0) {
					isGoodComment = parc.readInt() != 0
				}
				// Absent lists arrive as null and are passed explicitly, so a parcelled null list
				// stays null instead of taking the constructor's empty-list default.
				return PagePersonComments(commentContent, commentImageUrls, commentVideoUrls, commentScore, commentTime, orderNo, productImage, productName, spuId, storeId, uid, hasAgainComment, againCommentDtoList, replyCommentDtoList, commentTagDtoList, isAutoComment, isGoodComment, )
			}
		}
	}
}
