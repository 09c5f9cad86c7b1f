/*
 * Gson fills both fields from the JSON keys given in @SerializedName, which differ from the Kotlin
 * property names.
 */
package cn.velveren.app.settle.model

import com.google.gson.annotations.SerializedName

data class CapacityData(
    /**
     * 日期和时间数据
     */
    @SerializedName("capcityResponseList")
    val capacityList: List<CapacityDate> = emptyList(),
    @SerializedName("getPortalPerformanceTemplateResponse")
    val portalPerformanceTemplate: PortalPerformanceTemplate
)
