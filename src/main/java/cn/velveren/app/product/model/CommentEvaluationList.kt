/*
 * Parcelable comment entry holding ten non-null strings, written by writeToParcel and rebuilt by
 * CREATOR in the same field order.
 */
package cn.velveren.app.product.model

import android.os.Parcel
import android.os.Parcelable

data class CommentEvaluationList(
        var avatar: String,
        var title: String,
        var content: String,
        var time: String,
        var star: String,
        var images: String,
        var reply: String,
        var addTime: String,
        var addContent: String,
        var type: String) : Parcelable {


    override fun describeContents(): Int {
        return 0
    }

    /**
     * Field order here is the parcel layout, so adding or moving a field needs the same change in
     * createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.avatar)
        dest.writeString(this.title)
        dest.writeString(this.content)
        dest.writeString(this.time)
        dest.writeString(this.star)
        dest.writeString(this.images)
        dest.writeString(this.reply)
        dest.writeString(this.addTime)
        dest.writeString(this.addContent)
        dest.writeString(this.type)
    }

    private class CommentEvaluationListCreator : Parcelable.Creator<CommentEvaluationList> {
        override fun createFromParcel(source: Parcel): CommentEvaluationList {
            // Each read uses !!, so a parcel holding a null string for any field throws instead of
            // building an object. Positions follow the constructor order, avatar through type.
            return CommentEvaluationList(
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!)
        }

        override fun newArray(size: Int): Array<CommentEvaluationList?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<CommentEvaluationList> = CommentEvaluationListCreator()
    }
}
