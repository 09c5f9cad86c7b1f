/*
 * Holds one block of recommended goods with its paging values and converts it to and from an
 * Android Parcel. writeToParcel and CREATOR.createFromParcel mirror each other field by field. The
 * order is a list presence flag with the size and GoodsItem entries, then algId, then isNextPage
 * as an Int, then three flagged nullable Ints, then commonOuterService. Changing the order or
 * flags on one side without the other corrupts every later read.
 */
package cn.velveren.app.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The page Ints default to -1 rather than null, so null appears only when passed explicitly.
 */
data class RecommendGoodsData(
        var spuItemsList: ArrayList<GoodsItem>? = ArrayList(),
        var algId: String?,
        val isNextPage: Boolean,
        val pageNum: Int? = -1,
        val pageSize: Int? = -1,
        val totalCount: Int? = -1,
        val commonOuterService: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // GoodsItem entries are written by their own writeToParcel, so GoodsItem.CREATOR must read
        // back exactly those values.
        if (spuItemsList == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(spuItemsList!!.size)
            for (item in spuItemsList!!) {
                item.writeToParcel(out, flags)
            }
        }
        out.writeString(algId)
        // Stored as 1 or 0, and the reader treats any nonzero value as true.
        out.writeInt(if (isNextPage) 1 else 0)

        // Each nullable Int gets a presence flag: null writes only 0, while 5 writes 1 and then 5.
        if (pageNum == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(pageNum)
        }
        if (pageSize == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(pageSize)
        }
        if (totalCount == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(totalCount)
        }
        out.writeString(commonOuterService)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RecommendGoodsData> {
            override fun createFromParcel(parcel: Parcel): RecommendGoodsData {
                val spuItemsList = if (parcel.readInt() == 0) {
                    null
                } else {
                    val count = parcel.readInt()
                    ArrayList<GoodsItem>(count).apply {
                        repeat(count) {
                            add(GoodsItem.CREATOR.createFromParcel(parcel))
                        }
                    }
                }
                val algId = parcel.readString()
                val isNextPage = parcel.readInt() != 0
                // each nullable Int is preceded by a presence flag (0 = null)
                val pageNum =  if (parcel.readInt() == 0) null else  parcel.readInt()
                val pageSize =  if (parcel.readInt() == 0) null else  parcel.readInt()
                val totalCount = if (parcel.readInt() == 0) null else parcel.readInt()
                val commonOuterService = parcel.readString()

                return RecommendGoodsData(spuItemsList, algId, isNextPage, pageNum, pageSize, totalCount, commonOuterService)
            }

            override fun newArray(size: Int): Array<RecommendGoodsData?> {
                return arrayOfNulls(size)
            }

        }
    }
}
