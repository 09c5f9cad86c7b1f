package cn.velveren.app.dataReport

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 渠道信息实体类
 */
@Parcelize
class ChannelEntity  constructor(val channel: String? = "", val time: Long? = 0) : Parcelable {
}
