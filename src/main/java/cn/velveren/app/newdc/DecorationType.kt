/*
 * Enumerates the kinds of decoration content.
 */
package cn.velveren.app.newdc

/**
 * 装修类型枚举
 */
enum class DecorationType {
    RECOMMEND,
    GOODS,
    COUPON,
    DECORATION
}
