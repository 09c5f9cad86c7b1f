/*
 * Single-flag value whose improveInfoTaskEnabled defaults to false when omitted.
 */
package cn.velveren.app.model

data class HippyAssetSwitch(
        val improveInfoTaskEnabled: Boolean = false
)
