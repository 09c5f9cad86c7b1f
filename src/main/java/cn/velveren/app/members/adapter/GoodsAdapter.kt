/*
 * Shows goods items in a RecyclerView through CategoryProductViewHolder. setData replaces the list
 * and appendData extends it, and both refresh every row. The listener from setListener is handed
 * to each holder on bind, so add-to-cart events reach the caller.
 */
package cn.velveren.app.members.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.members.holder.CategoryProductViewHolder
import cn.velveren.app.model.GoodsItem

class GoodsAdapter(
    private val mData: ArrayList<GoodsItem> = arrayListOf()
) : RecyclerView.Adapter<CategoryProductViewHolder>() {

    private var listener: MembersBuyOkAdapter.MembersBuyOkListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryProductViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.category_goods_grid_item, parent, false)
        return CategoryProductViewHolder(view)
    }

    override fun onBindViewHolder(holder: CategoryProductViewHolder, position: Int) {
        // The listener is passed on every bind, so a listener set later reaches a row only when
        // that row is bound again.
        holder.setCartListener(listener)
        holder.bind(mData[position])
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    /**
     * A null list leaves the current data untouched and triggers no refresh.
     */
    fun setData(list: ArrayList<GoodsItem>?) {
        if (list != null) {
            mData.clear()
            mData.addAll(list)
            notifyDataSetChanged()
        }
    }

    fun setListener(listener: MembersBuyOkAdapter.MembersBuyOkListener?) {
        this.listener = listener
    }

    fun appendData(list: ArrayList<GoodsItem>?) {
        if (list != null) {
            mData.addAll(list)
            notifyDataSetChanged()
        }

    }
}
