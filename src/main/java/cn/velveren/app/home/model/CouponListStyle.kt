/*
 * Holds one coupon template record as mutable properties, with nested DetailsBean and ExtendBean
 * parts plus paging and daily-limit counts.
 */
package cn.velveren.app.home.model

/**
 * Callers must pass details, extend and operateList, which have no defaults; each may be null. The
 * Any? fields accept values of any type.
 */
data class CouponListStyle(
    var templateId: String = "",
    var name: String = "",
    var nameEn: String = "",
    var sourceType: Int = 0,
    var details: DetailsBean?,
    var extend: ExtendBean?,
    var couponType: String = "",
    var subCouponType: Int = 0,
    var ruleId: Any? = null,
    var status: String = "",
    var createTime: String = "",
    var updateTime: Any? = null,
    var version: String = "",
    var receiveStatus: Any? = null,
    var adaptUserTypeDescId: Any? = null,
    var pageNum: Int = 0,
    var pageSize: Int = 0,
    var time: String = "",
    var currentCount: String = "",
    var dailyLimitCount: Int = 0,
    var personDailyLimitCount: Int = 0,
    var key: String = "",
    var id: String = "",
    var operateList: List<*>?
)
