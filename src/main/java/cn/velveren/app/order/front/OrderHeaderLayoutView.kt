/*
 * Wraps the order-detail header layout and exposes its RecyclerView and OrderDetailHeadView, found
 * once at construction so callers need no lookups of their own.
 */
package cn.velveren.app.order.front

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import cn.velveren.app.R

class OrderHeaderLayoutView(context: Context) : LinearLayout(context) {

    val orderHeaderRecyclerView: RecyclerView
    val orderStateHeaderView: OrderDetailHeadView

    init{
        val view = LayoutInflater.from(context).inflate(R.layout.order_detail_header_rv, this, true)
        orderHeaderRecyclerView = view.findViewById(R.id.order_detail_rv)
        orderStateHeaderView = view.findViewById(R.id.order_detail_head_view)
    }
}
