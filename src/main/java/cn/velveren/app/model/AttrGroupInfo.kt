/*
 * Carries a product attribute group across an Android Parcel: writeToParcel writes the id, title
 * and attribute list in a fixed order, and the private creator reads them back in that same order,
 * so both sides must change together. Each nullable non-string field is preceded by an int flag, 1
 * for present and 0 for null.
 */
package cn.velveren.app.model

import android.os.Parcel
import android.os.Parcelable

data class AttrGroupInfo(
    var attrGroupId: Long? = -1L, // 商品参数组别 ID
    var title: String?, // 参数组别标题
    var attrInfo: List<AttrInfo>? // 参数组别信息列表
) : Parcelable {
    private class AttrGroupInfoCreator : Parcelable.Creator<AttrGroupInfo> {
        override fun createFromParcel(parcel: Parcel): AttrGroupInfo {
            // A null read back here is passed explicitly, so the -1L constructor default does not
            // replace it.
            val attrGroupId = if (parcel.readInt() == 0) null else parcel.readLong()
            val title = parcel.readString()
            val attrInfo = if (parcel.readInt() == 0) null else parcel.readInt().let {
                ArrayList<AttrInfo>(it).apply {
                    repeat(it) { add(AttrInfo.CREATOR.createFromParcel(parcel)) }
                }
            }
            return AttrGroupInfo(attrGroupId = attrGroupId, title = title, attrInfo = attrInfo)
        }

        override fun newArray(size: Int): Array<AttrGroupInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AttrGroupInfo> = AttrGroupInfoCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        attrGroupId?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)
        parcel.writeString(title)
        attrInfo?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            // Items are written inline with no per-item length, so AttrInfo.CREATOR must read
            // exactly what AttrInfo.writeToParcel writes.
            it.forEach { it.writeToParcel(parcel, flags) }
        } ?: parcel.writeInt(0)
    }
}
