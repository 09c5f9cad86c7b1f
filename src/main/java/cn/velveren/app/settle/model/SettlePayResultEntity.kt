/*
 * Gson-parsed payment result; failCode and failReason also accept the keys code and msg, and
 * payInfo converts through SettlePayInfo.info.
 */
package cn.velveren.app.settle.model

import com.google.gson.annotations.SerializedName

data class SettlePayResultEntity(
    val saasId: String,
    val uid: String,
    /**
     * 支付是否成功
     */
    val isSuccess: Boolean,
    @SerializedName("failCode", alternate = ["code"])
    val failCode: String,
    @SerializedName("failReason", alternate = ["msg"])
    val failReason: String?,
    val orderNo: String,
    val payAmount: Long,
    val interactId: String?,
    val payInfo: SettlePayInfo?
)
