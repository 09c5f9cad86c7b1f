/*
 * Mutable holder of three required expiry strings: type, start and end.
 */
package cn.velveren.app.home.model

data class UseExpire(

    var useExpireType: String,
    var useExpireStart: String,
    var useExpireEnd: String,
)
