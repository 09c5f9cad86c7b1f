/*
 * Groups a list of specification items under two long ids and flattens it into an Android Parcel.
 * It writes the two ids, then a presence marker, and, when the list is present, a count followed
 * by each item's own fields. createFromParcel reads the same sequence back.
 */
package cn.velveren.app.model

import android.os.Parcel
import android.os.Parcelable

data class SpuSpecInfo(
        var hostItem: Long,
        var spuId: Long,
        var specInfo: MutableList<SpecInfoItem>?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SpuSpecInfo) return false

        if (this.hostItem != other.hostItem) return false
        if (this.spuId != other.spuId) return false
        // List equality defers to SpecInfoItem.equals, so items that differ only in case still
        // match.
        if (this.specInfo != other.specInfo) return false
        return true
    }

    override fun hashCode(): Int {
        var result = hostItem.hashCode()
        result = 31 * result + spuId.hashCode()
        result = 31 * result + (specInfo?.hashCode() ?: 0)
        return result
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(this.hostItem)
        out.writeLong(this.spuId)
        if (this.specInfo == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(this.specInfo!!.size)
            // Calls each item's writeToParcel directly instead of writeParcelable, so no class
            // name is stored and reading must call SpecInfoItem.CREATOR itself.
            specInfo!!.forEach {
                it.writeToParcel(out, flags)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<SpuSpecInfo> {
        override fun createFromParcel(parcel: Parcel): SpuSpecInfo {
            return SpuSpecInfo(
                    hostItem = parcel.readLong(),
                    spuId = parcel.readLong(),
                    specInfo = if (parcel.readInt() != 0) {
                        // Items follow the size directly, without per-item markers
                        val size = parcel.readInt()
                        // A list of two items is read as marker 1, size 2, then two item records;
                        // an empty list gives size 0 and an empty, non-null list.
                        val list = ArrayList<SpecInfoItem>(size)
                        for (index in 0 until size) {
                            list.add(SpecInfoItem.CREATOR.createFromParcel(parcel))
                        }
                        list
                    } else {
                        null
                    }
                              )
        }

        override fun newArray(size: Int): Array<SpuSpecInfo?> {
            return arrayOfNulls(size)
        }
    }
}
