/*
 * Wraps a list of PageComments so it can be passed through an Android Parcel. The list is written
 * as an element count followed by each element's own parcel form. The CREATOR reads the count
 * first and then rebuilds that many elements, so both sides must stay in step.
 */
package cn.velveren.app.comment.model

import android.os.Parcel
import android.os.Parcelable

import cn.velveren.app.product.model.PageComments

data class OrderCommentData(
    var orderCommentList: List<PageComments>
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(orderCommentList.size)
        for (comments in orderCommentList) {
            comments.writeToParcel(out, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OrderCommentData> = OrderCommentDataCreator()
    }
}

private class OrderCommentDataCreator : Parcelable.Creator<OrderCommentData> {

    override fun createFromParcel(parcel: Parcel): OrderCommentData {
        // The count read here sizes the list up front, and a count of zero yields an empty list
        // rather than null.
        val orderCommentListLength: Int = parcel.readInt()
        val orderCommentList  = ArrayList<PageComments>(orderCommentListLength)
        for (orderCommentListIndex in 0 until orderCommentListLength) {
            orderCommentList.add(
                PageComments.CREATOR.createFromParcel(parcel)
            )
        }
        return OrderCommentData(
            orderCommentList
        )
    }

    override fun newArray(size: Int): Array<OrderCommentData?> {
        return arrayOfNulls(size)
    }
}
