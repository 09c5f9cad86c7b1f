package cn.velveren.app.settle.model

import com.google.gson.annotations.SerializedName

/**
 * 日期和时间数据上层
 */
data class CapacityDate(
    /**
     * 日期
     */
    val strDate: String,
    /**
     * 日期是否约满，默认为false
     */
    @SerializedName("dateISFull")
    val isFull: Boolean = false,
    /**
     * 选择的某天的数据
     */
    val list: List<CapacityItem>)
