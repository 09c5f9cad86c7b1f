/*
 * Holds the cart screen's data (address, banner, goods floors, selected totals, pick-up settings)
 * and passes it between Android components as a Parcelable. Two query methods walk floorInfoList
 * and turn selected goods into GoodsCheckValidModel items. One groups them per floor into
 * pre-settle request entries. The other collects one floor's selections. The Parcel constructor
 * must read fields in exactly the order writeToParcel writes them, and each nullable field is
 * preceded by a 0 or 1 presence flag.
 */
package cn.velveren.app.cart.model

import android.os.Parcel
import android.os.Parcelable

data class CartGoodsListItem(val deliveryAddress: DeliveryAddressItem?,
                             val bannerInfo: BannerInfo?,
                             val floorInfoList: List<CartGoodsFloorInfoItem>?,
                             val selectedAmount: Long,
                             val selectedNumber: Int,
                             val supportPickUp: Int? = 0,
                             val defaultPickUpSite: PickUpSiteInfoVO?): Parcelable {
    /**
     * Builds one request entry per floor from the selected items in the floor's normal list and in
     * every promotion group; out-of-stock goods are not read here. A null floorInfoList yields an
     * empty list.
     */
    fun getPreSettleGoodsVOList(): MutableList<PreSettleCheckGoodsRequestModel> {
        val result = mutableListOf<PreSettleCheckGoodsRequestModel>()
        floorInfoList?.forEach { floorInfoItem ->
            val goodsList = mutableListOf<GoodsCheckValidModel>()
            floorInfoItem.normalGoodsList?.filter { it.isSelected }?.forEach { goodsItem ->
                goodsList.add(GoodsCheckValidModel(goodsItem.isSelected, goodsItem.spuId, goodsItem.storeId, goodsItem.quantity,goodsItem.getWarrantyExtensionSpuIdList()))
            }
            floorInfoItem.promotionFloorGoodsList?.forEach { floorGoodsItem ->
                floorGoodsItem.promotionGoodsList?.filter { it.isSelected }?.forEach { goodsItem ->
                    goodsList.add(GoodsCheckValidModel(goodsItem.isSelected, goodsItem.spuId, goodsItem.storeId, goodsItem.quantity,goodsItem.getWarrantyExtensionSpuIdList()))
                }
            }
            // Floors with no selected goods are skipped, even if they have giveaways; e.g. floor A
            // with two selected items and floor B with none give a single entry, for A.
            if(goodsList.isNotEmpty()) {
                result.add(PreSettleCheckGoodsRequestModel(floorInfoItem.floorId, goodsList, floorInfoItem.getGiveAwayList()))
            }
        }
        return result
    }

    /**
     * Elvis binds tighter than ==, so a null supportPickUp counts as 0 and gives false; only the
     * value 1 gives true.
     */
    fun isSupportPickUp(): Boolean {
        return supportPickUp?:0 == 1
    }


    //获取指定楼层中已选中的商品
    fun getGoodsListOnCheckValid(floorId: Int?) : MutableList<GoodsCheckValidModel> {
        // Unlike getPreSettleGoodsVOList, this also takes selected out-of-stock goods. It returns
        // an empty list when floorId is null or matches no floor, and appends the goods of every
        // floor that shares the id.
        val result = mutableListOf<GoodsCheckValidModel>()
        floorInfoList?.forEach { floorInfoItem ->
            if(floorId != null && floorInfoItem.floorId == floorId ) {
                // A null warrantyExtensionList gives an empty id list, and entries with a null
                // spuId are dropped.
                floorInfoItem.normalGoodsList?.filter { it.isSelected }?.forEach { goodsItem ->
                    result.add(GoodsCheckValidModel(goodsItem.isSelected, goodsItem.spuId, goodsItem.storeId, goodsItem.quantity,goodsItem.warrantyExtensionList?.mapNotNull { it.spuId }?: listOf()))
                }
                floorInfoItem.promotionFloorGoodsList?.forEach { floorGoodsItem ->
                    floorGoodsItem.promotionGoodsList?.filter { it.isSelected }?.forEach { goodsItem ->
                        result.add(GoodsCheckValidModel(goodsItem.isSelected, goodsItem.spuId, goodsItem.storeId, goodsItem.quantity,goodsItem.warrantyExtensionList?.mapNotNull { it.spuId }?: listOf()))
                    }
                }
                floorInfoItem.outOfStockGoodsList?.filter { it.isSelected }?.forEach { goodsItem ->
                    result.add(GoodsCheckValidModel(goodsItem.isSelected, goodsItem.spuId, goodsItem.storeId, goodsItem.quantity,goodsItem.warrantyExtensionList?.mapNotNull { it.spuId }?: listOf()))
                }
            }
        }
        return result
    }

    /**
     * A 0 flag yields null; otherwise the value follows.
     */
    constructor(parcel: Parcel) : this(
        if(parcel.readInt() == 0) {
            null
        } else {
            DeliveryAddressItem.CREATOR.createFromParcel(parcel)
        },
        if(parcel.readInt() == 0) {
            null
        } else {
            BannerInfo.CREATOR.createFromParcel(parcel)
        },
        if(parcel.readInt() == 0) {
            null
        } else {
            // The list arrives as its size followed by that many floor items.
            mutableListOf<CartGoodsFloorInfoItem>().apply {
                repeat(parcel.readInt()) {
                    add(CartGoodsFloorInfoItem.CREATOR.createFromParcel(parcel))
                }
            }
        },
        parcel.readLong(),
        parcel.readInt(),
        if(parcel.readInt() == 0) {
            null
        } else {
            parcel.readInt()
        },
        if(parcel.readInt() == 0) {
            null
        } else {
            PickUpSiteInfoVO.CREATOR.createFromParcel(parcel)
        }
    ) {
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if(deliveryAddress == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            deliveryAddress.writeToParcel(parcel, flags)
        }
        if(bannerInfo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            bannerInfo.writeToParcel(parcel, flags)
        }
        // Null and empty lists differ here: null writes only the 0 flag, while empty writes 1 and
        // then a size of 0.
        if(floorInfoList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(floorInfoList.size)
            floorInfoList.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        parcel.writeLong(selectedAmount)
        parcel.writeInt(selectedNumber)
        if(supportPickUp == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(supportPickUp)
        }
        if(defaultPickUpSite == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            defaultPickUpSite.writeToParcel(parcel, flags)
        }
    }

    /**
     * Named CREATOR so Android finds it as the Parcelable creator; newArray returns an all-null
     * array.
     */
    companion object CREATOR : Parcelable.Creator<CartGoodsListItem> {
        override fun createFromParcel(parcel: Parcel): CartGoodsListItem {
            return CartGoodsListItem(parcel)
        }

        override fun newArray(size: Int): Array<CartGoodsListItem?> {
            return arrayOfNulls(size)
        }
    }
}
