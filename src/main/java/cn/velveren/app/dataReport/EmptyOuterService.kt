package cn.velveren.app.dataReport

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * query、search_id、request_id 为空的 OuterService
 */
@Parcelize
class EmptyOuterService() : OuterService("recommend", 0, "0", "", "", "", page = 1, position_id = 0),Parcelable {
}
