/*
 * Adapter for coupons shown in the overdue layout discount_coupon_over_due_item. It works like the
 * usable coupon adapter. Data binding sets each row's item, then the holder's bindWithStatus
 * receives the row's item and the adapter's status. That status is fixed when the adapter is
 * created.
 */
package cn.velveren.app.discount.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.databinding.BaseDiscountCouponExpiredBinding
import cn.velveren.app.discount.model.DiscountCouponItem
import cn.velveren.app.discount.viewholder.ExpiredCouponViewHolder

/**
 * The same status value goes to every row, so one adapter instance covers one status.
 */
class OverdueCouponAdapter(
    private var context: Context?,
    private var mDataList: MutableList<DiscountCouponItem>,
    private var status: Int) : RecyclerView.Adapter<ExpiredCouponViewHolder>() {




  override   fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExpiredCouponViewHolder {
      val exdate =
          DataBindingUtil.bind<BaseDiscountCouponExpiredBinding>(LayoutInflater.from(context).inflate(R.layout.discount_coupon_over_due_item,parent,false))

    // The !! throws if binding the inflated layout returns null; the holder wraps the binding's
    // root so the binding can be found again in onBindViewHolder.
    return ExpiredCouponViewHolder(exdate!! .root)



    }


   
  override  fun onBindViewHolder(holder: ExpiredCouponViewHolder, position: Int) {
        val exdate = DataBindingUtil.getBinding<BaseDiscountCouponExpiredBinding>(holder.itemView)
        exdate?.setCouponItem(mDataList[position])
        // Applies pending binding values at once so the row is updated before bindWithStatus runs.
        exdate?.executePendingBindings()

        holder.bindWithStatus(mDataList[position], status  )
    }

    /**
     * Exposes the backing list itself; changes through it need a separate notify call to appear.
     */
    fun getDataList(): MutableList<DiscountCouponItem> {
        return mDataList
    }
    override  fun getItemCount(): Int {

        return mDataList.size


    }

    /**
     * Replaces all rows: null input leaves the list empty, and passing the adapter's own list
     * empties it because clear runs before addAll.
     */
    fun setData(data: Collection<DiscountCouponItem>?) {
        mDataList.clear()
        data?.let {
            getDataList().addAll(it)
        }
        notifyDataSetChanged()
    }



}
