package cn.velveren.app.message.model

/** A system message; its content's extra holds the goods fields (spuId, storeId, title, image, priceInfo ...). */
class MessageItem(
    val messageId: String = "",
    val type: Int = 0,
    val title: String = "",
    val time: Long = 0,
    val content: Content = Content()
) {
    class Content(
        val text: String = "",
        val picUrl: String? = null,
        val jumpUrl: String? = null,
        val extra: Map<String, Any>? = null
    )
}
