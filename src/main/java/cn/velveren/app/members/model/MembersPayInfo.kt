/*
 * Holds payment parameters filled by Gson: the JSON key "package" maps to packageName, and
 * "PayInfo" maps to the nullable, read-only midas string, so a JSON null there is allowed.
 */
package cn.velveren.app.members.model

import com.google.gson.annotations.SerializedName

data class MembersPayInfo(
    @SerializedName("package")
    var packageName: String = "",
    var paySign: String = "",
    var appid: String = "",
    var partnerid: String = "",
    var prepayid: String = "",
    var noncestr: String = "",
    var tradeType: String = "",
    var timestamp: String = "",
    @SerializedName("PayInfo")
    val midas: String? = "",
    var OutContractCode: String = "",
    var RequestId: String = "",
    var TotalAmt: String = "",
    var OutTradeNo: String = "",
    var TransactionId: String = "",
)
