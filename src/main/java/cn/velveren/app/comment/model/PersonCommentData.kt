/*
 * Wraps a page of PagePersonComments and writes it to a Parcel as an element count followed by
 * each comment inline, which the creator reads back in the same order.
 */
package cn.velveren.app.comment.model

import android.os.Parcel
import android.os.Parcelable

data class PersonCommentData(
	var pageList: List<PagePersonComments>
) : Parcelable {
	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(dest: Parcel, flags: Int) {
		// pageList is non-null, so the count is written without a presence flag.
		dest.writeInt(pageList.size)
		for(i0 in pageList.indices) {
			pageList[i0].writeToParcel(dest, flags)
		}
	}
	
	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<PersonCommentData> = PersonCommentDataCreator()
		
		private class PersonCommentDataCreator: Parcelable.Creator<PersonCommentData> {
			override fun newArray(size: Int): Array<PersonCommentData?> {
				return arrayOfNulls(size)
			}
			
			override fun createFromParcel(parc: Parcel): PersonCommentData {
				val n0 = parc.readInt()
				// The count read first sizes the list and bounds the loop; a count of 0 yields an
				// empty list.
				val pageList = ArrayList<PagePersonComments>(n0)
				for(i0 in 0 until n0) {
					pageList.add(PagePersonComments.CREATOR.createFromParcel(parc))
				}
				return PersonCommentData(pageList, )
			}
			
		}
	}
}
