package cn.velveren.app.setting.feedback.model

/**
 * 用户反馈意见
 */
data class FeedbackEntity(
    val phone: String,
    val content: String,
    val photo: String,
    val userId: String
)
