/*
 * Pairs a pickup site with whether it is the selected one.
 */
package cn.velveren.app.settle.dialog

import cn.velveren.app.settle.model.PickUpSiteInfoData

data class SettleMentionAddressPair(val address: PickUpSiteInfoData, val isSelect: Boolean)
