/*
 * Turns each cart floor into a flat list of typed rows for a list adapter, and tracks goods
 * selection across those rows. buildItems appends rows for one floor in a fixed order: delivery
 * row, normal goods, promotion groups, out-of-stock, shortage and all-out-of-stock goods. It then
 * puts a floor header in front of them. While building, it records delivery info from floor 1,
 * refills shortageGoodsList and caches floor 7 rows, which buildInvalidGoodsList and getSpuIds
 * read later. resetSelection must run on the final combined row list before getSelectedGoodsMap or
 * isAllSelected, because it fills goodsIndexMap and goodsList. All state lives in this singleton,
 * so it persists until it is overwritten or cleared.
 */
package cn.velveren.app.cart.adapter

import cn.velveren.app.cart.model.CartCommonTypeItem
import cn.velveren.app.cart.model.CartGoodsFloorInfoItem
import cn.velveren.app.cart.model.CartGoodsInvalidListItem
import cn.velveren.app.cart.model.PickUpSiteInfoVO
import cn.velveren.app.cart.model.PromotionGoodsModel
import cn.velveren.app.model.GoodsItem

object CartSelectionManager {
    var pickUpSiteInfo: PickUpSiteInfoVO? = null
    /**
     * When this is 2, buildItems skips the floor 1 delivery row and the floor 1 out-of-stock
     * block.
     */
    var displayMode: Int = 1
    var deliveryType = 0
    /**
     * Written only by saveDeliveryInfo (floor 1 builds) and resetDeliveryTypeNum.
     */
    var deliveryTypeNum = 0
        private set

    val shortageGoodsList = mutableListOf<GoodsItem>()
    /**
     * Keys are row positions in the list last passed to resetSelection, so they go stale if that
     * list is reordered without calling it again.
     */
    val goodsIndexMap = HashMap<Int, GoodsItem>()
    val goodsList = mutableListOf<GoodsItem>()
    /**
     * Holds the floor 7 normal-goods rows from the latest floor 7 build, in row order.
     */
    private val floorSevenItems = mutableListOf<CartCommonTypeItem>()

    fun resetDeliveryTypeNum() {
        deliveryTypeNum = 0
    }

