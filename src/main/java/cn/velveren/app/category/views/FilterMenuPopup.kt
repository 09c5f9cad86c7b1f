/*
 * A generic dropdown PopupWindow that lists items of type T in a RecyclerView inside an inflated
 * layout, and reports item binding, item clicks and dismissal through Callback. The inner adapter
 * reads the popup's selectedPosition to tell each row whether it is selected. A row click stores
 * its position, redraws the list, calls onItemClick and then dismisses the popup, which fires
 * onDismissed through the dismiss listener. setData swaps the list in place but leaves the stored
 * selection index as it was.
 */
package cn.velveren.app.category.views

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.product.views.MaxHeightRecyclerView
import com.tencent.srmsdk.ext.click

class FilterMenuPopup<T>(
    private val context: Activity,
    width: Int = ViewGroup.LayoutParams.MATCH_PARENT,
    height: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
    private val itemLayoutRes: Int = R.layout.category_type_menu_list_item,
    sourceList: List<T> = ArrayList(),
    private val callback: Callback
) : PopupWindow() {

    companion object PopupCompanion

    /**
     * 点击事件回调
     */
    interface Callback {
        /**
         * 菜单被关闭时的回调，可以在主线程调用
         */
        fun onDismissed()
        /**
         * 点击菜单项的事件，可以在主线程调用
         */
        fun onItemClick(v: View, position: Int)

        /**
         * Called only for positions that getItem resolves to a non-null item; the item arrives
         * untyped as Any?, so the receiver must cast it.
         */
        fun onBindItem(holder: ItemViewHolder, position: Int, item: Any?, selected: Boolean)
    }

    open class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Declared inner so it can read the popup's itemLayoutRes, selectedPosition, adapter, callback
     * and contentView directly.
     */
    open inner class ItemAdapter(dataList: List<T>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        var items: List<T> = dataList

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return createItemView(parent, viewType)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The cast holds as long as createItemView, or any override of it, returns an
            // ItemViewHolder.
            bindItem(holder as ItemViewHolder, position)
        }

        /**
         * 构建展示的View
         */
        open fun createItemView(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(itemLayoutRes, parent, false)
            return ItemViewHolder(itemView)
        }

        /**
         * 获取item数据
         */
        open fun getItem(position: Int): T? = when {
            position < 0 -> null
            position >= items.size -> null
            else -> items[position]
        }

        override fun getItemCount(): Int = items.size

        /**
         * 构建绑定数据
         */
        open fun bindItem(holder: ItemViewHolder, position: Int) {
            // The listener is set again on every bind, so the captured position always matches the
            // row's current binding.
            holder.itemView.click {
                selectedPosition = position
                adapter?.notifyDataSetChanged()
                callback.onItemClick(holder.itemView, position)
                // Dismissal is posted 50 ms later rather than run inside the click handler, so it
                // happens after this handler has returned.
                contentView.postDelayed({ dismiss() }, 50L)
            }
            getItem(position)?.let { item ->
                val thisSelected = selectedPosition != -1 && items.indexOf(item) == selectedPosition
                callback.onBindItem(holder, position, item, thisSelected)
            }
        }

    }

    private var adapter: ItemAdapter? = ItemAdapter(sourceList)

    // 选中的子项的位置
    private var selectedPosition = -1

    fun getSelectedPosition(): Int = selectedPosition

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

    /**
     * Same effect as setSelectedPosition. Neither method refreshes the list, so the new value only
     * shows on the next bind.
     */
    fun resetSelectedPosition(position: Int) {
        selectedPosition = position
    }

    /**
     * Calls made while the popup is already showing are ignored; otherwise it opens directly under
     * the anchor with no offset.
     */
    override fun showAsDropDown(anchor: View?) {
        if (this.isShowing) {
            return
        }

        super.showAsDropDown(anchor, 0, 0)
    }

    /**
     * Replaces the list reference and rebinds every row; selectedPosition keeps its old index.
     */
    fun setData(data: List<T>) {
        adapter?.items = data
        adapter?.notifyDataSetChanged()
    }

    init {
        this.width = width
        this.height = height

        // Inflated with a null parent, so the root view's XML layout params are not applied.
        contentView = LayoutInflater.from(context).inflate(R.layout.category_filter_menu_fromtop_popup, null)
        // A tap on the content area outside the list closes the popup.
        contentView.findViewById<View>(ResourceIds.ViewIds.category_filter_demo_content).click { dismiss() }
        contentView.findViewById<MaxHeightRecyclerView>(ResourceIds.ViewIds.lv_menu).apply {
            setAdapter(this@FilterMenuPopup.adapter)
        }
        adapter?.notifyDataSetChanged()

        this.isOutsideTouchable = false

        // Runs for every dismissal, whether it came from an item click, a content tap or the
        // caller.
        setOnDismissListener {
            callback.onDismissed()
        }
    }
}
