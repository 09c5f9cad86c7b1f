/*
 * Shows product spec groups as a vertical list, each row holding a title and a wrapping grid of
 * selectable value chips backed by its own inner adapter. Inner adapters are created lazily per
 * row position and cached in `adapters`, so a chip's selection survives row rebinds until
 * `updateData` replaces the data. A chip click moves the selection within its group, then gathers
 * every selected item across all cached groups and passes that list to `listener`. Styling of each
 * chip is chosen at bind time from the item's `isSelected` flag.
 */
package cn.velveren.app.product.adapter

import android.graphics.Color
import android.graphics.Paint
import android.util.SparseArray
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.base.BaseRecyclerAdapter
import cn.velveren.app.category.views.GridDividerDecoration
import cn.velveren.app.comment.drawable.ShapeDrawables
import cn.velveren.app.model.SpecInfoItem
import cn.velveren.app.model.SpuSpecInfo
import cn.velveren.app.product.ProductDetailsActivity
import cn.velveren.app.product.model.SpecConstructData
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.tencent.srmsdk.utils.DisplayUtil
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.product_details_sku_list_item.*

class SpecAdapter(
    private val layoutResId: Int = R.layout.product_details_sku_list_item,
    dataList: MutableList<SpecConstructData> = ArrayList()
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // Receives the combined selection from all groups after each chip click that changes a group's
    // selection.
    var listener: ((List<SpecInfoItem>) -> Unit)? = null
    private val specConstructs = dataList
    // Inner chip adapters keyed by outer row position; only rows that have been bound have an
    // entry.
    val adapters = SparseArray<BaseRecyclerAdapter<SpecInfoItem>>()
    private var rangeStart: Long? = -1L
    private var rangeEnd: Long? = -1L
    private var spuSpecInfo: SpuSpecInfo? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SpecViewHolder(LayoutInflater.from(parent.context).inflate(layoutResId, parent, false))
    }
    // Stores the range and spec info supplied by the caller.
    fun setRange(start: Long, end: Long, spuSpecInfo: SpuSpecInfo?) {
        rangeStart = start
        rangeEnd = end
        this.spuSpecInfo = spuSpecInfo
    }

    private fun getSpecConstruct(position: Int) = specConstructs[position]

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getSpecConstruct(position)
        holder as SpecViewHolder
        // Recycled holders keep their decorations, so the divider is added only on the first bind
        // to avoid stacking spacing.
        if (holder.recyclerView.itemDecorationCount == 0) {
            holder.recyclerView.addItemDecoration(
                GridDividerDecoration(
                    DisplayUtil.dpToPx(10),
                    DisplayUtil.dpToPx(6),
                    Color.WHITE
                )
            )
        }
        // Reusing the cached adapter for this position keeps its `position` field, the group's
        // current selected index, across scrolling.
        val itemAdapter = adapters[position] ?: createItemAdapter().also {
            adapters.put(position, it)
        }
        // FlexboxLayoutManager with row direction and wrapping lays chips left to right and breaks
        // onto new lines when a row is full.
        if (holder.recyclerView.layoutManager == null) {
            holder.recyclerView.layoutManager = FlexboxLayoutManager(holder.itemView.context).apply {
                flexWrap = FlexWrap.WRAP
                flexDirection = FlexDirection.ROW
            }
        }
        holder.recyclerView.adapter = itemAdapter
        // Each bind reloads the group's children; selection lives on the `SpecInfoItem` objects
        // themselves, so it is shown again after the reload.
        itemAdapter.replaceItems(item.children)
        holder.titleText.text = item.title
    }

    // The mutable list passed to the constructor is shared and refilled in place here.
    fun updateData(list: List<SpecConstructData>) {
        specConstructs.clear()
        specConstructs.addAll(list)
        // Dropping cached adapters forces fresh inner adapters, so selection indexes from the old
        // data are not reused with the new rows.
        adapters.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount() = specConstructs.size

    // Builds one group's chip adapter; inside `block`, `this.position` is the adapter's own
    // selected index, with -1 meaning none.
    private fun createItemAdapter() = BaseRecyclerAdapter(
        -1,
        mutableListOf<SpecInfoItem>(),
        block = {
            onItemClickListener = click@{ view, position ->
                if (this.position == position) {
                    return@click
                }
                // Normalises a missing flag to false before the selection is moved.
                if (getItem(position).isSelected == null) {
                    getItem(position).isSelected = false
                }
                // Clears the previous chip of this group so only the clicked one stays selected,
                // for example moving from index 2 to 0 deselects 2 first.
                if (this.position != -1) {
                    getItem(this.position).isSelected = false
                    notifyItemChanged(this.position)
                }
                this.position = position
                getItem(this.position).isSelected = true
                notifyItemChanged(position)
                val textView = view as AppCompatTextView
                if (getItem(position).isSelected == true) {
                    getItem(position).isSelected = true
                    notifyItemChanged(position)
                } else {
                    getItem(position).isSelected = false
                    notifyItemChanged(position)
                }
                // Collect the selected items of every spec group
                val selectedItems = mutableListOf<SpecInfoItem>()
                // SparseArray iterates keys in ascending order, so the selected items arrive
                // ordered by group position.
                for (index in 0 until adapters.size()) {
                    val key = adapters.keyAt(index)
                    val itemAdapter = adapters.valueAt(index)
                    itemAdapter.items.forEach {
                        if (it.isSelected == true) {
                            selectedItems.add(it)
                        }
                    }
                }

                listener?.invoke(selectedItems)

            }

            setOnCreateViewHolderListener { parent, viewType ->
                val itemView = AppCompatTextView(parent.context as ProductDetailsActivity).apply {
                    gravity = Gravity.CENTER
                    setTextColor(Color.parseColor("#222427"))
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
                    setSingleLine()
                    paint.flags  =  Paint.ANTI_ALIAS_FLAG
                    // Chips are 32dp tall and as wide as their text plus 16dp padding on each
                    // side.
                    val dp16 = DisplayUtil.dpToPx(32)
                    var layoutParams = FlexboxLayoutManager.LayoutParams(
                        FlexboxLayoutManager.LayoutParams.WRAP_CONTENT,
                        dp16
                    )
                    setPadding(DisplayUtil.dpToPx(16), 0, DisplayUtil.dpToPx(16), 0)
                    this.layoutParams = layoutParams
                    isClickable = true
                    setBackgroundDrawable(ShapeDrawables.buildSelector(unCheckedColor = Color.parseColor("#F0F2F4")))
                }
                BaseRecyclerAdapter.CommonViewHolder(itemView).apply {
                    // Clicks are routed through `onItemClickListener` with the holder's current
                    // adapter position.
                    itemView.setOnClickListener {
                        onItemClickListener?.invoke(
                            it,
                            adapterPosition
                        )
                    }
                }
            }
            setOnBindViewHolderListener { holder, position ->
                val textView = holder.itemView as AppCompatTextView
                // Binding a selected item also records its index as the group's selection, so
                // selection set in the data is picked up without a click.
                if (getItem(position).isSelected == true) {
                    this.position = position
                    textView.setTextColor(Color.parseColor("#0165B8"))
                    textView.setBackgroundDrawable(
                        ContextCompat.getDrawable(
                            textView.context as ProductDetailsActivity,
                            R.drawable.loading_refresh_btn_bg
                        )
                    )
                } else {
                    textView.setBackgroundDrawable(
                        ContextCompat.getDrawable(
                            textView.context as ProductDetailsActivity,
                            R.drawable.settle_dialog_gift_pay_input_bg
                        )
                    )
                    textView.setTextColor(Color.parseColor("#222427"))
                }
                textView.text = getItem(position).specValue
            }
        }
    )


    class SpecViewHolder(
        override val containerView: View
    ) : RecyclerView.ViewHolder(containerView), LayoutContainer
}
