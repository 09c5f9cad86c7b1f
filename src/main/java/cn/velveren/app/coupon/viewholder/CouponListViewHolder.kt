/*
 * Shows one list of coupons in a nested RecyclerView. The outer holder passes its data, listener
 * and hint refreshes through to a CouponDetailAdapter. It also hands that adapter the shared timer
 * map, and clear stops the adapter's timers.
 */
package cn.velveren.app.coupon.viewholder

import android.os.CountDownTimer
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.coupon.CouponCenterActivity
import cn.velveren.app.coupon.adapter.CouponDetailAdapter
import cn.velveren.app.coupon.listener.CouponActionListener
import cn.velveren.app.coupon.model.CouponDetailItem
import cn.velveren.app.coupon.view.CouponDownTimerView

class CouponListViewHolder(
    itemView: View,
    mContext: CouponCenterActivity,
    mTimerMap: HashMap<CouponDownTimerView, CountDownTimer>
) : RecyclerView.ViewHolder(itemView) {
    /**
     * The adapter starts with an empty list, and setData replaces its contents.
     */
    private val adapter = CouponDetailAdapter(mContext, arrayListOf(), mTimerMap)
    init {
        itemView.findViewById<RecyclerView>(R.id.coupon_center_content_rv).layoutManager = LinearLayoutManager(mContext)
        itemView.findViewById<RecyclerView>(R.id.coupon_center_content_rv).adapter = adapter
    }
    fun setData(couponItem: List<CouponDetailItem>){
        adapter.replaceData(couponItem)
    }

    fun clear(){
        adapter.stopTimers()
    }

    fun setListener(mListener: CouponActionListener, id: Int) {
        adapter.adapterAttachListener(mListener, id)
    }
    fun updateHint(id: Int) {
        // The id is used as the adapter position. The payload string reaches the adapter's
        // payload-aware bind, so the adapter can refresh just the hint rather than rebind the
        // whole item.
        adapter.notifyItemChanged(id, "updateTextViewHint")
    }

}
