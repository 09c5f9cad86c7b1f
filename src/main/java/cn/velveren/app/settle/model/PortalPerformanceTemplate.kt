/*
 * Scheduling settings with Int flags, optional delivery text and a day count.
 */
package cn.velveren.app.settle.model

data class PortalPerformanceTemplate(
    val isPreappoint: Int,
    val deliveryDesc: String?,
    val chooseDays: Int,
    val isLimitAppointOrderMax: Int,
)
