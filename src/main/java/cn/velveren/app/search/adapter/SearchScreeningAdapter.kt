/*
 * Builds the search filter drawer from a list of SearchGoodsScreeningItem, choosing each row's
 * layout by the item's type. Type 1 becomes a price range row whose two inputs are limited by
 * DecimalInputFilter; any other type becomes a group row. A group row has a title, a nested list
 * driven by SearchOptionAdapter over the item's menuList, and a ProductExpandLayout that folds the
 * options. Tapping the header toggles that layout, and its toggle listener swaps the arrow icon.
 * The price inputs bound last are kept in fields, so callers can read the entered min and max
 * through the getters once that row has been bound.
 */
package cn.velveren.app.search.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.product.views.ProductExpandLayout
import cn.velveren.app.search.holder.ContainerViewHolder
import cn.velveren.app.search.model.SearchGoodsScreeningItem
import cn.velveren.app.widget.DecimalInputFilter
import com.tencent.srmsdk.utils.DisplayUtil

class SearchScreeningAdapter(private val mContext: Context, private val data: ArrayList<SearchGoodsScreeningItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Converted from dp to pixels once and passed to every group's setExpandState call.
     */
    private val itemWidth = DisplayUtil.dpToPx(75)

    /**
     * Both stay null until a type-1 row has been bound at least once.
     */
    private var minPriceEdit: EditText? = null
    private var maxPriceEdit: EditText? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindHolder(holder as ContainerViewHolder, position)
    }

    private fun createHolder(parent: ViewGroup, viewType: Int): ContainerViewHolder {
        var holder: ContainerViewHolder
        // viewType comes from getItemViewType, which returns the item's type. For example, type 1
        // gives a price row, while type 0 or 2 gives a group row.
        if (viewType == 1) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_search_price_edit_drawer, parent, false)
            holder = PriceEditHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_search_drawer, parent, false)
            holder = GroupHolder(view)
        }
        return holder
    }

    override fun getItemCount(): Int {
        return data.size;
    }

    override fun getItemViewType(position: Int): Int {
        return data.get(position).type
    }

    private fun bindHolder(holder: ContainerViewHolder, position: Int) {
        val item = data[position]
        // Dispatches on the holder subclass that createHolder built for this row's type.
        if (holder is PriceEditHolder) {
            bindPriceEditHolder(holder, item)
        } else if (holder is GroupHolder) {
            bindGroupHolder(holder, item)
        }
    }

    /**
     * Returns null if no price row has been bound yet.
     */
    fun getMinPriceEdit() = minPriceEdit

    fun getMaxPriceEdit() = maxPriceEdit

    private fun bindPriceEditHolder(holder: PriceEditHolder, item: SearchGoodsScreeningItem) {
        holder.containerView.findViewById<TextView>(cn.velveren.app.ResourceIds.ViewIds.priceTitle).text =
            item.name
        holder.containerView.findViewById<EditText>(cn.velveren.app.ResourceIds.ViewIds.minPriceInput).filters = arrayOf(DecimalInputFilter())
        holder.containerView.findViewById<EditText>(cn.velveren.app.ResourceIds.ViewIds.maxPriceInput).filters = arrayOf(DecimalInputFilter())
        // With more than one type-1 item, these fields point at whichever price row was bound most
        // recently.
        minPriceEdit = holder.containerView.findViewById(cn.velveren.app.ResourceIds.ViewIds.minPriceInput)
        maxPriceEdit = holder.containerView.findViewById(cn.velveren.app.ResourceIds.ViewIds.maxPriceInput)
    }

    private fun bindGroupHolder(holder: GroupHolder, item: SearchGoodsScreeningItem) {
        holder.containerView.findViewById<TextView>(cn.velveren.app.ResourceIds.ViewIds.groupName).text = item.name
        // The header only appears when there are more than 5 options. For example, 5 options leave
        // it GONE and 6 make it VISIBLE.
        holder.itemView.findViewById<ConstraintLayout>(cn.velveren.app.ResourceIds.ViewIds.expandHeader).visibility =
            if (item.menuList.size > 5) View.VISIBLE else View.GONE
        // A new adapter is made on each bind over the same menuList, so option taps write straight
        // into this item's list.
        val optionAdapter = SearchOptionAdapter(item.menuList, mContext)
        holder.itemView.findViewById<RecyclerView>(cn.velveren.app.ResourceIds.ViewIds.optionList).adapter = optionAdapter
        //显示最大高度折叠
        holder.itemView.findViewById<ProductExpandLayout>(cn.velveren.app.ResourceIds.ViewIds.expandLayout).setExpandState(true, itemWidth)
        // The header click and the toggle listener below are both re-registered per bind and
        // capture the current holder.
        holder.itemView.findViewById<ConstraintLayout>(cn.velveren.app.ResourceIds.ViewIds.expandHeader).setOnClickListener(View.OnClickListener { onGroupHeaderClick(holder, it) })
        //添加监听事件，更新箭头的方向
        holder.itemView.findViewById<ProductExpandLayout>(cn.velveren.app.ResourceIds.ViewIds.expandLayout).setOnToggleExpandListener(ProductExpandLayout.OnToggleExpandListener { isExpand: Boolean ->
            updateExpandArrow(
                holder,
                isExpand
            )
        })
    }

    /**
     * 分组标题的点击，切换展开状态
     */
    private fun onGroupHeaderClick(holder: GroupHolder, view: View) {
        // toggleExpand fires the OnToggleExpandListener set in bindGroupHolder, which in turn
        // calls updateExpandArrow.
        holder.itemView.findViewById<ProductExpandLayout>(cn.velveren.app.ResourceIds.ViewIds.expandLayout).toggleExpand()
    }

    private fun updateExpandArrow(holder: GroupHolder, isExpand: Boolean) {
        // The up arrow marks an expanded group and the down arrow a collapsed one.
        if (isExpand) {
            holder.itemView.findViewById<ImageView>(cn.velveren.app.ResourceIds.ViewIds.expandArrow).setImageResource(R.drawable.ic_category_arrow_up)
        } else {
            holder.itemView.findViewById<ImageView>(cn.velveren.app.ResourceIds.ViewIds.expandArrow).setImageResource(R.drawable.ic_category_arrow_down)
        }
    }

    /**
     * These two subclasses carry no extra state; they exist only so bindHolder can tell the two
     * row kinds apart.
     */
    class PriceEditHolder(containerView: View) : ContainerViewHolder(containerView)

    class GroupHolder(containerView: View) : ContainerViewHolder(containerView)
}
