/*
 * Binds favourite-product rows whose checkbox selection and swipe-to-delete menu are driven by
 * per-item flags and by adapter state. expandedPosition remembers the row whose swipe menu was
 * opened last, so opening another row, a large scroll, or entering management mode closes that
 * menu. checkMode turns swiping off, and every mode switch clears all selections. Checkbox changes
 * are written back to the item and reported as an all-selected flag. attachToRecyclerView must be
 * called before closeSwipeAt or closing on scroll can have any effect.
 */
package cn.velveren.app.collection.adapter

import android.content.Context
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.velveren.app.R
import cn.velveren.app.collection.model.CollectionEntity
import cn.velveren.app.collection.model.CollectionEntityPair
import cn.velveren.app.view.GoodsMainImageView
import cn.velveren.app.view.adapter.BindingViewHolder
import cn.velveren.app.view.adapter.ObservableArrayList
import cn.velveren.app.view.adapter.SingleTypeAdapter
import cn.velveren.app.widget.swiperecyclerview.SwipeMenuLayout

import com.tencent.srmsdk.ext.click
import com.tencent.srmsdk.logutil.LogUtil
import com.tencent.srmsdk.utils.DisplayUtil

import kotlin.math.abs

class CollectionAdapter(
    context: Context,
    list: ObservableArrayList<CollectionEntityPair>
) : SingleTypeAdapter<CollectionEntityPair>(
    context,
    R.layout.item_collection_product,
    list
) {

    /**
     * Set only by attachToRecyclerView; while it is null, closeSwipeAt neither closes a menu nor
     * runs its callback.
     */
    private var recyclerView: RecyclerView? = null

    // 记录当前展开的侧滑位置(目前一次只能展开一个)
    private var expandedPosition: Int = -1

    // 当前是否为管理模式
    private var checkMode = false

    /**
     * Receives true when no item is left unselected, which also holds for an empty list; for
     * example, 2 of 3 selected gives false.
     */
    var selectChangeListener: ((Boolean) -> Unit)? = null
    /**
     * Called with the position captured at bind time and the row's entity when the detail text is
     * tapped.
     */
    var itemClickListener: ((Int, CollectionEntity) -> Unit)? = null

    /**
     * 绑定收藏商品条目的图片、选中状态、点击与侧滑事件
     */
    override fun bindContentViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.bindContentViewHolder(holder, position)

        // position here is a content index into items; closeSwipeAt adds headerCount to turn it
        // back into an adapter position.
        val item = items[position]

        if (holder is BindingViewHolder<*>) {
            val view = holder.binding.root

            // 对页面上图片加载
            view.findViewById<GoodsMainImageView>(R.id.ivProduct).loadMainImage(
                item.entity.goodsImg,
                DisplayUtil.dpToPx(100),
                DisplayUtil.dpToPx(100)
            )

            // Only the first belt entry is drawn as an overlay; a null or empty list hides any
            // overlay left over from a recycled row.
            if (item.entity.beltInfo?.isNotEmpty() == true) {
                view.findViewById<GoodsMainImageView>(R.id.ivProduct).loadOverlayImage(
                    item.entity.beltInfo?.get(0)?.image ?: "",
                    DisplayUtil.dpToPx(100),
                    DisplayUtil.dpToPx(100)
                )
            } else {
                view.findViewById<GoodsMainImageView>(R.id.ivProduct).hideBeltImage()
            }

            // 先移除复用条目的旧监听，避免设置选中状态时改动其他条目
            view.findViewById<CheckBox>(R.id.cbSelect).setOnCheckedChangeListener(null)

            // 设置选中状态(管理模式)
            view.findViewById<CheckBox>(R.id.cbSelect).isChecked = item.select

            // 监听选中状态
            view.findViewById<CheckBox>(R.id.cbSelect).setOnCheckedChangeListener { button, isChecked ->
                notifySelectChanged(item, button, isChecked)
            }

            // 监听item点击回调
            view.findViewById<TextView>(R.id.tvDetailProduct).click {
                // position is captured when the row is bound, which is why removeItem rebinds
                // every row after the removed one.
                itemClickListener?.invoke(position, item.entity)
            }


            (view as? SwipeMenuLayout)?.let { swipeItem ->
                // 进入管理模式的时候，则把删除不可点击
                // 如果item已经处于展开状态，自动关闭
                if (checkMode && swipeItem.isMenuOpen()) {
                    swipeItem.closeMenu()
                }
                // Swiping stays off for the whole of management mode, so the delete menu cannot be
                // reached while selecting.
                swipeItem.setSwipeEnable(!checkMode)
                // A recycled view may still show an open menu from the row it held before; the
                // menu stays open only if this row is the remembered expanded one.
                if (position != expandedPosition && swipeItem.isMenuOpen()) {
                    swipeItem.closeMenu()
                }
                // The listener is replaced on every bind so that it reports this row's current
                // position.
                swipeItem.setOnStateChangeListener { isOpen ->
                    this.onExpandChanged(position, isOpen)
                }
            }
        }
    }

    /**
     * button is not used; the new state comes from isChecked.
     */
    private fun notifySelectChanged(item: CollectionEntityPair, button: CompoundButton?, isChecked: Boolean) {
        item.select = isChecked
        // The filter runs over every item, so each checkbox tap costs one pass over the list.
        selectChangeListener?.invoke(items.filter { !it.select }.isEmpty())

    }

    /**
     * Only openings are tracked. Opening row 5 while row 2 is remembered closes row 2 and
     * remembers 5. A close leaves expandedPosition unchanged, so a later scroll may try to close a
     * row that is already closed.
     */
    private fun onExpandChanged(expandPosition: Int, open: Boolean) {
        if (open) {
            LogUtil.d("expandPosition：$expandedPosition 当前位置：$expandPosition ${if (open) "打开" else "关闭"}")
            if (expandedPosition != expandPosition) {
                closeSwipeAt(expandedPosition)
                expandedPosition = expandPosition
            }
        }
    }


    /**
     * 保存 RecyclerView 引用，并在列表滑动时关闭已展开的侧滑菜单
     */
    fun attachToRecyclerView(view: RecyclerView) {
        this.recyclerView = view

        view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Vertical movement above 30 px in a single callback closes the expanded menu;
                // smaller scroll steps leave it open.
                if (abs(dy) > 30) {
                    closeSwipeAt(expandedPosition)
                }
            }
        })
    }

    /**
     * position is a content index; with one header, content row 3 is looked up at adapter position
     * 4. Rows not currently laid out have no holder and are skipped, but the callback still runs
     * after 100 ms as long as a RecyclerView is attached.
     */
    fun closeSwipeAt(position: Int, callback: (() -> Unit)? = null) {
        recyclerView?.findViewHolderForAdapterPosition(position + headerCount)?.let { holder ->

            (holder as? BindingViewHolder<*>)?.itemView?.let {
                (it as? SwipeMenuLayout)?.closeMenu()
            }
        }
        // 延迟 100ms 后执行回调
        recyclerView?.postDelayed({
            callback?.invoke()
        }, 100)
    }


    fun selectAll(selected: Boolean) {
        items.forEach { it.select = selected }
        notifyDataSetChanged()
    }

    fun toggleSelect(position: Int) {
        items[position].select = !items[position].select
        // Only this row is rebound; selectChangeListener is not told about this change.
        notifyContentRangeChanged(position, 1)
    }

    fun setCheckMode(checkMode: Boolean) {
        this.checkMode = checkMode
        items.forEach { it.checkMode = checkMode }
        // Every switch, on or off, drops all selections.
        items.forEach { it.select = false }
        notifyDataSetChanged()
    }

    fun removeItem(position: Int) {
        items.removeAt(position)
        notifyContentRemoved(position)
        // Rebinds from position to the end so each following row's click and swipe callbacks
        // capture its new index; removing item 2 of 6 leaves 5 items and rebinds positions 2 to 4.
        notifyContentRangeChanged(position, items.size - position)
    }

    fun removeSelected() {
        // Selected rows are dropped together with their flags, so afterwards no remaining item is
        // selected.
        items.removeAll { it.select }
        notifyDataSetChanged()
    }

    fun getSelectedEntities(): List<CollectionEntity> {
        return items.filter {
            it.select
        }.map {
            it.entity
        }
    }

    fun isListEmpty():Boolean{
        return items.isEmpty()
    }

}
