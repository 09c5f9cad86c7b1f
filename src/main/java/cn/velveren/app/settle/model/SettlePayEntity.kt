/*
 * Gson-parsed payment outcome that maps server keys such as paymentStatus and amount to local
 * names; isPaySuccess stays mutable so callers can set it after parsing, and isSuccess and isFail
 * always return opposite values.
 */
package cn.velveren.app.settle.model

import com.google.gson.annotations.SerializedName
import com.tencent.srmsdk.ext.priceFormat

data class SettlePayEntity(

    @SerializedName("paymentStatus")
    val payState: Int,
    @SerializedName("amount")
    val costMoney: String,
    @SerializedName("discountAmount")
    val reduceMoney: String,
    @SerializedName("styleType")
    val distributionType: Int,
    val arrivalEndTimeDesc: String,
    val distributionTitle: String,
    val selfPickupSuccessDesc: String? = null,
    val activityInfo: SettlePayActivityInfo?,
    val isBankTrans: Boolean = false,
    var isPaySuccess: Boolean = false
) {
    fun hasResult() = true

    fun isSuccess() = isPaySuccess

    fun isFail() = !isPaySuccess

    fun isMention() = distributionType == 3

    fun formatReduceMoney(): String {
        // A reduceMoney that is not a whole number, such as "1.5", makes toLong throw, so "0.00"
        // is returned instead.
        return try {
            reduceMoney.toLong().priceFormat()
        } catch (e: Exception) {
            e.printStackTrace()
            "0.00";
        }
    }
}
