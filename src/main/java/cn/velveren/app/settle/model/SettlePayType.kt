/*
 * Payment option offered at settlement, read from JSON with Gson. The wire field "channel" fills
 * payType and "subSaasId" fills subSaasId. isSelect is mutable so a chosen option can be marked
 * after parsing.
 */
package cn.velveren.app.settle.model

import com.google.gson.annotations.SerializedName

/**
 * Gson can't call this constructor because it has no no-arg form, so an absent isSelect or
 * sortIndex ends up false or 0 from JVM field defaults, not from these Kotlin defaults.
 */
data class SettlePayType (
        // 支付方式
        @SerializedName("channel")
        val payType : String,
        // saas id
        @SerializedName("subSaasId")
        val subSaasId : String,
        // 标题
        val title : String,
        // 副标题
        val subTitle : String,
        // 图标
        val image : String,
        // 是否选中
        var isSelect : Boolean = false,
        // 排序
        val sortIndex : Int = 0
){
    /**
     * Known channel strings a payType value can hold.
     */
    companion object {
        // 微信支付
        const val TYPE_CHINA_WECHAT = "wechat"
        // 支付宝支付
        const val TYPE_ALIPAY = "alipay"
        // 山姆券
        const val TYPE_SAM_COUPON = "sam_coupon"
        // 银联支付
        const val TYPE_CHINA_UNIONPAY = "china_unionpay"
        // 线下转账
        const val TYPE_OFFLINE_TRANSFER = "offline_transfer"
    }
}
