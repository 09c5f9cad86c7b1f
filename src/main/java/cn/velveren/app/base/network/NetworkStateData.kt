/*
 * Holds a single flag telling whether a network connection is available.
 */
package cn.velveren.app.base.network

data class NetworkStateData(
    val isConnected: Boolean
)
