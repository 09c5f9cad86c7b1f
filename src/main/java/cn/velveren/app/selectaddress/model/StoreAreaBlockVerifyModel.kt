/*
 * Holds the result of a store area block check (block id, name, type, usable flag and store
 * address) and lets it travel in an Android Parcel. Nullable numbers go through a presence flag
 * and nullable strings go through writeString directly, and CREATOR reads them back in the same
 * order. The defaults are -1 for areaBlockId and isUsed and 0 for blockType.
 */
package cn.velveren.app.selectaddress.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 门店区块校验接口返回结果数据bean
 */
data class StoreAreaBlockVerifyModel(
    var areaBlockId: Long? = -1L,

    val blockName: String? = "",
    val blockType: Int? = 0,
    val isUsed: Int? = -1, // 是否可用
    val storeAddress: String? = ""
) : Parcelable {

    // 可空数值写法：先写 0/1 标记是否为 null，非 null 时再写值
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // areaBlockId is a var, so it is copied to a local value first so that the null check can
        // smart cast it to Long.
        val areaBlockId = this.areaBlockId
        if (areaBlockId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(areaBlockId)
        }
        // Strings need no flag, because writeString already carries null.
        parcel.writeString(blockName)
        val blockType = this.blockType
        if (blockType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(blockType)
        }
        val isUsed = this.isUsed
        if (isUsed == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(isUsed)
        }
        parcel.writeString(storeAddress)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StoreAreaBlockVerifyModel> {
        override fun createFromParcel(parcel: Parcel): StoreAreaBlockVerifyModel {
            // Each flagged read takes the int first and reads the value only when the int is
            // nonzero. For example, a null areaBlockId was written as a single 0, so it is read as
            // null and the next read is blockName.
            return StoreAreaBlockVerifyModel(
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString()
            )
        }

        /**
         * Builds an array of the requested size with null slots, for Parcel array reads.
         */
        override fun newArray(size: Int): Array<StoreAreaBlockVerifyModel?> {
            return arrayOfNulls(size)
        }
    }
}
