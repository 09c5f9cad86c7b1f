/*
 * Shows every item of an ObservableArrayList with one data-binding layout inside a
 * HeaderFooterAdapter, turning list events into content-range notifications. An optional
 * configurer runs once against a MultiTypeCallbacks at construction. Its create hook then runs
 * before each inflation, and its bind hook runs after each item is bound. Binding puts the item
 * into variable 15 and installs a click listener. The listener passes the position, a copy of the
 * list and the clicked view to clickListener.
 */
package cn.velveren.app.view.adapter

import android.content.Context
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

open class SingleTypeAdapter<T>(
        context: Context,
        @LayoutRes
        var layoutRes: Int,
        protected val items: ObservableArrayList<T>,
        val configurer: (MultiTypeCallbacks.() -> Unit)? = null
) : HeaderFooterAdapter() {
    private val inflater = LayoutInflater.from(context)
    private val callbacks = MultiTypeCallbacks()

    var clickListener: ((Int, List<T>, View) -> Unit)? = null

    /**
     * Reset to -1 when a change event arrives for an empty list.
     */
    var pendingPosition: Int = -1

    init {
        // Runs before the list listener is added and before any holder exists, so hooks are in
        // place for the first create and bind.
        configurer?.invoke(callbacks)
        items.addOnListChangedCallback(object : ObservableList.OnListChangedCallback<ObservableList<T>>() {
            override fun onChanged(sender: ObservableList<T>?) {
                notifyDataSetChanged()
            }

            override fun onItemRangeRemoved(sender: ObservableList<T>?, positionStart: Int, itemCount: Int) {
                // Any count other than one, zero included, notifies only the removed content
                // range.
                when (itemCount) {
                    // A single removal also re-notifies every later item as changed, so their
                    // click listeners take their new positions. If 5 items remain after removing
                    // index 2, that is 3 items starting at 2.
                    1 -> {
                        notifyContentRemoved(positionStart)
                        notifyContentRangeChanged(positionStart, items.size - positionStart)
                    }
                    else ->
                        notifyContentRangeRemoved(positionStart, itemCount)
                }
            }

            override fun onItemRangeMoved(sender: ObservableList<T>?, fromPosition: Int, toPosition: Int, itemCount: Int) {
                notifyItemMoved(toPosition + headerCount, itemCount)
            }

            override fun onItemRangeChanged(sender: ObservableList<T>?, positionStart: Int, itemCount: Int) {
                // An empty list resets pendingPosition and refreshes everything, in place of a
                // range change.
                if (sender?.isNotEmpty() == true) {
                    notifyContentRangeChanged(positionStart, itemCount)
                } else {
                    pendingPosition = -1
                    notifyDataSetChanged()
                }
            }

            override fun onItemRangeInserted(sender: ObservableList<T>?, positionStart: Int, itemCount: Int) {
                notifyContentRangeInserted(positionStart, itemCount)
            }
        })
    }

    override fun getHeaderViewType(): Int =
            R.id.home_header_view_type

    override fun getFooterViewType(): Int =
            R.id.home_footer_view_type

    override fun createContentViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The create hook sees the parent and view type before the layout is inflated.
        callbacks.dispatchCreate(parent, viewType)
        // layoutRes is read at each creation, so changing it affects only holders created
        // afterward.
        return BindingViewHolder(DataBindingUtil.inflate<ViewDataBinding>(inflater, layoutRes, parent, false))
    }

    override fun bindContentViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is BindingViewHolder<*>) {
            val item: T = items[position]
            holder.binding.setVariable(15, item)
            holder.binding.executePendingBindings()
            // The listener is replaced on each bind and keeps the position it had at that bind.
            // The list is copied at click time.
            holder.itemView.click {
                clickListener?.invoke(position, items.toList(), it)
            }
            // Runs after executePendingBindings, so the hook sees views already filled with this
            // item.
            callbacks.dispatchBind(holder, position)
        }
    }

    override fun getContentCount(): Int =
            items.size

    // All items share a single view type
    override fun getContentViewType(position: Int): Int {
        return 100
    }
}
