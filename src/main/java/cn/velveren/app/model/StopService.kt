/*
 * Carries start and end time strings plus a stop flag that defaults to false.
 */
package cn.velveren.app.model

data class StopService(
    val endRealTime: String,
    val startRealTime: String,
    val endTime: String,
    val startTime: String,
    val isStop: Boolean = false
)
