/*
 * Carries one order's delivery address, contact, fee strings and lists as decoded by Gson; only
 * addressType is renamed, to addressTag, and shortageList holds LackTipEntity items.
 */
package cn.velveren.app.settle.model

import com.google.gson.annotations.SerializedName

data class OrderInfoEntity (
    val orderId: String,
    val province: String,
    val city: String,
    val area: String,
    val address: String,
    @SerializedName("addressType")
    val addressTag: String,
    val name: String,
    val phone: String,
    val packingFee: String,
    val fullFeeList: List<Any>,
    val couponFee: String,
    val distributionFee: String,
    val isGlobal: Int,
    val distributionType: Int,
    val couponList: List<Any>,
    val shortageList: List<LackTipEntity>
)
