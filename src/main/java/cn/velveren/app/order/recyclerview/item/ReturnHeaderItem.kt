/*
 * Holds the header data of a rights case for order_vh_detail_return_header: the type, status code,
 * status name and description, stage and rights number.
 */
package cn.velveren.app.order.recyclerview.item

import cn.velveren.app.R
import cn.velveren.app.order.recyclerview.RecyclerItem

/**
 * Only FACTORY.create can call this private constructor, and it requires non-null strings, so
 * statusName, statusDesc and rightsNo are never null despite their nullable types; rightsType
 * stays private.
 */
class ReturnHeaderItem private constructor(private val rightsType: Int, val statusCode: Int, val statusName: String?,
                                           val statusDesc: String?, val stage: Int, val rightsNo: String?) : RecyclerItem() {
    override fun getItemId(): Long = 0
    override fun getItemViewId(): Int = R.layout.order_vh_detail_return_header
    override fun getItemKey(): Long = 0

    companion object FACTORY {
        fun create(rightsType: Int, statusCode: Int, rightsStatusName: String, rightsStatusDesc: String,
                   stage: Int, mRightsNo: String) = ReturnHeaderItem(rightsType, statusCode, rightsStatusName, rightsStatusDesc,
                stage, mRightsNo)
    }

}
