/*
 * Carries one page of recommendation results and converts it to and from an Android Parcel.
 * writeToParcel and CREATOR.createFromParcel must use the same field order. That order is three
 * page Ints, then a list presence flag, then a count and each RecommendGoodsData, then
 * commonOuterService.
 */
package cn.velveren.app.model

import android.os.Parcel
import android.os.Parcelable

data class RecommendEntity(
        var pageNum: Int = 0,
        var pageSize: Int = 0,
        var totalCount: Int = 0,
        var dataList: List<RecommendGoodsData>? = ArrayList(),
        var commonOuterService: String? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(pageNum)
        out.writeInt(pageSize)
        out.writeInt(totalCount)
        // A leading 0 marks a null dataList, while 1 is followed by the size and every element, so
        // an empty list comes back as empty rather than null.
        if (dataList == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(dataList!!.size)
            for (data in dataList!!) {
                data.writeToParcel(out, flags)
            }
        }
        out.writeString(commonOuterService)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RecommendEntity> {
            override fun createFromParcel(parcel: Parcel): RecommendEntity {
                val pageNum = parcel.readInt()
                val pageSize = parcel.readInt()
                val totalCount = parcel.readInt()

                // Reads the presence flag written above. The count pre-sizes the list and sets how
                // many nested records are read, so 1, 2 is followed by two goods records.
                val dataList = if (parcel.readInt() == 0) {
                    null
                } else {
                    val count = parcel.readInt()
                    ArrayList<RecommendGoodsData>(count).apply {
                        repeat(count) {
                            add(RecommendGoodsData.CREATOR.createFromParcel(parcel))
                        }
                    }
                }
                val commonOuterService = parcel.readString()

                return RecommendEntity(pageNum, pageSize, totalCount, dataList, commonOuterService)
            }

            override fun newArray(size: Int): Array<RecommendEntity?> {
                return arrayOfNulls(size)
            }

        }
    }
}
