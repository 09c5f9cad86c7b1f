/*
 * Holds two optional GrayConfig values, and either may be null.
 */
package cn.velveren.app.home.model

data class StrategyDetails(
    val decoration: GrayConfig?,
    val discover: GrayConfig?
)
