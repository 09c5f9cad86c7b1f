package cn.velveren.app.dataReport

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Package : cn.velveren.app.dataReport
 * Class : OuterServiceOrder
 *
 */
@Parcelize
data class OuterServiceOrder (
    val spuId : Long?,
    var outer_service : OuterService
) : Parcelable
