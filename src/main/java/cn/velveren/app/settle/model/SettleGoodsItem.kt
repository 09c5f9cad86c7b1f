/*
 * Flattens one settlement line item into an Android Parcel and rebuilds it, so the item can be
 * passed between components through Parcelable. writeToParcel writes each field in constructor
 * order, and createFromParcel reads the same values back in that same order. Nullable single
 * values and nullable lists are preceded by an int flag: 0 means null, 1 means a value follows.
 * Nested giveaway, warranty and purchase-limit objects are written and read by their own parcel
 * code, inline in this item's stream. Any change to one side's order or encoding must be mirrored
 * on the other.
 */
package cn.velveren.app.settle.model

import android.os.Parcel
import android.os.Parcelable
import cn.velveren.app.model.WarrantyExtensionItem

/**
 * The constructor parameter order is the wire order, since createFromParcel passes its reads
 * positionally; sevenDaysReturn has a default but is still always written and read.
 */
class SettleGoodsItem(
    val brandId: String,
    val categoryIdList: List<String>?,
    val deliveryAttr: Int,
    val deliveryTagId: Int?,
    val giveawayList: List<GiveAwayItem>?,
    val warrantyExtensionList: List<WarrantyExtensionItem>?,
    val goodsImage: String,
    val goodsName: String,
    val isAvailable: Boolean,
    val isCollected: Boolean,
    val isPutOnSale: Boolean,
    val isSelected: Boolean,
    val masterBizType: Int,
    val minPurchaseTag: String?,
    val originPrice: String?,
    val price: String,
    val promotionTag: String?,
    val purchaseLimitVO: SettlementPurchaseLimitVO?,
    val quantity: Int,
    val skuId: Long,
    val spuId: Long,
    val sevenDaysReturn: Boolean = false,
    val stockQuantity: Int,
    val stockStatus: Boolean,
    val storeId: Long,
    val storeType: Int?,
    val warrantyExtension: WarrantyExtensionItem?,
    val weight: Double
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<SettleGoodsItem> {
        /**
         * Kotlin evaluates arguments left to right, so each read below consumes the parcel in
         * parameter order. The !! reads assume the writer stored non-null strings for brandId,
         * goodsImage, goodsName and price. In the nullable-int pattern, the first readInt is the
         * flag and the second readInt is the value.
         */
        override fun createFromParcel(ins: Parcel): SettleGoodsItem {
            return SettleGoodsItem(
                ins.readString()!!,
                ins.createStringArrayList(),
                ins.readInt(),
                if (ins.readInt() == 0) null else ins.readInt(),
                if (ins.readInt() == 0) null else {
                    // Count written by writeToParcel; a count of 0 yields an empty list, which
                    // stays distinct from the null case signalled by flag 0.
                    val count = ins.readInt()
                    val list = ArrayList<GiveAwayItem>(count)
                    repeat(count) {
                        list.add(GiveAwayItem.CREATOR.createFromParcel(ins))
                    }
                    list
                },
                if (ins.readInt() == 0) null else {
                    val count = ins.readInt()
                    val list = ArrayList<WarrantyExtensionItem>(count)
                    repeat(count) {
                        list.add(WarrantyExtensionItem.CREATOR.createFromParcel(ins))
                    }
                    list
                },
                ins.readString()!!,
                ins.readString()!!,
                ins.readInt() != 0,
                ins.readInt() != 0,
                ins.readInt() != 0,
                ins.readInt() != 0,
                ins.readInt(),
                ins.readString(),
                ins.readString(),
                ins.readString()!!,
                ins.readString(),
                if (ins.readInt() == 0) null else SettlementPurchaseLimitVO.CREATOR.createFromParcel(ins),
                ins.readInt(),
                ins.readLong(),
                ins.readLong(),
                ins.readInt() != 0,
                ins.readInt(),
                ins.readInt() != 0,
                ins.readLong(),
                if (ins.readInt() == 0) null else ins.readInt(),
                if (ins.readInt() == 0) null else WarrantyExtensionItem.CREATOR.createFromParcel(ins),
                ins.readDouble()
            )
        }

        /**
         * Returns a null-filled array of the requested size, as the Creator contract expects.
         */
        override fun newArray(size: Int): Array<SettleGoodsItem?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Example for a nullable Int: deliveryTagId = 5 writes 1 then 5, while null writes only 0, so
     * the reader's flag check decides whether a second int is consumed.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(brandId)
        // writeStringList handles a null list itself, so no flag is written here, and
        // createStringArrayList reads it back.
        out.writeStringList(categoryIdList)
        out.writeInt(deliveryAttr)
        if (deliveryTagId == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(deliveryTagId)
        }
        if (giveawayList == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(giveawayList.size)
            // Each giveaway writes its own fields inline; the reader calls GiveAwayItem.CREATOR
            // exactly count times to stay aligned with the following fields.
            giveawayList.forEach { it.writeToParcel(out, flags) }
        }
        if (warrantyExtensionList == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(warrantyExtensionList.size)
            warrantyExtensionList.forEach { it.writeToParcel(out, flags) }
        }
        out.writeString(goodsImage)
        out.writeString(goodsName)
        // Booleans are stored as 1 or 0 and read back as value != 0.
        out.writeInt(if (isAvailable) 1 else 0)
        out.writeInt(if (isCollected) 1 else 0)
        out.writeInt(if (isPutOnSale) 1 else 0)
        out.writeInt(if (isSelected) 1 else 0)
        out.writeInt(masterBizType)
        out.writeString(minPurchaseTag)
        out.writeString(originPrice)
        out.writeString(price)
        out.writeString(promotionTag)
        // Only the flag is written when null, so the reader must skip the nested creator on 0.
        if (purchaseLimitVO == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            purchaseLimitVO.writeToParcel(out, flags)
        }
        out.writeInt(quantity)
        out.writeLong(skuId)
        out.writeLong(spuId)
        out.writeInt(if (sevenDaysReturn) 1 else 0)
        out.writeInt(stockQuantity)
        out.writeInt(if (stockStatus) 1 else 0)
        out.writeLong(storeId)
        if (storeType == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(storeType)
        }
        if (warrantyExtension == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            warrantyExtension.writeToParcel(out, flags)
        }
        // weight is the last value, matching the final readDouble in createFromParcel.
        out.writeDouble(weight)
    }
}