    fun buildItems(floorInfo: CartGoodsFloorInfoItem): List<CartCommonTypeItem> {
        val items = mutableListOf<CartCommonTypeItem>()

        // Example: a floor 1 build with deliveryTypeNum 1 adds a type 9 delivery row, and any
        // other value gives type 8.
        if (floorInfo.floorId == 1 && displayMode != 2) {
            saveDeliveryInfo(floorInfo)
            val type = if (floorInfo.deliveryTypeNum == 1) 9 else 8
            items += CartCommonTypeItem(type, goodsItem = null, carGoodsListItem = floorInfo, itemBgColor = 1)
        }

        // Clearing first means rebuilding floor 7 replaces the cache instead of appending
        // duplicate rows.
        if (floorInfo.floorId == 7) floorSevenItems.clear()
        // Floor 1 goods become type 14 rows with goodsType 1. Floor 7 goods become type 15 rows
        // and are also cached. Goods on any other floor become type 14 rows with the default
        // goodsType.
        floorInfo.normalGoodsList?.takeIf { it.isNotEmpty() }?.let { goodsList ->
            goodsList.forEach { goods ->
                if (floorInfo.floorId == 1) {
                    items += CartCommonTypeItem(
                        14,
                        goodsItem = goods,
                        carGoodsListItem = floorInfo,
                        itemBgColor = 1,
                        goodsType = 1
                    )
                    return@forEach
                }
                if (floorInfo.floorId == 7) {
                    val item = CartCommonTypeItem(
                        15,
                        goodsItem = goods,
                        carGoodsListItem = floorInfo,
                        itemBgColor = 1
                    )
                    floorSevenItems += item
                    items += item
                    return@forEach
                }
                items += CartCommonTypeItem(
                    14,
                    goodsItem = goods,
                    carGoodsListItem = floorInfo,
                    itemBgColor = 1
                )
            }
        }

        // Each campaign yields a type 10 header, one type 14 row per goods and an optional type 17
        // gift row. The footprint goodsType is 0 for the header, or 2 for its rows, on floor 1,
        // and 6 everywhere else. A null isReachThreshold is treated as false.
        floorInfo.promotionFloorGoodsList?.takeIf { it.isNotEmpty() }?.forEach { campaign ->
                val footprintType = if (floorInfo.floorId == 1) 0 else 6
                items += CartCommonTypeItem(
                    10,
                    goodsItem = null,
                    carGoodsListItem = floorInfo,
                    itemBgColor = 3,
                    goodsType = footprintType,
                    promotionGoodsModel = PromotionGoodsModel(
                        tag = campaign.tag,
                        description = campaign.description,
                        promotionId = campaign.promotionId,
                        giveawayList = campaign.giveawayList,
                        isReachThreshold = campaign.isReachThreshold ?: false
                    )
                )
                campaign.promotionGoodsList.forEach {
                    val footprintType = if (floorInfo.floorId == 1) 2 else 6
                    items += CartCommonTypeItem(
                        14,
                        goodsItem = it,
                        carGoodsListItem = floorInfo,
                        itemBgColor = 3,
                        goodsType = footprintType)
                }

                // 有赠品时追加赠品信息行
                if (!campaign.giveawayList.isNullOrEmpty()) {
                    val footprintType = if (floorInfo.floorId == 1) 2 else 6
                    items += CartCommonTypeItem(
                        17,
                        goodsItem = null,
                        carGoodsListItem = floorInfo,
                        itemBgColor = 3,
                        goodsType = footprintType,
                        promotionGoodsModel = PromotionGoodsModel(
                            tag = campaign.tag,
                            description = campaign.description,
                            promotionId = campaign.promotionId,
                            giveawayList = campaign.giveawayList,
                            isReachThreshold = campaign.isReachThreshold ?: false
                        )
                    )
                }
        }
        // Only floor 1 shows the out-of-stock section: a type 11 divider, then type 14 rows with
        // goodsType 3.
        if (floorInfo.floorId == 1 && !floorInfo.outOfStockGoodsList.isNullOrEmpty() && displayMode != 2) {
            items += CartCommonTypeItem(11, goodsItem = null, carGoodsListItem = floorInfo, itemBgColor = 2)
            floorInfo.outOfStockGoodsList.forEach { goods ->
                items += CartCommonTypeItem(
                    14,
                    goodsItem = goods,
                    carGoodsListItem = floorInfo,
                    itemBgColor = 2,
                    goodsType = 3)
            }
        }
        // 库存不足商品
        floorInfo.shortageStockGoodsList?.takeIf { it.isNotEmpty() }?.let { goodsList ->
            items += CartCommonTypeItem(
                18,
                goodsItem = null,
                carGoodsListItem = floorInfo,
                itemBgColor = 2
            )
            // The shared list is cleared only when this floor has shortage goods, so a floor
            // without them leaves the previous contents in place.
            CartSelectionManager.shortageGoodsList.clear()
            goodsList.forEach { goods ->
                CartSelectionManager.shortageGoodsList.add(goods)
                items += CartCommonTypeItem(
                    14,
                    goodsItem = goods,
                    carGoodsListItem = floorInfo,
                    itemBgColor = 2,
                    goodsType = 4)
            }
        }
        // These rows are type 15 like floor 7 goods, but they are not added to floorSevenItems, so
        // the invalid-goods helpers ignore them.
        floorInfo.allOutOfStockGoodsList?.takeIf { it.isNotEmpty() }?.let { goodsList ->
            items += CartCommonTypeItem(13, goodsItem = null, carGoodsListItem = floorInfo, itemBgColor = 1)
            floorInfo.allOutOfStockGoodsList.forEach { goods ->
                items += CartCommonTypeItem(
                    15,
                    goodsItem = goods,
                    carGoodsListItem = floorInfo,
                    itemBgColor = 1,
                    goodsType = 5)
            }
        }

        // A floor that produced no rows returns an empty list with no header. Example: floor 3
        // with two normal goods returns [header type 3, 14, 14], and floor 9 gets a type 7 header.
        if (items.isNotEmpty()) {
            val header = CartCommonTypeItem(
                type = mapFloorIdToType(floorInfo.floorId),
                goodsItem = null,
                carGoodsListItem = floorInfo,
                itemBgColor = 1
            )
            items.add(0, header)
        }
        return items
    }


