/*
 * Holds three optional strings, each defaulting to null, so an instance can be created with no
 * arguments at all.
 */
package cn.velveren.app.home.model

data class AcquireExpire(
    var publishTime: String? = null,
    var acquireExpireStart: String? = null,
    var acquireExpireEnd: String? = null
)
