/*
 * Shows a list of goods categories with one highlighted row and reports selection changes to the
 * host. The adapter's position field holds the selected index and is written by setData, by row
 * clicks and by setCurItem, which replays the click handler. A row click calls
 * mOnProductItemTypeClicked with true, while setData calls it with false. The adapter is attached
 * to the RecyclerView only when the view joins a window.
 */
package cn.velveren.app.category.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.base.BaseRecyclerAdapter
import cn.velveren.app.base.image.AsyncImageView
import cn.velveren.app.category.model.CategoryEntity

class CategoryGoodsTypeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Rows are drawn highlighted when their index equals the adapter's position, so changing the
     * selection means redrawing both the old and the new row.
     */
    private val adapter = BaseRecyclerAdapter<CategoryEntity>(R.layout.category_goods_type_list_item, mutableListOf()) {

        setOnBindViewHolderListener { holder, position ->
            val item = getItem(position)
            // A missing image is passed on as an empty URL.
            holder.containerView!!.findViewById<AsyncImageView>(ResourceIds.ViewIds.iv_goods_type_image).setUrl(item.image
                    ?: "")
            holder.containerView!!.findViewById<TextView>(ResourceIds.ViewIds.tv_goods_type_title).text = item.title
            if (this.position == position) {
                holder.containerView!!.findViewById<FrameLayout>(ResourceIds.ViewIds.fl_goods_type_bg).setBackgroundResource(R.drawable.members_is_overdue_back_selector)
                holder.containerView!!.findViewById<TextView>(ResourceIds.ViewIds.tv_goods_type_title).setTextColor(Color.parseColor("#0165B8"))
            } else {
                holder.containerView!!.findViewById<FrameLayout>(ResourceIds.ViewIds.fl_goods_type_bg).setBackgroundColor(Color.WHITE)
                holder.containerView!!.findViewById<TextView>(ResourceIds.ViewIds.tv_goods_type_title).setTextColor(Color.parseColor("#222427"))
            }
        }

        // Clicking the row that is already selected does nothing and fires no callback.
        onItemClickListener = { _, position ->
            if (this.position != position) {
                // The previous row (skipped when -1) is redrawn before the position moves, then the new one.
                if (this.position != -1) {
                    notifyItemChanged(this.position)
                }
                this.position = position
                notifyItemChanged(position)
                mOnProductItemTypeClicked?.let {
                    it(getItem(position), position,true)
                }
            }
        }
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.category_goods_type_view, this, true)
    }

    var mOnProductItemTypeClicked: ((CategoryEntity, Int,Boolean) -> Unit)? = null

    /**
     * Replaces the rows and sets the selection, falling back to index 0 when curSelectPos is out
     * of range, for example 7 with five items selects 0.
     */
    fun setData(dataList: List<CategoryEntity>, curSelectPos: Int) {
        adapter.replaceItems(dataList)
        val pos = if (curSelectPos in 0 until dataList.size) curSelectPos else 0
        adapter.position = pos
        adapter.notifyItemChanged(adapter.position)
        // With an empty list, it neither scrolls nor calls the callback.
        if (dataList.isNotEmpty()) {
            findViewById<RecyclerView>(ResourceIds.ViewIds.recyview_goods_type).scrollToPosition(adapter.position)
            mOnProductItemTypeClicked?.let {
                it(dataList[adapter.position], adapter.position,false)
            }
        }
    }

    /**
     * Selects pos through the click handler, passing the first visible child as a placeholder
     * view, so nothing happens until the list has laid out at least one row.
     */
    fun setCurItem(pos: Int) {
        if (findViewById<RecyclerView>(ResourceIds.ViewIds.recyview_goods_type).childCount > 0) {
            adapter.onItemClickListener?.let {
                it(findViewById<RecyclerView>(ResourceIds.ViewIds.recyview_goods_type).getChildAt(0), pos)
            }
            findViewById<RecyclerView>(ResourceIds.ViewIds.recyview_goods_type).scrollToPosition(adapter.position)
        }
    }

    private fun bindAdapter() {
        findViewById<RecyclerView>(ResourceIds.ViewIds.recyview_goods_type).adapter = adapter
    }

    fun getCurSelectPos() =
            adapter.position

    fun getSize() =
            adapter.items.size

    /**
     * Binding here sets the adapter again each time the view is attached.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        bindAdapter()
    }
}