    /**
     * A null item leaves the stored delivery values unchanged.
     */
    private fun saveDeliveryInfo(item: CartGoodsFloorInfoItem?) {
        item?.let {
            deliveryType = it.deliveryType
            deliveryTypeNum = it.deliveryTypeNum
        }
    }

    /**
     * Builds request entries from the cached floor 7 rows, skipping rows that have no goods, so
     * the result may be shorter than the cache.
     */
    fun buildInvalidGoodsList(): List<CartGoodsInvalidListItem> {
        val invalidList = mutableListOf<CartGoodsInvalidListItem>()
        floorSevenItems.forEach { item ->
            val goods = item.goodsItem ?: return@forEach
            invalidList.add(
                CartGoodsInvalidListItem(
                    quantity = goods.quantity,
                    skuId = goods.skuId,
                    spuId = goods.spuId,
                    storeId = goods.storeId
                )
            )
        }
        return invalidList
    }

    fun placeholderItems(): MutableList<CartCommonTypeItem> {
        // One type 16 row with no goods and no floor, used as a stand-alone list.
        return mutableListOf(CartCommonTypeItem(16, null, null))
    }

    /**
     * Returns true when goodsList is empty, because all() holds on an empty list.
     */
    fun isAllSelected(): Boolean {
        return goodsList.all { it.isSelected }
    }

    /**
     * Rows without goods, and goods with stockQuantity of 0 or less, count as selected. An empty
     * list, or one with no normal-goods rows, gives false.
     */
    fun isSelectAllChecked(mDataList: List<CartCommonTypeItem>): Boolean {
        if (mDataList.isEmpty()) return false
        val normalItems = mDataList.filter { it.isNormalGoodsWhenAddSelectAll() }
        if (normalItems.isEmpty()) return false
        return normalItems.all { item ->
            val goods = item.goodsItem ?: return@all true
            if (goods.stockQuantity <= 0) true else goods.isSelected
        }
    }

    /**
     * Every row that carries goods is indexed and deselected, not only the normal-goods rows.
     */
    fun resetSelection(mDataList: List<CartCommonTypeItem>) {
        goodsList.clear()
        goodsIndexMap.clear()

        mDataList.forEachIndexed { index, item ->
            val goods = item.goodsItem
            if (goods != null) {
                goodsIndexMap[index] = goods
                goodsIndexMap[index]?.isSelected = false
                goodsList.add(goods)
            }
        }
    }

    /**
     * Changes only rows that pass isNormalGoodsWhenAddSelectAll. Out-of-stock and other rows keep
     * their state.
     */
    fun setNormalGoodsSelected(mDataList: List<CartCommonTypeItem>, isSelected: Boolean) {
        mDataList.forEach { item ->
            if (item.isNormalGoodsWhenAddSelectAll()) {
                item.goodsItem?.isSelected = isSelected
            }
        }
    }



    /**
     * Returns a new map, so callers can change it without touching goodsIndexMap.
     */
    fun getSelectedGoodsMap(): HashMap<Int, GoodsItem> {
        val map = HashMap<Int, GoodsItem>()
        goodsIndexMap.forEach { (key, value) ->
            if (value.isSelected) {
                map[key] = value
            }
        }
        return map
    }
    /**
     * Only an argument of 1 returns the delivery type stored from floor 1; every other value gives
     * 0.
     */
    fun getDeliveryTypeFor(deliveryType: Int): Int = when (deliveryType) {
        1 -> this.deliveryType
        else -> 0
    }

    /**
     * The array is sized to the cache, so rows without goods leave trailing zeros after the filled
     * entries.
     */
    fun getSpuIds(): LongArray {
        val spuIds = LongArray(floorSevenItems.size)
        var index = 0
        floorSevenItems.forEach { item ->
            val goods = item.goodsItem ?: return@forEach
            spuIds[index++] = goods.spuId
        }
        return spuIds
    }

    // 楼层ID 1~6 与 12 直接作为头部类型，其余归为 7
    private fun mapFloorIdToType(floorId: Int): Int = when (floorId) {
        1, 2, 3, 4, 5, 6, 12 -> floorId
        else -> 7
    }

}
