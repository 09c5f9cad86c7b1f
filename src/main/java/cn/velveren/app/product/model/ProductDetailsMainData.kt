/*
 * Carries the data for a product details page, mostly as strings, including flags, duty text and
 * booking countdowns.
 */
package cn.velveren.app.product.model

/**
 * Only live and promotion have defaults (empty lists), so every other field must be passed in.
 * Flags such as isDown and advanceType are strings, so callers compare them as text, not booleans.
 */
data class ProductDetailsMainData(
    var adImages: String,
    var money : String,
    var type : String,
    var title: String,
    var content: String,
    var coupon: String,
    var live: List<DetailsLive> = arrayListOf(),
    var promotion:List<ProductPromotion> = arrayListOf(),
    var addressObj: DetailsAddressObj,
    var imageTexts: List<String>,
    var parameter: List<DetailsParameter>,
    var rule: String,
    var shoppingCarNum: String,
    var isDown: String,//是否已经下架
    var importDuty: String,//进口税
    var dutyTit:  String,//进口税，内容
    var advanceType: String,//预约商品标识
    var advanceTime:  String,//预约开始时间
    var advanceCountdown:  String,//距离预约开始的时间
    var advanceEndCountdown:  String,//距离预约结束的时间
    var aftermarket: String,//	售后服务
    var goodsNotiType: String,//	商品详情页取货链接类型
)
