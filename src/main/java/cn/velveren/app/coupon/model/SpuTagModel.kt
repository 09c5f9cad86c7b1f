package cn.velveren.app.coupon.model

/**
 * 标签
 * tagId    标签Id
 * image    标签图片
 * title    标签文案
 * tagPlace 标签位置
 */
data class SpuTagModel(val image: String, val tagId: Long, val title: String, val tagPlace: Int)
