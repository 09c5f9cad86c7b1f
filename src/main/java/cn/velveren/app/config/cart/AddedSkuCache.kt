package cn.velveren.app.config.cart

/**
 * The goods (by spu id) added to the cart in this run: DataReportHelper reports a first add and later appends apart.
 */
object AddedSkuCache {
    val addedSkus = mutableSetOf<Long>()
}
