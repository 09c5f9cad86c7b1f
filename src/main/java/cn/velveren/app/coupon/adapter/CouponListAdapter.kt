/*
 * Shows a list of CouponItem groups, binding each row through data binding and handing it that
 * item's CouponDetailItem entries and the action listener. One timer map is created here and
 * shared by every CouponListViewHolder. The listener must be attached before binding, and an
 * integer payload updates a row's hint without a full rebind.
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
import cn.velveren.app.coupon.model.CouponItem
import cn.velveren.app.coupon.view.CouponDownTimerView
import cn.velveren.app.coupon.viewholder.CouponListViewHolder
import cn.velveren.app.databinding.CouponCenterContentBinding

/**
 * 优惠券列表RecycleViewAdapter
 *
 */
class CouponListAdapter(mContext: CouponCenterActivity, mDatas: MutableList<CouponItem>) :
    RecyclerView.Adapter<CouponListViewHolder>() {
    private val activity: CouponCenterActivity = mContext
    /**
     * This is the caller's own list object, and replaceData empties and refills it in place.
     */
    val items: MutableList<CouponItem> = mDatas
    /**
     * Set by attachListener, and it must be set before any row with couponSecurities is bound, or
     * reading the unset lateinit throws.
     */
    lateinit var mListener: CouponActionListener
    /**
     * Created once per adapter and passed to each holder, so all rows register their timers in the
     * same map.
     */
    private val timerMap = HashMap<CouponDownTimerView, CountDownTimer>()
    // Last bound holder, used to clear its timers
    private var currentHolder: CouponListViewHolder? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CouponListViewHolder {
        val inflater =
            activity.getSystemService("layout_inflater") as LayoutInflater
        // bind returns null when the inflated layout is not a data-binding layout, and the !!
        // below then throws a NullPointerException, so coupon_list_item must keep its data-binding
        // root.
        val binding: CouponCenterContentBinding? = androidx.databinding.DataBindingUtil
            .bind<CouponCenterContentBinding>(inflater.inflate(R.layout.coupon_list_item, parent, false))
        val view: View? = binding?.root
        return CouponListViewHolder(view!!, activity, timerMap)
    }

    override fun onBindViewHolder(holder: CouponListViewHolder, position: Int) {
        val binding: CouponCenterContentBinding? =
            androidx.databinding.DataBindingUtil.getBinding<CouponCenterContentBinding>(holder.itemView)
        binding?.setCouponItem(items[position])
        // Applies the new couponItem now rather than at the next frame, so the row's views match
        // items[position] before the holder's data and listener are set.
        binding?.executePendingBindings()
        currentHolder = holder
        val couponSecurities: List<CouponDetailItem>? = items[position].couponSecurities
        // Rows whose couponSecurities is null skip both setData and setListener.
        if (couponSecurities != null) {
            holder.setData(couponSecurities)
        }
        if (items[position].couponSecurities != null) {
            holder.setListener(mListener, position)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * 刷新优惠券列表数据
     * @param list 数据列表
     */
    fun replaceData(list: Collection<CouponItem>?) {
        items.clear()
        if (list != null) {
            items.addAll(list)
        }
        // Full refresh: every visible row rebinds, whether or not its item changed.
        notifyDataSetChanged()
    }

    fun stopTimers() {
        // Calls clear only on the last bound holder, and rows bound earlier are not reached from
        // here.
        if (currentHolder != null) {
            currentHolder?.clear()
        }
    }

    fun attachListener(listener: CouponActionListener) {
        this.mListener = listener
    }

    override fun onBindViewHolder(holder: CouponListViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            // Only the first payload is read, and it must be an Int or the cast throws
            // ClassCastException. For example, payloads [2, 5] pass status 2 to updateHint and
            // ignore 5.
            val status = payloads[0] as Int
            // A row without couponSecurities ignores the payload entirely.
            if (items[position].couponSecurities != null) {
                holder.updateHint(status)
            }
        }
    }
}
