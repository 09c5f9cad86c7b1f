package cn.velveren.app.home.model

/**
 * 其它样子的Bean对象
 */
data class TopicRecommendContent(
    val contentId: String,
    val contentTitle: String,
    val id: String,
    val img: String,
    val imgHeight: Int,
    val imgWidth: Int,
    val newPrice: String,
    val oldPrice: String,
    val routeType: Any,
    val tags: List<String>,
    val title: String,
    val type: String,
    val url: String,
    val style: Int
)
