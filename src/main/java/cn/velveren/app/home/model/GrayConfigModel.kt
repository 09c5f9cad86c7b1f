/*
 * Immutable wrapper pairing nullable StrategyDetails with nullable version and publish-time
 * strings.
 */
package cn.velveren.app.home.model

data class GrayConfigModel(
    val strategyDetails: StrategyDetails?,
    val versionCode: String?,
    val publishTime: String?
)
