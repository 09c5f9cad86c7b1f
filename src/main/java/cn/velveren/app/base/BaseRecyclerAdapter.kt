/*
 * Generic RecyclerView adapter that inflates one layout per row, or asks a supplied factory when
 * layoutResId is -1. Rows are bound by a listener or by an overridable onBindItem. Items are
 * copied into a mutable list. The optional block runs last in construction to set listeners. An
 * optional header row sits after the items at index items.size, and the view-type logic puts a
 * footer at position 0. Click and long-click callbacks get the holder's adapterPosition.
 */
package cn.velveren.app.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.extensions.LayoutContainer

open class BaseRecyclerAdapter<M>(
    private val layoutResId: Int,
    items: Collection<M>? = null,
    block: (BaseRecyclerAdapter<M>.() -> Unit)? = null
) : RecyclerView.Adapter<BaseRecyclerAdapter.CommonViewHolder>() {

    /**
     * Free key-value storage with insertion order, reached through putExtra and getExtra.
     */
    private var extras: MutableMap<String, Any>? = LinkedHashMap()

    var position = -1
    val items = items?.toMutableList() ?: mutableListOf()  //getItems, a copy of the items given

    /**
     * Clears the list, refills it and redraws everything. Null input leaves the list empty and
     * returns false. Otherwise it returns addAll's result, which is also false for an empty
     * collection.
     */
    fun replaceItems(items: Collection<M>?): Boolean {
        this.items.clear()
        val result = if (items != null) this.items.addAll(items) else false
        notifyDataSetChanged()
        return result
    }

    fun getItem(position: Int): M {
        // Out-of-range positions fall back to index 0. For example, with 3 items, position 5
        // returns item 0. With no items, index 0 still throws.
        return this.items[if (position < 0 || position >= this.items.size) 0 else position]
    }

    var onItemClickListener: ((View, Int) -> Unit)? = null
    private var onBindViewHolderListener: ((holder: CommonViewHolder, position: Int) -> Unit)? = null
    private var onCreateViewHolderListener: ((parent: ViewGroup, viewType: Int) -> CommonViewHolder)? =
        null
    private var onViewAttachedListener: ((holder: CommonViewHolder) -> Unit)? = null
    /**
     * The default returns false, so long clicks are not consumed.
     */
    private var onItemLongClickListener: ((View, Int) -> Boolean) = { _, _ -> false }

    private var headerView: View? = null
    private var footerView: View? = null

    // After every property above is set, so that listeners the block sets are kept.
    init {
        block?.invoke(this)
    }

    fun setOnBindViewHolderListener(onBindViewHolder: (holder: CommonViewHolder, position: Int) -> Unit) {
        this.onBindViewHolderListener = onBindViewHolder
    }

    fun setOnCreateViewHolderListener(onCreateViewHolder: (parent: ViewGroup, viewType: Int) -> CommonViewHolder) {
        this.onCreateViewHolderListener = onCreateViewHolder
    }

    fun setOnViewAttachedListener(onViewAttached: ((holder: CommonViewHolder) -> Unit)?) {
        this.onViewAttachedListener = onViewAttached
    }

    fun putExtra(key: String, value: Any) {
        this.extras?.put(key, value)
    }

    fun getExtra(key: String): Any? {
        return this.extras?.get(key)
    }

    /**
     * 设置头部布局
     */
    open fun setHeaderView(view: View?) {
        // A null view is ignored, so this method cannot remove the header.
        if (view != null) {
            // The header row sits at items.size: a first header is inserted there, a later one
            // takes its place.
            val replaced = headerView != null
            headerView = view
            if (replaced) this.notifyItemChanged(items.size) else this.notifyItemInserted(items.size)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // With 3 items and a header, positions 0 to 2 are content and 3 is the header. The header
        // check comes first, so with no items position 0 is the header even when a footer exists.
        return if (headerView == null && footerView == null) {
            ITEM_TYPE_CONTENT
        } else if (headerView != null && position == items.size) {
            ITEM_TYPE_HEADER
        } else if (position == 0 && footerView != null) {
            ITEM_TYPE_FOOTER
        } else {
            ITEM_TYPE_CONTENT
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommonViewHolder {
        return if (layoutResId == -1) {
            // The factory's holder is returned as is, and no click listeners are attached here. If
            // no factory is set, the cast of null fails.
            onCreateViewHolderListener?.invoke(parent, viewType) as CommonViewHolder
        } else {
            val viewHolder: CommonViewHolder
            val view: View? = when (viewType) {
                ITEM_TYPE_HEADER -> {
                    // Header and footer holders wrap the single view the adapter holds, not an
                    // inflated copy.
                    viewHolder = CommonViewHolder(headerView!!)
                    headerView
                }
                ITEM_TYPE_FOOTER -> {
                    viewHolder = CommonViewHolder(footerView!!)
                    footerView
                }
                else -> {
                    viewHolder = CommonViewHolder(
                        LayoutInflater.from(parent.context).inflate(layoutResId, parent, false)
                    )
                    viewHolder.containerView
                }
            }
            view?.setOnClickListener {
                // adapterPosition is read at click time, so it reflects inserts and moves made
                // since binding.
                onItemClickListener?.invoke(it, viewHolder.adapterPosition)
            }
            view?.setOnLongClickListener {
                onItemLongClickListener.invoke(it, viewHolder.adapterPosition)
            }
            viewHolder
        }
    }

    override fun getItemCount(): Int {
        var count = items.size
        // The header and the footer each add one row to the count.
        if (headerView != null) count++
        if (footerView != null) count++
        return count
    }

    override fun onBindViewHolder(holder: CommonViewHolder, position: Int) {
        // Header rows are never bound. Footer and content rows get the raw adapter position.
        if (getItemViewType(position) == ITEM_TYPE_HEADER) { //header类型
            return
        }
        val listener = this.onBindViewHolderListener
        if (listener != null) {
            // When set, the listener replaces onBindItem entirely.
            listener.invoke(holder, position)
        } else {
            this.onBindItem(holder, position)
        }
    }

    open fun onBindItem(holder: CommonViewHolder, position: Int) {}

    override fun onViewAttachedToWindow(holder: CommonViewHolder) {
        super.onViewAttachedToWindow(holder)
        this.onViewAttachedListener?.invoke(holder)
    }

    companion object {
        private const val ITEM_TYPE_HEADER = 0b100000
        private const val ITEM_TYPE_FOOTER = 0b001000
        /**
         * Header is 32 and footer is 8. Content is 32 shifted right by one, which is 16, so all
         * three types differ.
         */
        private const val ITEM_TYPE_CONTENT = ITEM_TYPE_HEADER.shr(1)
    }

    /**
     * As a LayoutContainer, views inside containerView can be reached through the Kotlin Android
     * synthetic extensions.
     */
    class CommonViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer
}
