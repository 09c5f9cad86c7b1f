package cn.velveren.app.message.model

/** A goods subscription (stock or price reminder); extra holds title, image, price, isPutOnSale, beltImage. */
class MessageGoodsItem(
    val id: Long = 0,
    val type: String = "",
    val spuId: Long? = null,
    val storeId: Long? = null,
    val exceptedPrice: Long? = null,
    val status: String = "",
    val extra: Map<String, Any> = emptyMap()
)
