/*
 * Holds one gift card read by Gson. SerializedName maps cardBalance, cardExpiredDate and status
 * onto shorter property names. Only isSelect is mutable, and it defaults to false.
 */
package cn.velveren.app.settle.model

import com.google.gson.annotations.SerializedName

data class GiftCardEntity(
        val giftId: String,
        @SerializedName("cardBalance") val money: String?,
        @SerializedName("cardExpiredDate") val time: String,
        @SerializedName("status") val state: String,
        val cardType: Int,//是否支持下单 1可用 0不可用
        val iconUrl: String,
        val cardName: String,
        val cardNo: String,
        var isSelect: Boolean = false
) {
    /**
     * Only cardType 1 enables the card; any other value disables it.
     */
    fun enable(): Boolean {
        return cardType == 1
    }
}
