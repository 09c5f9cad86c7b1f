/*
 * Binds each CouponDetailItem of a list owned by the caller to a CouponViewHolder, and gives every
 * holder the activity and the timer map that were passed in. Callers set the listener and display
 * mode through adapterAttachListener before the first full bind. A rebind that carries a payload
 * only refreshes a holder's state.
 */
package cn.velveren.app.coupon.adapter

import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.coupon.CouponCenterActivity
import cn.velveren.app.coupon.listener.CouponActionListener
import cn.velveren.app.coupon.model.CouponDetailItem
import cn.velveren.app.coupon.view.CouponDownTimerView
import cn.velveren.app.coupon.viewholder.CouponViewHolder
import cn.velveren.app.utils.LanguageUtil
import com.tencent.srmsdk.utils.ListUtils

class CouponDetailAdapter(mContext: CouponCenterActivity, mCouponDetailData: MutableList<CouponDetailItem>, mTimerMap: HashMap<CouponDownTimerView, CountDownTimer>) : RecyclerView.Adapter<CouponViewHolder>() {
    private val activity: CouponCenterActivity = mContext
    /**
     * This is the list object the caller passed in, so the clear and addAll in replaceData also
     * change the caller's list.
     */
    val couponDetails: MutableList<CouponDetailItem> = mCouponDetailData
    /**
     * This map is shared, not copied: every holder created here receives this same map, keyed by
     * countdown view.
     */
    private val timerMap: HashMap<CouponDownTimerView, CountDownTimer> = mTimerMap
    private val inflater: LayoutInflater = mContext.getSystemService("layout_inflater") as LayoutInflater
    // Last bound holder, used to cancel its timers
    private var currentHolder: CouponViewHolder? = null
    /**
     * Must be set through adapterAttachListener before the first full bind, because
     * onBindViewHolder reads it and an unset lateinit throws.
     */
    lateinit var mInListener: CouponActionListener
    /**
     * Passed unchanged to each holder's bindListeners, and stays 0 until adapterAttachListener
     * sets it.
     */
    private var displayMode = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CouponViewHolder {
        val view: View = inflater.inflate(R.layout.coupon_list_detail_item, parent, false)
        return CouponViewHolder(view, activity, timerMap)
    }

    override fun getItemCount(): Int {
        return if (ListUtils.isNotEmpty(couponDetails)) {
            couponDetails.size
        } else {
            0
        }
    }

    fun replaceData(mCouponDetailData: List<CouponDetailItem>?) {
        couponDetails.clear()
        if (mCouponDetailData != null) {
            couponDetails.addAll(mCouponDetailData)
        }
        // Full refresh: every visible row rebinds, whether or not its item changed.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: CouponViewHolder, position: Int) {
        currentHolder = holder
        // The language type is read at bind time, so a language change shows only on rows that
        // bind again.
        holder.bindCoupon(couponDetails[position], LanguageUtil.languageType)
        holder.bindListeners(couponDetails[position], position, mInListener, displayMode)
    }

    fun stopTimers() {
        // Only the most recently bound holder's cancelAllTimers runs, and holders bound earlier
        // are not reached from here.
        if (currentHolder != null) {
            currentHolder?.cancelAllTimers()
        }
    }

    fun adapterAttachListener(mListener: CouponActionListener, displayMode: Int) {
        this.mInListener = mListener
        this.displayMode = displayMode
    }

    override fun onBindViewHolder(holder: CouponViewHolder, position: Int, payloads: MutableList<Any>) {
        // An empty payload list means a full rebind, which super routes to the two-argument
        // onBindViewHolder. Any payload instead calls only refreshState, which skips bindCoupon
        // and listener setup.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            holder.refreshState(couponDetails[position])
        }
    }
}
