/*
 * Pairs a per-person daily limit count, kept as a string, with an optional condition and an
 * optional discount.
 */
package cn.velveren.app.home.model

data class HomePromotion(
        var personDailyLimitCount: String,
        var condition: Condition?,
        var discount: Discount?
)
