/*
 * Row for vh_order_detail_coupon with no data, whose private constructor can only be called from
 * inside this class or its companion.
 */
package cn.velveren.app.order.recyclerview.item

import cn.velveren.app.R
import cn.velveren.app.order.recyclerview.RecyclerItem

class OrderCouponItem private constructor() : RecyclerItem() {

    companion object {
    }

    override fun getItemId(): Long = 0

    override fun getItemKey(): Long = 0

    override fun getItemViewId(): Int = R.layout.vh_order_detail_coupon

}
