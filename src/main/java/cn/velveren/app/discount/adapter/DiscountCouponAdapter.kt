/*
 * Adapter for the usable coupon list. Each row is inflated from discount_coupon_item and bound
 * through data binding. On bind, the row's binding gets the coupon item and the view holder adds
 * its own bind step with the context. The backing list is the constructor's list, changed in place
 * by setData.
 */
package cn.velveren.app.discount.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.databinding.BaseDiscountCouponItemBinding
import cn.velveren.app.discount.model.DiscountCouponItem
import cn.velveren.app.discount.viewholder.DiscountCouponViewHolder

/**
 * 优惠券列表项的adapter
 */
class DiscountCouponAdapter(
    private val context: Context?,
    private var mDataList: MutableList<DiscountCouponItem>
) : RecyclerView.Adapter<DiscountCouponViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DiscountCouponViewHolder {
        // Binding the inflated row lets onBindViewHolder look the binding up again from
        // holder.itemView; the !! throws if binding returns null.
        val view = DataBindingUtil.bind<BaseDiscountCouponItemBinding>(
            LayoutInflater.from(context).inflate(
                R.layout.discount_coupon_item,
                parent,
                false
            )
        )
        return DiscountCouponViewHolder(view!!.root)

    }

    override fun onBindViewHolder(holder: DiscountCouponViewHolder, position: Int) {
        val base =
            DataBindingUtil.getBinding<BaseDiscountCouponItemBinding>(
                holder.itemView
            )
        base?.setCouponItem(mDataList[position])
        // Pushes the bound values onto the views immediately, before holder.bind runs, instead of
        // waiting for the next frame.
        base?.executePendingBindings()

        
        holder.bind(mDataList[position],context)   //绑定优惠券的内容

    }

    /**
     * Returns the live backing list, not a copy; edits made through it are not reported to the
     * RecyclerView.
     */
    fun getDataList(): MutableList<DiscountCouponItem> {
        return mDataList
    }

    override fun getItemCount(): Int = mDataList.size

    /**
     * Clears first, so null leaves an empty list, and passing getDataList() itself ends empty
     * because nothing is left to add; notifyDataSetChanged then redraws every row.
     */
    fun setData(data: Collection<DiscountCouponItem>?){
        mDataList.clear()
        data?.let{
            getDataList().addAll(it)
        }
        notifyDataSetChanged()
    }

}
