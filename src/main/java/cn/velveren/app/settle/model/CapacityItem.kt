/*
 * One time slot on a date, with string and numeric start and end times and full and disabled
 * flags; startRealTime and endRealTime default to 0.
 */
package cn.velveren.app.settle.model

data class CapacityItem(
    val startTime: String,
    val endTime: String,
    /**
     * 该时间是否约满
     */
    val timeISFull: Boolean = false,
    /**
     * 用于标记此档期是否可用的字段
     */
    val disabled: Boolean = false,
    var strDate:String,
    var startTimeValue : Long,
    var endTimeValue : Long,
    val startRealTime: Long = 0,
    val endRealTime: Long = 0 )
