/*
 * Shows giveaway items in a RecyclerView through data binding. Each row is inflated from the gift
 * layout and its binding root is held by GiftViewHolder. onBindViewHolder reads the binding back
 * from the item view and sets that position's item. setData replaces the contents and redraws the
 * whole list, and a null argument just clears it.
 */
package cn.velveren.app.cart.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import cn.velveren.app.R
import cn.velveren.app.databinding.GiveAwayItemBinding
import cn.velveren.app.model.GiveAwayListItem

class GiftListAdapter(
    private val context: Context,
    val dataList: MutableList<GiveAwayListItem>
) : RecyclerView.Adapter<GiftListAdapter.GiftViewHolder>() {

    class GiftViewHolder(private val view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GiftViewHolder {
        val binding: GiveAwayItemBinding? = DataBindingUtil.bind(
            LayoutInflater.from(context).inflate(R.layout.cart_gift_item, parent, false)
        )
        /**
         * The !! throws if the gift layout is not a data-binding layout.
         */
        return GiftViewHolder(binding?.root!!)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: GiftViewHolder, position: Int) {

        val binding: GiveAwayItemBinding? = DataBindingUtil.getBinding(holder.itemView)

        binding?.setGiveAwayItem(dataList[position])

        // Applies the item immediately, so the row shows it in this pass instead of on the next
        // frame.
        binding?.executePendingBindings()
    }

    fun setData(data: Collection<GiveAwayListItem>?) {
        dataList.clear()
        data?.let {
            dataList.addAll(it)
        }
        notifyDataSetChanged()
    }


}
