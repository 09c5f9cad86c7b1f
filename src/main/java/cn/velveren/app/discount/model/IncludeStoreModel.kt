/*
 * Carries a nullable list of usable store ids across Android Parcel boundaries. writeToParcel
 * writes the fields and ParcelCreator reads them back in the same order, so changing either side
 * means changing both. Android finds the reader through the static CREATOR field.
 */
package cn.velveren.app.discount.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 可用门店信息
 * @property storeIds 可用门店集合
 */
data class IncludeStoreModel(
    val storeIds:List<Long>?
): Parcelable {
    private class ParcelCreator : Parcelable.Creator<IncludeStoreModel> {
        // 格式：标记位(0 表示 null)，然后是数量与各个 id
        override fun createFromParcel(parcel: Parcel): IncludeStoreModel {
            val storeIds: ArrayList<Long>?
            if (parcel.readInt() == 0) {
                storeIds = null
            } else {
                val size = parcel.readInt()
                storeIds = ArrayList(size)
                for (i in 0 until size) {
                    storeIds.add(parcel.readLong())
                }
            }
            return IncludeStoreModel(storeIds)
        }

        override fun newArray(size: Int): Array<IncludeStoreModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a real static field, which Android needs to find it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<IncludeStoreModel> = ParcelCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        val ids = storeIds
        if (ids == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // For example, [5, 7] writes 1, 2, 5, 7. An empty list writes 1, 0 and reads back as
            // an empty list, not null.
            out.writeInt(ids.size)
            for (id in ids) {
                out.writeLong(id)
            }
        }
    }
}
