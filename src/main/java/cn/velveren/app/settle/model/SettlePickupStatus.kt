/*
 * Wraps one integer field, standardPickupStatus.
 */
package cn.velveren.app.settle.model

data class SettlePickupStatus(
    val standardPickupStatus: Int
)
