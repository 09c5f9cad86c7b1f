package cn.velveren.app.discount.model

/**
 * 具体到商品/品牌/分类的信息
 * @property id ID
 * @property name 名称
 * @property url 图标Url
 */
data class ObjectInformation(
    val id:Long?,
    val name: String?,
    val url: String? =""
)
