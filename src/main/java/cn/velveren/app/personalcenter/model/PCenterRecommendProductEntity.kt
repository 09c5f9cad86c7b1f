/*
 * Carries one page of recommended goods with its paging fields and writes itself to an Android
 * Parcel by hand. writeToParcel and CREATOR.createFromParcel must agree on the order: nextPage,
 * pageSize, a presence flag for end and its value if present, then a presence flag for spuList
 * followed by its size and each GoodsItem.
 */
package cn.velveren.app.personalcenter.model

import android.os.Parcel
import android.os.Parcelable

import cn.velveren.app.model.GoodsItem

/**
 * 会员用户，为你推荐
 */
@SuppressWarnings("ALL")
data class PCenterRecommendProductEntity(val nextPage: Int,
                                         val pageSize: Int,
                                         val end: Boolean?,
                                         val spuList: List<GoodsItem>?) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int): Unit = parcel.run {
        writeInt(nextPage)
        writeInt(pageSize)
        // A flag of 0 marks null. For example, end = true writes 1 then 1, while end = null writes
        // only 0.
        writeInt(end.let { if (it == null) 0 else 1 })
        end?.let { writeInt(if (it) 1 else 0) }
        writeInt(spuList.let { if (it == null) 0 else 1 })
        spuList?.let {
            writeInt(it.size)
            // Each GoodsItem writes itself inline, so the reader must rebuild the items with
            // GoodsItem.CREATOR in the same sequence.
            it.forEach { item -> item.writeToParcel(this, flags)  }
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PCenterRecommendProductEntity> {
            override fun createFromParcel(parcel: Parcel): PCenterRecommendProductEntity = parcel.run {
                val nextPage : Int = readInt()
                val pageSize : Int = readInt()
                val isNullEnd = readInt()
                // The value int is read only when the flag is nonzero, mirroring the writer's
                // conditional write.
                val end: Boolean? = if (isNullEnd == 0) null else readInt() != 0
                val isNullSpuList = readInt()
                var spuList: MutableList<GoodsItem>? = null
                if (isNullSpuList != 0) {
                    val size = readInt()
                    // A list that was empty writes size 0 and comes back as an empty list, not
                    // null.
                    spuList = ArrayList<GoodsItem>(size)
                    for (index in 0 until size) {
                        spuList.add(GoodsItem.CREATOR.createFromParcel(parcel))
                    }
                }
                PCenterRecommendProductEntity(nextPage, pageSize, end, spuList)
            }

            override fun newArray(size: Int): Array<PCenterRecommendProductEntity?> {
                return arrayOfNulls(size)
            }
        }
    }

}
