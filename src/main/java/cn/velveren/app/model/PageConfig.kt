/*
 * Groups page-level settings, all nullable, and it is not Parcelable.
 */
package cn.velveren.app.model

data class PageConfig(
    val stopServiceVO: StopService?,
    val wxLoginConfig: WxLoginConfig?,
    val amapTypes: String?,
    val samsDiscoveryDefaultFrameUrl: String?
)
