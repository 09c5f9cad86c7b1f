/*
 * Holds the order, store, rights and address ids plus an optional item list for one suspending
 * delivery check, and forwards them all unchanged, a null list included, to the view model's
 * repository.
 */
package cn.velveren.app.order.returned.viewmodel

import cn.velveren.app.base.network.DataResponse
import cn.velveren.app.order.model.verifyCanApplyBean
import cn.velveren.app.order.model.verifyRightsDeliveryBean

internal class CanAddressApplyCall(private val viewModel: OrderReturnedDetailViewModel, private val orderId: String, private val storeId: String, private val rightsId: String, private val addressId: Long, private val items: ArrayList<String>?) {
    suspend fun runRequest(): DataResponse<verifyRightsDeliveryBean> {
        return viewModel.repository.verifyRightsDelivery(orderId, storeId, rightsId, addressId, items)
    }
}
