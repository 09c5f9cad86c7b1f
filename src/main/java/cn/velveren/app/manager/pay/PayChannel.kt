/*
 * Maps each payment channel to its string value. fromChannel does the reverse lookup and returns
 * WALMART for any string it doesn't recognize.
 */
package cn.velveren.app.manager.pay

enum class PayChannel(val value: String) {
    ALI("alipay"), //阿里支付
    WECHAT("wechat"), //微信支付
    UNION("china_unionpay"), //银联支付
    WALMART("sam_coupon"), //会员卡支付
    TRANS("offline_transfer"), //线下支付
    MIDAS("midas");//腾讯米大师支付

    companion object {
        fun fromChannel(channel: String) = when (channel) {
            ALI.value -> ALI
            WECHAT.value -> WECHAT
            UNION.value -> UNION
            WALMART.value -> WALMART
            TRANS.value -> TRANS
            MIDAS.value -> MIDAS
            else -> WALMART
        }
    }
}
