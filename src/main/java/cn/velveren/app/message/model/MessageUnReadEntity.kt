package cn.velveren.app.message.model

/** The unread counts of the message centre's four categories. */
data class MessageUnReadEntity(
    val arrive: Int = 0,
    val coupon: Int = 0,
    val deprecite: Int = 0,
    val order: Int = 0
)
