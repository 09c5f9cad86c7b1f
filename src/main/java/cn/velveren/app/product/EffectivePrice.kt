package cn.velveren.app.product

import cn.velveren.app.model.PriceInfo

/**
 * The price a buyer pays: a non-zero lock price wins, else the sales price, else 0.
 */
fun getEffectivePrice(priceInfo: List<PriceInfo>?): Long {
    val list = priceInfo ?: return 0L
    val lockPrice = list.lastOrNull { it.priceType == PriceType.LOCK_PRICE.value }?.price
    if (lockPrice != null && lockPrice != 0L) {
        return lockPrice
    }
    return list.firstOrNull { it.priceType == PriceType.SALES_PRICE.value }?.price ?: 0L
}
