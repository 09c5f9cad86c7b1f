/*
 * Carries one goods entry's identifiers, price, quantity and optional extras, and writes itself
 * into an Android Parcel by hand. writeToParcel emits the fields in a fixed order, putting a 0/1
 * int flag before each nullable value and a size before each list. CREATOR.createFromParcel reads
 * the same sequence back to rebuild the instance. The nested PreSellPromotion is written and read
 * inline through its own parcel methods, so its layout is part of this one.
 */
package cn.velveren.app.settle.model

import android.os.Parcel
import android.os.Parcelable
import cn.velveren.app.model.PreSellPromotion

data class SimpleGoods(
        val isSelected: Boolean = true,
        val brandId: Long,
        val goodName: String?,
        val categoryIds: List<Long> = emptyList(),
        val deliveryAttr: Int?,
        val price: Long,
        val skuId: Long,
        val spuId: Long,
        val storeId: Long,
        val quantity: Int, // 数量
        val goodsWight: Int = 0,
        val preGoodsInfoTime: PreSellPromotion? = null,
        val warrantyExtensionSpuIdList: List<Long>? = null,
        val giveawayList: List<Long>? = null,
        var componentPath: String? = "",
        var ticketId: String?) : Parcelable {

    /**
     * Field order and flags form the wire format, which createFromParcel mirrors step by step.
     * Adding, removing or reordering a field in only one of the two methods shifts every later
     * read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (isSelected) 1 else 0)
        parcel.writeLong(brandId)
        parcel.writeString(goodName)
        // categoryIds is never null, so it needs no flag. For example, [3, 7] writes int 2, long
        // 3, long 7, and an empty list writes only int 0.
        parcel.writeInt(categoryIds.size)
        categoryIds.forEach {
            parcel.writeLong(it)
        }
        // deliveryAttr = 5 writes int 1 then int 5, while null writes only int 0.
        if (deliveryAttr == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(deliveryAttr)
        }

        parcel.writeLong(price)
        parcel.writeLong(skuId)
        parcel.writeLong(spuId)
        parcel.writeLong(storeId)
        parcel.writeInt(quantity)
        parcel.writeInt(goodsWight)
        if (preGoodsInfoTime == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The nested object writes its own fields straight into this parcel after the flag, so
            // the reader must consume exactly that many values before price-independent fields
            // continue.
            preGoodsInfoTime.writeToParcel(parcel, flags)
        }
        // A nullable list carries two prefixes: null writes [0], while an empty list writes [1,
        // 0].
        if (warrantyExtensionSpuIdList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(warrantyExtensionSpuIdList.size)
            warrantyExtensionSpuIdList.forEach {
                parcel.writeLong(it)
            }
        }
        if (giveawayList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(giveawayList.size)
            giveawayList.forEach {
                parcel.writeLong(it)
            }
        }
        parcel.writeString(componentPath)
        parcel.writeString(ticketId)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Parcelable lookup
     * expects.
     */
    companion object CREATOR : Parcelable.Creator<SimpleGoods> {

        override fun createFromParcel(source: Parcel): SimpleGoods {

            // Any nonzero int reads as true, which covers the 1 written for a selected entry.
            val isSelected: Boolean = if (source.readInt() == 0) false else true
            val brandId: Long = source.readLong()
            val goodName: String? = source.readString()
            val categoryIdsSize: Int = source.readInt() // 长度
            val categoryIds: MutableList<Long> = mutableListOf()
            for (i in 0 until categoryIdsSize) {
                source.readLong()?.let {
                    categoryIds.add(it)
                }
            }

            val deliveryAttrFlag: Int = source.readInt()
            // A 0 flag means null and no value follows; otherwise the next int is the value.
            val deliveryAttr: Int? = if (deliveryAttrFlag == 0) null else source.readInt() // 读取是否有数据

            val price: Long = source.readLong()
            val skuId: Long = source.readLong()
            val spuId: Long = source.readLong()
            val storeId: Long = source.readLong()
            val quantity: Int = source.readInt()
            val goodsWight: Int = source.readInt()

            val preGoodsInfoTimeFlag: Int = source.readInt()

            // Reading resumes right after the nested object, so PreSellPromotion must read back
            // exactly what its writeToParcel wrote.
            val preGoodsInfoTime: PreSellPromotion? = if (preGoodsInfoTimeFlag == 0) null else PreSellPromotion.CREATOR.createFromParcel(source)

            val warrantyExtensionSpuIdList: MutableList<Long>? = if (source.readInt() == 0) {
                null
            } else {
                val count = source.readInt()
                val spuIds: ArrayList<Long> = arrayListOf()
                for (i in 0 until count) {
                    spuIds.add(source.readLong())
                }
                spuIds
            }

            val giveawayList: MutableList<Long>? = if (source.readInt() == 0) {
                null
            } else {
                val count = source.readInt()
                val giveawayIds: ArrayList<Long> = arrayListOf()
                for (j in 0 until count) {
                    giveawayIds.add(source.readLong())
                }
                giveawayIds
            }

            val componentPath: String? = source.readString()

            // ticketId is read inline as the last argument. Kotlin evaluates arguments left to
            // right, so it is read after componentPath, matching the write order.
            return SimpleGoods(isSelected,
                    brandId,
                    goodName,
                    categoryIds,
                    deliveryAttr,
                    price,
                    skuId,
                    spuId,
                    storeId,
                    quantity,
                    goodsWight,
                    preGoodsInfoTime,
                    warrantyExtensionSpuIdList,
                    giveawayList,
                    componentPath,
                    source.readString())
        }

        override fun newArray(size: Int): Array<SimpleGoods?> {
            return arrayOfNulls(size)
        }
    }
}
