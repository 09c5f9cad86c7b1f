/*
 * Self-pickup timing reply: capacity dates with a preappoint flag and delivery text.
 */
package cn.velveren.app.settle.model

data class SelfPickUpPerformanceTimeResponse(
    val performanceTime: List<CapacityDate>,
    val isPreappoint: Int,
    val deliveryDesc: String,
)
