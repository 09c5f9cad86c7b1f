package cn.velveren.app.config

/** The spu ids added to the cart in this run: the first add of each is reported as first_add_to_cart. */
object CartSkuRecord {
    val recordedIds = mutableSetOf<Long>()
}
