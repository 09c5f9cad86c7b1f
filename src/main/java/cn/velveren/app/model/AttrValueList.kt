/*
 * Carries a single attribute value and its id across an Android Parcel. The id is written as a 1
 * flag plus a long, or as a lone 0 when null, and the value string follows; the creator reads both
 * in the same order.
 */
package cn.velveren.app.model

import android.os.Parcel
import android.os.Parcelable

data class AttrValueList(
    var attrValueId: Long?, // 属性值id
    var value: String? // 属性值
) : Parcelable {
    private class AttrValueListCreator : Parcelable.Creator<AttrValueList> {
        override fun createFromParcel(parcel: Parcel): AttrValueList {
            val attrValueId = if (parcel.readInt() == 0) null else parcel.readLong()
            val value = parcel.readString()
            return AttrValueList(attrValueId = attrValueId, value = value)
        }

        /**
         * Only allocates a null-filled array of the requested size for the framework to fill.
         */
        override fun newArray(size: Int): Array<AttrValueList?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AttrValueList> = AttrValueListCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        attrValueId?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)
        parcel.writeString(value)
    }
}
