/*
 * Bundles pickup address, contact name and phone, and time selection.
 */
package cn.velveren.app.settle.model

data class SelfPickupInfo(
    val selfPickupAddressInfo: SelfPickupAddressInfo,
    val selfPickupName: String,
    val selfPickupPhone: String,
    val selfPickupTimeInfo: SelfPickupTimeInfo
)
