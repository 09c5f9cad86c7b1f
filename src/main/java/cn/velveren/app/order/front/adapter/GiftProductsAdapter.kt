/*
 * Shows gift products from a mutable list that the adapter owns the contents of. Each row gets its
 * item through data binding. replaceItems clears the list, adds any new items and redraws
 * everything.
 */
package cn.velveren.app.order.front.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.databinding.GiftProductItemBinding
import cn.velveren.app.model.GiftProductsListItem

class GiftProductsAdapter(
    private val mContext: Context,
    val mDataList: MutableList<GiftProductsListItem>
) : RecyclerView.Adapter<GiftProductsAdapter.GiftProductViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GiftProductViewHolder {
        val giftBind = DataBindingUtil.bind<GiftProductItemBinding>(
            LayoutInflater.from(mContext).inflate(
                R.layout.order_main_item_gift_goods, parent, false
            )
        )
        return GiftProductViewHolder(giftBind!!.root)
    }

    override fun onBindViewHolder(holder: GiftProductViewHolder, position: Int) {
        val giftBind = DataBindingUtil.getBinding<GiftProductItemBinding>(holder.itemView)
        // Rows with no binding attached are left unbound.
        if (giftBind != null) {
            giftBind.setItem(this.mDataList[position])
            // Applies the new item at once instead of on the next frame, so a recycled row doesn't
            // briefly show its previous item.
            giftBind.executePendingBindings()
        }
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    /**
     * Accepts any collection; null clears the list.
     */
    fun replaceItems(newItems: Collection<GiftProductsListItem>?) {
        mDataList.clear()
        if (newItems != null) {
            mDataList.addAll(newItems)
        }
        notifyDataSetChanged()
    }

    class GiftProductViewHolder(private val view: View) : RecyclerView.ViewHolder(view)
}
