/*
 * Holds the content of one rendered element in a single mutable data class: lists of goods,
 * coupons, categories, slider items and news, plus text fields in plain and En-suffixed pairs,
 * links, colors, images and video settings. Nearly every property is nullable, so code that reads
 * this class must handle null for each one.
 */
package cn.velveren.app.home.model

import cn.velveren.app.model.GoodsItem

/**
 * Only autoPlay has a default, so every call site must pass all the other arguments.
 * sliderItemList is the only non-nullable property. autoPlay defaults to false but still accepts
 * null. All properties are var and take part in the generated equals and hashCode, so changing one
 * after the object is used as a hash key breaks lookups.
 */
data class RenderContent (
    // 背景图片
    var backgroundImage: BackgroundImage?,
    // 子元素列表
    var originalItemList: List<OriginalItem>?,
    // 背景素材
    var backgroundFile: BackgroundFile?,
    // 热区列表
    var hotZoneValue: List<HotZoneValue>?,
    // 商品列表
    var goodsList: List<GoodsItem>?,
    // 列表类型的优惠券
    var couponList: List<CouponItem>?,
    // 分类
    var categories: List<Categories>?,
    // 轮播菜单
    var sliderItemList: List<SliderItem>,
    // 快讯
    var newsList: List<NewsExpress>?,
    var richTextContent: String?,
    var richTextEnContent: String?,
    // 基础组件元素
    var imgTitle: String?,
    var actSubTitleEn: String?,
    var titleEn: String?,
    var link: Link?,
    var imgTitleEn: String?,
    var imgSubTitleEn: String?,
    var actTitle: String?,
    var imgSubTitle: String?,
    var title: String?,
    var imgSrc: String?,
    var actSubTitle: String?,
    var actTitleEn: String?,
    var imgage: BackgroundImage?,
    var bgImage: BackgroundImage?,
    var imgSubTitleColor: BackgroundColor?,
    var titleColor: BackgroundColor?,
    var titleButtonBgColor: BackgroundColor?,
    var actTitleColor: BackgroundColor?,
    var actShow: Boolean?,
    var imgCitationColor: BackgroundColor?,
    var actLink: Link?,
    var backgroundColor: BackgroundColor?,
    var titleButtonColor: BackgroundColor?,
    var titleImage: BackgroundImage?,
    var actSubTitleColor: BackgroundColor?,
    var actBgImgage: BackgroundImage?,
    var titleButton: String?,
    var titleButtonEn: String?,
    var imgCitationEn: String?,
    var imgBackgroundColor: BackgroundColor?,
    var imgTitleColor: BackgroundColor?,
    var actBackgroundColor: BackgroundColor?,
    var imgCitation: String?,
    var custom: String?,
    var cover: BackgroundImage?,
    var padding: String?,
    var videoSrc: String?,
    var scale: String?,
    var coverType: String?,
    var autoPlay: Boolean? = false,
    var videoMode: String?,
    var borderColor: BackgroundColor?,
    var borderSwitch: Boolean?,
    var fullShow: Boolean?,
)
