/*
 * Shows an ObservableArrayList with several view types inside a HeaderFooterAdapter. Each item's
 * view type comes from typeResolver and is cached in itemTypes, which a list-change callback keeps
 * aligned with items before it forwards RecyclerView notifications. A view holder is created by
 * looking up the view type's layout in layoutMap and inflating it as a data binding. Binding puts
 * the item into variable 15 and wires clicks to clickListener. registerLayout must be called for
 * every type the resolver can return before views are created, or creation throws.
 */
package cn.velveren.app.view.adapter

import android.content.Context
import android.content.res.Resources
import android.util.ArrayMap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableList
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.widget.recyclerview.HeaderFooterAdapter
import com.tencent.srmsdk.ext.click

class MultiTypeAdapter<T>(
        context: Context,
        val items: ObservableArrayList<T>,
        val typeResolver: ItemTypeResolver
) : HeaderFooterAdapter() {
    private val inflater = LayoutInflater.from(context)

    /**
     * Maps a view type to its layout resource. Both are nullable, and a null layout is reported by
     * getLayoutFor as unregistered.
     */
    private val layoutMap = ArrayMap<Int?, Int?>()
    var clickListener: ((Int, List<T>, View) -> Unit)? = null

    // View type of each item, kept in step with the items list
    private var itemTypes: MutableList<Int>
    /**
     * Reset to -1 when a removal leaves the list empty.
     */
    var selectedPosition = -1

    /**
     * itemTypes must exist before observeItems, because observeItems fills it straight away.
     */
    init {
        itemTypes = mutableListOf()
        observeItems()
    }

    override fun getHeaderViewType(): Int =
            R.id.home_header_view_type

    override fun getFooterViewType(): Int =
            R.id.home_footer_view_type

    fun registerLayout(viewType: Int?, @LayoutRes layoutRes: Int?) {
        layoutMap[viewType] = layoutRes
    }

    private fun getLayoutFor(viewType: Int): Int {
        return layoutMap[viewType] ?: throw Resources.NotFoundException("$viewType has not registered")
    }

    private fun observeItems() {
        // Seeds the types of items present at construction. A null element fails at the !! before
        // the resolver is called.
        if (items.isNotEmpty()) {
            for (position in 0 until items.size) {
                itemTypes.add(position,
                        typeResolver.resolveType(items[position]!!))
            }
        }
        items.addOnListChangedCallback(object : ObservableList.OnListChangedCallback<ObservableList<T>>() {
            override fun onChanged(sender: ObservableList<T>?) {
                // Rebuilds every cached type from the new contents, then refreshes the whole list.
                if (sender != null && sender.isNotEmpty()) {
                    itemTypes.clear()
                    for (position in 0 until sender.size) {
                        itemTypes.add(position, typeResolver.resolveType(sender[position]!!))
                    }
                }
                notifyDataSetChanged()
            }

            override fun onItemRangeRemoved(sender: ObservableList<T>?, positionStart: Int, itemCount: Int) {
                // Walks from the highest index downward so each removal does not shift the indexes
                // still to be removed. For start 2 and count 3, it removes 4, then 3, then 2.
                for (position in positionStart + itemCount - 1 downTo positionStart) {
                    itemTypes.removeAt(position)
                }
                // When the list is now empty, the selection is reset and a full refresh replaces
                // the range notification.
                if (sender?.isNotEmpty() == true) {
                    notifyItemRangeRemoved(positionStart, itemCount)
                } else {
                    selectedPosition = -1
                    notifyDataSetChanged()
                }
            }

            override fun onItemRangeMoved(sender: ObservableList<T>?, fromPosition: Int, toPosition: Int, itemCount: Int) {
                notifyItemMoved(fromPosition, toPosition)
            }

            override fun onItemRangeChanged(sender: ObservableList<T>?, positionStart: Int, itemCount: Int) {
                if (sender != null) {
                    for (position in positionStart until positionStart + itemCount) {
                        // Re-resolves only the changed range, since the items there may now need a
                        // different type.
                        itemTypes[position] = typeResolver.resolveType(sender[position]!!)
                    }
                }
                notifyItemRangeChanged(positionStart, itemCount)
            }

            override fun onItemRangeInserted(sender: ObservableList<T>?, positionStart: Int, itemCount: Int) {
                if (sender != null) {
                    for (position in positionStart until positionStart + itemCount) {
                        // Inserts the types at the same indexes as the items. Inserting 2 items at
                        // 1 into 3 items puts new types at 1 and 2, and shifts the old types at 1
                        // and 2 to 3 and 4.
                        itemTypes.add(position, typeResolver.resolveType(sender[position]!!))
                    }
                    notifyItemRangeInserted(positionStart, itemCount)
                }
            }
        })
    }

    override fun createContentViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The layout is chosen by view type. The binding is not attached to parent, because
        // RecyclerView adds the view itself.
        return BindingViewHolder(DataBindingUtil.inflate<ViewDataBinding>(inflater, getLayoutFor(viewType), parent, false))
    }

    override fun bindContentViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is BindingViewHolder<*>) {
            val item: T = items[position]
            // executePendingBindings applies the item now rather than on the next frame, so the
            // view is filled before it is laid out.
            holder.binding.setVariable(15, item)
            holder.binding.executePendingBindings()
            // The listener is replaced on each bind and captures the position at bind time. The
            // list is copied when the click happens.
            holder.itemView.click {
                clickListener?.invoke(position, items.toList(), it)
            }
        }
    }

    override fun getContentCount(): Int =
            items.size

    override fun getContentViewType(position: Int): Int {
        // Relies on itemTypes having one entry per item, so its index matches the item's position.
        return itemTypes[position]
    }

    /**
     * Maps an item to a view type, which must have a layout registered through registerLayout.
     */
    fun interface ItemTypeResolver {
        fun resolveType(item: Any): Int
    }
}
