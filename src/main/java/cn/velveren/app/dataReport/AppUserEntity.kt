package cn.velveren.app.dataReport

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 上报的用户信息实体类
 */
@Parcelize
class AppUserEntity(val UUID: String, val tag: List<TagEntity>, val IMEI: String,
                    val system: String, var user_id: String? = null, var merber_id: String? = null) : Parcelable {
}
