/*
 * Carries one product attribute, with its title, its value and its list of possible values, across
 * an Android Parcel, and writeToParcel and the private creator use the same field order. The
 * nullable id and list each get a leading int flag: 1 followed by the data, or a lone 0. For the
 * list, the size comes after the flag and then the items.
 */
package cn.velveren.app.model

import android.os.Parcel
import android.os.Parcelable

data class AttrInfo(
    var attrId: Long?, // 商品参数 ID
    var title: String?, // 参数标题
    var value: String?, // 参数值
    var attrValueList: List<AttrValueList>? // 参数值列表
) : Parcelable {
    private class AttrInfoCreator : Parcelable.Creator<AttrInfo> {
        override fun createFromParcel(parcel: Parcel): AttrInfo {
            val attrId = if (parcel.readInt() == 0) null else parcel.readLong()
            val title = parcel.readString()
            val value = parcel.readString()
            // An empty list is written as 1 then 0, so it reads back as an empty list rather than
            // null.
            val attrValueList = if (parcel.readInt() == 0) null else parcel.readInt().let {
                ArrayList<AttrValueList>(it).apply {
                    repeat(it) { add(AttrValueList.CREATOR.createFromParcel(parcel)) }
                }
            }
            return AttrInfo(
                attrId = attrId, title = title, value = value, attrValueList = attrValueList
            )
        }

        override fun newArray(size: Int): Array<AttrInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AttrInfo> = AttrInfoCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        attrId?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)
        parcel.writeString(title)
        // Title and value are both strings, so swapping these two writes would still parse but
        // would exchange the fields.
        parcel.writeString(value)
        attrValueList?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { it.writeToParcel(parcel, flags) }
        } ?: parcel.writeInt(0)
    }
}
