/*
 * Groups a rights case with its items, history and refund into one Parcelable. @Parcelize
 * generates the Parcel code, so each property type must be parcelable too.
 */
package cn.velveren.app.order.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class RightsInfo(
    var hasLogisticsButton: Boolean = false,
    var logisticsVO: OrderReturnLogisticsVO?,
    var rightsSendBackAddress: RightsSendBackAddress?,
    var rights: Rights?,
    var rightsItem: List<RightsItem>,
    var rightsHistoryList: List<RightsHistory>,
    var rightsRefund: RightsRefund?
):Parcelable
