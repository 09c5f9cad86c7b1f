/*
 * Shows coupons that have not been received in a RecyclerView. Each row is inflated from the
 * coupon item layout and bound by CouponViewHolder, together with the shared CartUpdateListener
 * and its position. setData replaces the whole list and redraws everything. Updates that carry a
 * payload refresh only the coupon status through bindStatus.
 */
package cn.velveren.app.cart.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.velveren.app.R
import cn.velveren.app.cart.holder.CouponViewHolder
import cn.velveren.app.cart.listener.CartUpdateListener
import cn.velveren.app.cart.model.NotReceivedCouponsModel

class CouponAdapter(
    private val context: Context,
    val dataList: MutableList<NotReceivedCouponsModel>
) : RecyclerView.Adapter<CouponViewHolder>() {

    /**
     * Stays null until setListener is called, so rows bound earlier get a null listener.
     */
    private var listener: CartUpdateListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CouponViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.cart_discount_coupon_item, parent, false)
        return CouponViewHolder(view,context)
    }

    override fun onBindViewHolder(holder: CouponViewHolder, position: Int) {
        // Every bind marks the holder non-recyclable, so its view is not reused for other
        // positions.
        holder.setIsRecyclable(false)
        holder.bind(dataList[position], listener, position)
    }

    override fun onBindViewHolder(
        holder: CouponViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        holder.setIsRecyclable(false)
        // With no payload, the base class falls back to the full two-argument bind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
            return
        }
        holder.bindStatus(dataList[position])
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * A null argument just empties the list.
     */
    fun setData(data: List<NotReceivedCouponsModel>?) {
        dataList.clear()
        data?.let {
            dataList.addAll(it)
        }
        notifyDataSetChanged()
    }


    fun setListener(listener: CartUpdateListener) {
        this.listener = listener
    }
}
