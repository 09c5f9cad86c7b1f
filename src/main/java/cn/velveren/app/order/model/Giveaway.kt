/*
 * Holds one giveaway's name, count and price, all as nullable strings.
 */
package cn.velveren.app.order.model

data class Giveaway(var giveawayName: String?, var giveawayNum: String?, var giveawayPrice: String?)
