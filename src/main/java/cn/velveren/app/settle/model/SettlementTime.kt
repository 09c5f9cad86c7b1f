/*
 * Holds a date, weekday, start and end hour-and-minute range, and a delivery name and description;
 * Gson binds each annotated property to its SerializedName key, so type is read from deliveryType.
 */
package cn.velveren.app.settle.model

import com.google.gson.annotations.SerializedName

data class SettlementTime constructor(
    @SerializedName("deliveryType")
    val type: Int,
    @SerializedName("deliveryName")
    val deliveryName: String,
    @SerializedName("deliveryDesc")
    var deliveryDesc: String,
    @SerializedName("year")
    val year: Int,
    @SerializedName("month")
    val month: Int,
    @SerializedName("day")
    val day: Int,
    @SerializedName("week")
    val week: Int,
    @SerializedName("startHour")
    val startHour: Int,
    @SerializedName("startMin")
    val startMin: Int,
    @SerializedName("endHour")
    val endHour: Int,
    @SerializedName("endMin")
    val endMin: Int,
    var time: String,
    val isMention: Boolean = false,
    val storeDeliveryTemplateId : Long
) {
    /**
     * Empty companion object, which companion extension functions can target.
     */
    companion object
}
