/*
 * Flattens one self-pick floor into rows for CartSelfPickGoodsAdapter, in three groups in this
 * order: normal goods, promotion groups, then out-of-stock goods. Each CartCommonTypeItem carries
 * a type code that the adapter maps to a holder, the goods item or null, the floor, and further
 * numeric arguments. Null or empty lists add no rows, so a floor without goods gives an empty
 * list.
 */
package cn.velveren.app.cart.adapter

import cn.velveren.app.cart.model.CartCommonTypeItem
import cn.velveren.app.cart.model.CartGoodsFloorInfoItem
import cn.velveren.app.cart.model.PromotionGoodsModel

fun buildFloorItems(selfPickFloorInfoItem: CartGoodsFloorInfoItem): List<CartCommonTypeItem> {
    val floorItems = mutableListOf<CartCommonTypeItem>()
    selfPickFloorInfoItem.normalGoodsList?.let {
        if (it.isNotEmpty()) {
            // Floor 7 gets a title row of its own
            if (selfPickFloorInfoItem.floorId == 7) {
                floorItems += CartCommonTypeItem(
                    selfPickFloorInfoItem.floorId,
                    null,
                    selfPickFloorInfoItem,
                    1
                )
            }
            it.forEach { listData ->
                if (selfPickFloorInfoItem.floorId == 7) {
                    floorItems += CartCommonTypeItem(
                        15,
                        listData,
                        selfPickFloorInfoItem,
                        1
                    )
                } else {
                    floorItems += CartCommonTypeItem(
                        14,
                        listData,
                        selfPickFloorInfoItem,
                        1,
                        1
                    )
                }
            }
        }
    }
    selfPickFloorInfoItem.promotionFloorGoodsList?.let {
        if (it.isNotEmpty()) {
            it.forEach {
                // The header style is 0 on floor 1 and 6 on every other floor; for example,
                // floorId 3 gives 6.
                val floorStyle = when (selfPickFloorInfoItem.floorId) {
                    1 -> {
                        0
                    }
                    else -> {
                        6
                    }
                }
                // Each promotion group emits a type 10 header, then each of its goods as type 14,
                // then one type 17 gift row when giveawayList is not empty; a group with 2 goods
                // and gifts gives 4 rows.
                floorItems += CartCommonTypeItem(
                    10,
                    null,
                    selfPickFloorInfoItem,
                    3,
                    floorStyle,
                    PromotionGoodsModel(
                        it.tag,
                        it.description,
                        it.promotionId,
                        it.giveawayList,
                        it.isReachThreshold ?: false
                    )
                )

                it.promotionGoodsList.forEach { goodsListData ->
                    val style = when (selfPickFloorInfoItem.floorId) {
                        1 -> {
                            2
                        }
                        else -> {
                            6
                        }
                    }

                    floorItems += CartCommonTypeItem(
                        14,
                        goodsListData,
                        selfPickFloorInfoItem,
                        3,
                        style
                    )
                }

                // The gift row carries the same PromotionGoodsModel data as the group header, with
                // a null isReachThreshold taken as false.
                it.giveawayList?.let { giveawayList ->
                    if (giveawayList.isNotEmpty()) {
                        val style = when (selfPickFloorInfoItem.floorId) {
                            1 -> {
                                2
                            }
                            else -> {
                                6
                            }
                        }
                        // 贈品清單
                        floorItems += CartCommonTypeItem(
                            17,
                            null,
                            selfPickFloorInfoItem,
                            3,
                            style,
                            PromotionGoodsModel(
                                it.tag,
                                it.description,
                                it.promotionId,
                                it.giveawayList,
                                it.isReachThreshold ?: false
                            )
                        )
                    }
                }
            }
        }
    }
    selfPickFloorInfoItem.allOutOfStockGoodsList?.let {
        if (it.isNotEmpty()) {
            // The out-of-stock title is type 13, which lands in the adapter's else branch; each
            // goods item after it is typed 15 with 5 as its last argument.
            floorItems += CartCommonTypeItem(
                13,
                null,
                selfPickFloorInfoItem,
                1
            )

            it.forEach { listData ->
                floorItems += CartCommonTypeItem(
                    15,
                    listData,
                    selfPickFloorInfoItem,
                    1,
                    5
                )
            }
        }
    }
    // The adapter shows the rows in exactly the order they were added here.
    return floorItems
}
