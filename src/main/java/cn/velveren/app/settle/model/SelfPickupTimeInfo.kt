/*
 * Holds one self-pickup slot: a calendar date, weekday, start and end hour/minute, and delivery
 * labels.
 */
package cn.velveren.app.settle.model

data class SelfPickupTimeInfo(
    val day: Int,
    val deliveryDesc: String,
    val deliveryName: String,
    val deliveryType: Int,
    val endHour: Int,
    val endMin: Int,
    val month: Int,
    val startHour: Int,
    val startMin: Int,
    val week: Int,
    val year: Int
)
