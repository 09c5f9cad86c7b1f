/*
 * Lists the settlement options with a formatted amount for each and forwards a tap on an option's
 * title to an OnSettleWayClickListener. setData replaces the whole list and refreshes it. Each
 * bind fills the data binding, then sets the click handler and the price text by hand.
 */
package cn.velveren.app.cart.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.cart.model.CartSettleInfoItem
import cn.velveren.app.databinding.CartSettleItemBindingBase
import com.tencent.srmsdk.ext.PriceFormatSpan
import com.tencent.srmsdk.ext.priceFormat
import com.tencent.srmsdk.utils.CodeUtil

class SettleWayAdapter(private val context: Context?, private var mDataList: MutableList<CartSettleInfoItem>) :
    RecyclerView.Adapter<SettleWayAdapter.SettleWayViewHolder>() {

    private var listener: OnSettleWayClickListener? = null

    class SettleWayViewHolder(view: View) : RecyclerView.ViewHolder(view)

    fun getDataList(): MutableList<CartSettleInfoItem> {
        return mDataList
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SettleWayViewHolder {
        LayoutInflater.from(context).inflate(R.layout.cart_settle_way_item, parent, false).apply {
            val helper = DataBindingUtil.bind<CartSettleItemBindingBase>(this)
            // The layout must be a data binding layout: if bind returns null, the !! throws while
            // the holder is being created.
            val rootView: View = helper?.root!!
            return SettleWayViewHolder(rootView)
        }
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    override fun onBindViewHolder(holder: SettleWayViewHolder, index: Int) {
        DataBindingUtil.getBinding<CartSettleItemBindingBase>(holder.itemView)?.apply {
            setItem(mDataList[index])
            executePendingBindings()
        }
        holder.itemView.findViewById<TextView>(R.id.settle_button_title).apply {
            // The handler reads mDataList[index] when tapped, not when bound, so it uses whatever
            // sits at that index at click time.
            this.setOnClickListener {
                getListener()?.onItemClick(mDataList[index])
            }
        }

        holder.itemView.findViewById<TextView>(R.id.cart_item_settle_tv_price).apply {
            PriceFormatSpan().with(this).apply {
                price(
                    mDataList[index].amount.priceFormat(),
                    CodeUtil.getStringFromResource(R.string.category_rmb_symbol), 13, 13, 13
                )
            }.show {}
        }
    }

    /**
     * A null collection clears the list and refreshes it, so the view becomes empty instead of
     * keeping the old options.
     */
    fun setData(collection: Collection<CartSettleInfoItem>?) {
        mDataList.clear()
        collection?.also {
            mDataList.addAll(it)
        }
        notifyDataSetChanged()
    }

    fun setListener(listener: OnSettleWayClickListener) {
        this.listener = listener
    }

    fun getListener(): OnSettleWayClickListener? {
        return listener
    }

    /**
     * Receives the tapped settlement item; the adapter calls it only when a listener has been set.
     */
    interface OnSettleWayClickListener {
        fun onItemClick(item: CartSettleInfoItem)
    }
}
