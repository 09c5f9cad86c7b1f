/*
 * Carries one page of configured goods recommendations: paging fields, a configuration id, a page
 * type, a goods count and an optional goods list. It is written to an Android Parcel by hand. The
 * write order is nextPage, pageSize, an end presence flag and its optional value, configurationId,
 * configurationPageType, goodsNum, then a goodsInfo presence flag with size and items.
 * createFromParcel reads back in exactly that order, so adding or moving a field means changing
 * both methods together.
 */
package cn.velveren.app.personalcenter.model

import android.os.Parcel
import android.os.Parcelable

import cn.velveren.app.model.GoodsItem

/**
 * 会员用户，为你推荐
 */
@SuppressWarnings("ALL")
data class PCenterUserGoodsConfigEntity(val nextPage: Int,
                                val pageSize: Int,
                                val end: Boolean?,
                                val configurationId : String,//配置ID
                                val configurationPageType : Int,//设计器页面类型
                                val goodsNum : Int,//推荐商品数量
                                val goodsInfo: List<GoodsItem>?) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int): Unit = parcel.run {
        writeInt(nextPage)
        writeInt(pageSize)
        writeInt(end.let { if (it == null) 0 else 1 })
        // The boolean is written only when present. For end = false, the ints written are 1 then
        // 0.
        end?.let { writeInt(if (it) 1 else 0) }

        // configurationId is non-null in the constructor, so a string is always written here.
        writeString(configurationId)
        writeInt(configurationPageType)
        writeInt(goodsNum)

        writeInt(goodsInfo.let { if (it == null) 0 else 1 })
        goodsInfo?.let {
            writeInt(it.size)
            // Items go into the parcel right after the size, so nothing else may be written
            // between them.
            it.forEach { item -> item.writeToParcel(this, flags) }
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PCenterUserGoodsConfigEntity> {
            override fun createFromParcel(parcel: Parcel): PCenterUserGoodsConfigEntity = parcel.run {
                val nextPage: Int = readInt()
                val pageSize: Int = readInt()
                val isNullEnd = readInt()
                val end: Boolean? = if (isNullEnd == 0) null else readInt() != 0

                // The !! holds for parcels produced by writeToParcel. A parcel carrying a null
                // string at this position throws NullPointerException here.
                val configurationId : String = readString()!!//配置ID
                val configurationPageType : Int = readInt()//设计器页面类型
                val goodsNum : Int = readInt()//推荐商品数量

                val isNullSpuList = readInt()
                var goodsInfo: MutableList<GoodsItem>? = null
                // A nonzero flag means the list was present; a list of size 0 comes back empty
                // rather than null.
                if (isNullSpuList != 0) {
                    val size = readInt()
                    goodsInfo = ArrayList<GoodsItem>(size)
                    for (index in 0 until size) {
                        goodsInfo.add(GoodsItem.CREATOR.createFromParcel(parcel))
                    }
                }
                // goodsNum is passed through as read and is not checked against the size of
                // goodsInfo.
                PCenterUserGoodsConfigEntity(nextPage, pageSize, end, configurationId, configurationPageType, goodsNum, goodsInfo)
            }

            override fun newArray(size: Int): Array<PCenterUserGoodsConfigEntity?> {
                return arrayOfNulls(size)
            }
        }
    }

}
