/*
 * Carries one cart floor's counts, delivery and freight text, grouped goods lists, store pickup
 * info and weight data, and moves it across Android Parcels. writeToParcel and
 * CREATOR.createFromParcel must handle fields in the same order, because a Parcel stores values by
 * position, not by name. Each nullable value starts with an int flag, 0 for null and 1 for
 * present. Lists also carry an element count. getGiveAwayList builds one list from the giveaways
 * of every promotion group.
 */
package cn.velveren.app.cart.model

import android.os.Parcel
import android.os.Parcelable
import cn.velveren.app.model.GiveAwayListItem
import cn.velveren.app.model.GoodsItem
import cn.velveren.app.selectaddress.model.StoreRequestInfoModel

/**
 * Nullable lists are encoded so that null and empty stay different after a Parcel round trip.
 */
data class CartGoodsFloorInfoItem(
    /** 楼层优惠券数量 */
    val couponNum: Int,
    /** 楼层商品件数 */
    val quantity: Int,
    /** 配送内容 */
    val deliveryDesc: String,
    /** 运费提示 */
    val freightTip: String,
    /** 配送方式 */
    val deliveryType: Int,
    val deliveryTypeNum: Int,
    /** 楼层id */
    val floorId: Int,
    /** 楼层名称 */
    val floorName: String,
    /** 普通商品list */
    val normalGoodsList: List<GoodsItem>?,
    /** 促销分组 */
    val promotionFloorGoodsList: List<PromotionFloorListItem>?,
    /** 缺货商品list */
    val outOfStockGoodsList: List<GoodsItem>?,
    /** 库存不足商品list */
    val shortageStockGoodsList: List<GoodsItem>?,
    /** 商品全部缺货 */
    val allOutOfStockGoodsList: List<GoodsItem>?,
    /** 自提等相关信息 */
    val storeInfo: StoreRequestInfoModel?,
    /** 总重量 */
    val weight: String,
    /** 是否超重 */
    val isOverWeight: Boolean?,
    /** 重量阈值 */
    val weightThreshold: Long?,
    ) : Parcelable {

    /**
     * Appends giveaways group by group, keeping group order. A null promotion list, or a group
     * whose giveawayList is null or empty, adds nothing, so the result is never null. For example,
     * groups holding 2, null and 1 giveaways give 3 items.
     */
    fun getGiveAwayList(): List<GiveAwayListItem> {
        val giveAwayList = arrayListOf<GiveAwayListItem>()
        promotionFloorGoodsList?.forEach {
            val items = it.giveawayList ?: arrayListOf()
            if (items.isNotEmpty()) {
                giveAwayList.addAll(items)
            }
        }
        return giveAwayList
    }

    /**
     * Reads each field in the order writeToParcel writes it. Reordering one side shifts every
     * later read onto the wrong data.
     */
    companion object CREATOR : Parcelable.Creator<CartGoodsFloorInfoItem> {
        override fun createFromParcel(parcel: Parcel): CartGoodsFloorInfoItem {
            return CartGoodsFloorInfoItem(
                couponNum = parcel.readInt(),
                quantity = parcel.readInt(),
                deliveryDesc = parcel.readString()!!,
                freightTip = parcel.readString()!!,
                deliveryType = parcel.readInt(),
                deliveryTypeNum = parcel.readInt(),
                floorId = parcel.readInt(),
                floorName = parcel.readString()!!,
                normalGoodsList = if (parcel.readInt() == 0) null else MutableList(parcel.readInt()) { GoodsItem.CREATOR.createFromParcel(parcel) },
                promotionFloorGoodsList = if (parcel.readInt() == 0) null else MutableList(parcel.readInt()) { PromotionFloorListItem.CREATOR.createFromParcel(parcel) },
                outOfStockGoodsList = if (parcel.readInt() == 0) null else MutableList(parcel.readInt()) { GoodsItem.CREATOR.createFromParcel(parcel) },
                shortageStockGoodsList = if (parcel.readInt() == 0) null else MutableList(parcel.readInt()) { GoodsItem.CREATOR.createFromParcel(parcel) },
                allOutOfStockGoodsList = if (parcel.readInt() == 0) null else MutableList(parcel.readInt()) { GoodsItem.CREATOR.createFromParcel(parcel) },
                storeInfo = if (parcel.readInt() == 0) null else StoreRequestInfoModel.CREATOR.createFromParcel(parcel),
                weight = parcel.readString()!!,
                isOverWeight = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                weightThreshold = if (parcel.readInt() == 0) null else parcel.readLong(),
            )
        }

        /**
         * Returns a null-filled array of the requested size.
         */
        override fun newArray(size: Int): Array<CartGoodsFloorInfoItem?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * 0 marks no special contents, such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The flags are passed on unchanged to every nested item's writeToParcel.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(couponNum)
        out.writeInt(quantity)
        out.writeString(deliveryDesc)
        out.writeString(freightTip)
        out.writeInt(deliveryType)
        out.writeInt(deliveryTypeNum)
        out.writeInt(floorId)
        out.writeString(floorName)
        // A null list writes only the 0 flag. An empty list writes 1 and then a count of 0.
        if (normalGoodsList == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(normalGoodsList.size)
            for (loop in normalGoodsList) {
                loop.writeToParcel(out, flags)
            }
        }
        if (promotionFloorGoodsList == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(promotionFloorGoodsList.size)
            for (loop in promotionFloorGoodsList) {
                loop.writeToParcel(out, flags)
            }
        }
        if (outOfStockGoodsList == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(outOfStockGoodsList.size)
            for (loop in outOfStockGoodsList) {
                loop.writeToParcel(out, flags)
            }
        }
        if (shortageStockGoodsList == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(shortageStockGoodsList.size)
            for (loop in shortageStockGoodsList) {
                loop.writeToParcel(out, flags)
            }
        }
        if (allOutOfStockGoodsList == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(allOutOfStockGoodsList.size)
            for (loop in allOutOfStockGoodsList) {
                loop.writeToParcel(out, flags)
            }
        }
        if (storeInfo == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // storeInfo has no count, only the flag followed by its own fields.
            storeInfo.writeToParcel(out, flags)
        }
        out.writeString(weight)
        if (isOverWeight == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The boolean is stored as int 1 or 0 after the presence flag.
            out.writeInt(if (isOverWeight) 1 else 0)
        }
        if (weightThreshold == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(weightThreshold)
        }
    }
}
