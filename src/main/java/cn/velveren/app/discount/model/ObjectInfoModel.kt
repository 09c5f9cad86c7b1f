package cn.velveren.app.discount.model

/**
 * 对象信息。召回对象中商品的信息内
 * 品牌/分类/商品
 * @property product 商品列表
 * @property store 门店列表
 * @property category 分类列表
 * @property brand 品牌列表
 */
data class ObjectInfoModel(
    val product: List<ObjectInformation>?,
    val store: List<ObjectInformation>?,
    val category: List<ObjectInformation>?,
    val brand: List<ObjectInformation>?
)
