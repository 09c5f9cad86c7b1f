/*
 * Builds a JSON pay request for an existing order, sends it through payOrderAgain, and returns the
 * pay result. It throws ApiException when either the call or the payment fails.
 */
package cn.velveren.app.utils

import android.text.TextUtils
import cn.velveren.app.base.network.ApiException
import cn.velveren.app.config.AppConfig
import cn.velveren.app.network.ApiServiceProvider
import cn.velveren.app.settle.model.SettlePayResultEntity

/**
 * 支付 获取支付结果
 */
object PayInfoUtils {
    suspend fun payInfoResult(
        subSaasId: String?, channel: String?,
        orderNo: String?, payAmount: Long,
        storeId: String?,
        cardNos: String?, payPassword: String?
    ): SettlePayResultEntity {

        val p = JsonRequestBody.Builder()

        // couponApplyVO is added only when both cardNos and payPassword are non-empty, so the !!
        // assertions below never see null.
        if (!TextUtils.isEmpty(cardNos) && !TextUtils.isEmpty(payPassword)) {
            p.beginObject("couponApplyVO")
                .put("cardNos",cardNos!!)
                .put("payPassword",payPassword!!)
                .endObject()
        }
        // The appId from AppConfig is added only for this one channel value.
        if ("wechat" == channel) {
            p.put("appId", AppConfig.getAppId())
        }
        val body = p
            .put("subSaasId", subSaasId)
            .put("storeId", storeId)
            .put("tradeType", "APP")
            .put("channel", channel)
            .put("orderNo", orderNo)
            .put("payAmount", payAmount)
            .put("currency", "CNY")
            .toRequestBody()
        val baseResponse = ApiServiceProvider.getApiService().payOrderAgain(body)
        // There are two failure levels. An unsuccessful response throws with its code and message.
        // A successful response whose data reports failure throws with failCode and failReason,
        // using "" for nulls, and adds orderNo when it is present.
        if (baseResponse.success) {
            if (!baseResponse.data.isSuccess) {
                val exception = ApiException(
                    baseResponse.data.failCode ?: "",
                    baseResponse.data.failReason ?: ""
                )
                orderNo?.let { exception.withParam("orderNo", it) }
                throw exception
            }
            return baseResponse.data
        } else {
            throw ApiException(baseResponse.code, baseResponse.msg)
        }
    }
}
