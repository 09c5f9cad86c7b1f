/*
 * A Parcelable, subclassable holder of a service type, scene id, algid, query, search and request
 * ids, page and position id.
 */
package cn.velveren.app.dataReport

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
open class OuterService(val service_type: String, val scene_id: Int, val algid: String?, val query: String, val search_id: String?,
                   val request_id: String?,val page: Int?,
                   val position_id: Int?
) : Parcelable {
}
