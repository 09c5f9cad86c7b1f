/*
 * Collects what a return-shipping row needs for order_vh_detail_return_logistics: the rights type,
 * stage, rights number, optional return logistics, optional send-back address and optional rights
 * items.
 */
package cn.velveren.app.order.recyclerview.item

import cn.velveren.app.R
import cn.velveren.app.order.model.OrderReturnLogisticsVO
import cn.velveren.app.order.model.RightsItem
import cn.velveren.app.order.model.RightsSendBackAddress
import cn.velveren.app.order.recyclerview.RecyclerItem

/**
 * rightsType is a private var, while the other fields are public vals; the three model fields can
 * each be null on their own, so code that reads them must check each one separately.
 */
class ReturnLogisticsItem(private var rightsType: Int, val stage: Int, val rightsNo: String, val logisticsInfo: OrderReturnLogisticsVO?,
                          val sendBackAddress: RightsSendBackAddress?, val rightsItems: List<RightsItem>?) : RecyclerItem() {
    override fun getItemId(): Long = 0
    override fun getItemViewId(): Int = R.layout.order_vh_detail_return_logistics
    override fun getItemKey(): Long = 0

    companion object FACTORY {
        /**
         * Forwards all six arguments in order; the constructor is public as well, so calling it
         * directly builds the same item.
         */
        fun create(rightsType: Int, stage: Int, rightsNo: String, logisticsInfo: OrderReturnLogisticsVO?,
                   sendBackAddress: RightsSendBackAddress?, rightsItems: List<RightsItem>?) = ReturnLogisticsItem(rightsType,
                stage, rightsNo, logisticsInfo, sendBackAddress, rightsItems)
    }
}
