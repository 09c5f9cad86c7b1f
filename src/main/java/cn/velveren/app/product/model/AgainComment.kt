/*
 * Parcelable comment record whose writeToParcel and CREATOR must handle fields in the same order.
 * The nullable commentTime and isAutoComment carry a presence int before their value.
 */
package cn.velveren.app.product.model

import android.os.Parcel
import android.os.Parcelable

data class AgainComment(
        var commentCheckStatus: Int,

        var commentContent: String?,

        var commentId: Long,

        var commentTime: Long?,

        var isAutoCheck: Boolean,


        var isAutoComment: Boolean?,


        var orderNo: String,

        var spuId: String) : Parcelable {


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.commentCheckStatus)
        dest.writeString(this.commentContent)
        dest.writeLong(this.commentId)
        // A 0 flag alone means null; a 1 is followed by the long, matching the when in
        // createFromParcel.
        if (commentTime == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(this.commentTime!!)
        }
        dest.writeInt(if (this.isAutoCheck) 1 else 0)
        if (isAutoComment != null) {
            dest.writeInt(1)
            dest.writeInt(if (isAutoComment!!) 1 else 0)
        } else {
            dest.writeInt(0)
        }
        dest.writeString(orderNo)
        dest.writeString(spuId)
    }

    private class AgainCommentCreator : Parcelable.Creator<AgainComment> {
        override fun createFromParcel(source: Parcel): AgainComment {
            // Reads mirror the write order exactly. A null orderNo or spuId fails on !! with an
            // exception, while commentContent may stay null.
            return AgainComment(source.readInt(), source.readString(), source.readLong(), when (source.readInt()) {
                0 -> null;
                else -> source.readLong();
            }, source.readInt() != 0, when (source.readInt()) {
                0 -> null;
                else -> source.readInt() != 0;
            }, source.readString()!!, source.readString()!!)
        }

        override fun newArray(size: Int): Array<AgainComment?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<AgainComment> = AgainCommentCreator()
    }
}
