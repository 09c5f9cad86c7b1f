/*
 * Wraps a nullable list of template results; null is distinct from empty.
 */
package cn.velveren.app.coupon.model

data class CouponTemplateResults(val templateResults: List<TemplateResultsModel>?)
