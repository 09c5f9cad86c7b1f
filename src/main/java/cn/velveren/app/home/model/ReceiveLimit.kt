/*
 * Holds three required, mutable limit counts stored as strings rather than numbers.
 */
package cn.velveren.app.home.model

data class ReceiveLimit(
    var personDailyLimitCount: String,
    var personLimitCount: String,
    var dailyLimitCount: String
)
