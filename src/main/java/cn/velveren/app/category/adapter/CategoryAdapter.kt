/*
 * Turns a shared list of goods items and other entries into RecyclerView rows between the header
 * and footer rows that HeaderFooterAdapter manages. getContentViewType chooses the row type,
 * createContentViewHolder inflates the matching layout, and bindContentViewHolder sizes each
 * product card, passes it the current VideoPlayerPoint, sets its divider and connects clicks to
 * onItemClickListener. setItems refills the shared list in place and then calls refresh, and
 * setLayoutConfig swaps in a new player point. A goods row reports an exposure each time it is
 * attached to the window.
 */
package cn.velveren.app.category.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.base.image.AsyncImageView
import cn.velveren.app.category.CategoryActivity
import cn.velveren.app.category.viewholder.CategoryProductViewHolder
import cn.velveren.app.category.viewholder.CategoryViewHolder
import cn.velveren.app.manager.PhoneInfoManager
import cn.velveren.app.model.GoodsItem
import cn.velveren.app.newdc.util.VideoPlayerPoint
import cn.velveren.app.newdc.util.highlightRange
import cn.velveren.app.newdc.widget.DecorationVideoPlayerView
import cn.velveren.app.utils.DataReportHelper
import cn.velveren.app.widget.recyclerview.HeaderFooterAdapter
import com.tencent.srmsdk.utils.DisplayUtil
import com.tencent.srmsdk.utils.ListUtils

class CategoryAdapter(
    private val layoutRes: Int,
    private val layoutEmptyRes: Int,
    dataList: MutableList<Any>,
    private val compact: Boolean
) : HeaderFooterAdapter() {


    /**
     * The list handed in, read and written in place: the adapters a screen hands one list show the
     * same goods, and another screen's adapters keep theirs.
     */
    private val sharedItems: MutableList<Any> = dataList

    /**
     * Returns the same list instance, not a copy, so a caller that edits it changes what this
     * adapter shows without notifying it.
     */
    fun getSharedItems(): MutableList<Any> {
        return sharedItems
    }
    var onItemClickListener: ((GoodsItem, AsyncImageView) -> Unit)? = null
    private var layoutConfig: VideoPlayerPoint = VideoPlayerPoint()

    /**
     * Half the screen width after 34dp of margins is taken off. For example, on a 1080px screen
     * where dpToPx(34) gives 102, each card is (1080 - 102) / 2 = 489px wide.
     */
    private val itemWidth = (PhoneInfoManager.instance.getScreenWidthPx() -
            // 左右边距
            DisplayUtil.dpToPx(34)) / 2



    /**
     * The passed value is changed in place: its oldPlayerIndex is set before it becomes
     * layoutConfig, and then it is passed on to highlightRange.
     */
    fun setLayoutConfig(value: VideoPlayerPoint) {
        // If the current config already has an old index, the new value's oldPlayerIndex is set to
        // the current playerIndex. For example, when playing moves from 3 to 5, the new value gets
        // oldPlayerIndex 3. Otherwise the new value's old index is set to its own playerIndex, and
        // that row is rebound.
        if (layoutConfig.oldPlayerIndex != -1) {
            value.oldPlayerIndex = layoutConfig.playerIndex
        } else {
            value.oldPlayerIndex = value.playerIndex
            notifyItemChanged(value.playerIndex)
        }

        layoutConfig = value

        highlightRange(value)
    }


    // 102：商品项，153：空项
    override fun getContentViewType(position: Int): Int {
        return if (sharedItems[position] is GoodsItem) {
            102
        } else {
            153
        }
    }

    /**
     * Any type other than 102 gets the empty-state layout, so the two type checks must stay in
     * step.
     */
    override fun createContentViewHolder(group: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 102) {
            CategoryProductViewHolder(
                LayoutInflater.from(group?.context).inflate(
                    layoutRes,
                    group,
                    false
                ),
                0,
                compact
            )
        } else {
            CategoryViewHolder(
                LayoutInflater.from(group?.context).inflate(
                    layoutEmptyRes,
                    group,
                    false
                )
            )
        }
    }

    override fun bindContentViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        if (holder is CategoryProductViewHolder) {
            // Compact mode gives 100x100dp cells; otherwise a card is itemWidth wide and 170dp
            // tall.
            val width = if (compact) DisplayUtil.dpToPx(100) else itemWidth;
            val height = if (!compact) DisplayUtil.dpToPx(170) else DisplayUtil.dpToPx(100)
            // This cast holds because CategoryProductViewHolder is created only for type 102, and
            // type 102 is returned only for a GoodsItem.
            holder.bind(
                sharedItems[position] as GoodsItem,
                width,
                height,
                layoutConfig,
                position
                )
            // 最后一个item隐藏分割线
            if(position == sharedItems.size - 1){
                holder.itemView.findViewById<View>(R.id.category_item_divider)?.visibility = View.GONE
            }else{
                // Both branches set the divider's visibility because holders are recycled; without
                // this, a reused former last row would keep its divider hidden.
                holder.itemView.findViewById<View>(R.id.category_item_divider)?.visibility = View.VISIBLE
            }

            // The lambda is replaced on every bind. It hands the listener the clicked GoodsItem
            // together with the cover image of the row's video view.
            holder.clickAction = {
                onItemClickListener?.let { listener ->
                    val image = holder.itemView.findViewById<DecorationVideoPlayerView>(R.id.category_product_video_view).coverImageView
                    listener.invoke(it, image)
                }
            }
        } else if (holder is CategoryViewHolder) {
            holder.bind()
        }
    }

    override fun getContentCount(): Int {
        return sharedItems.size
    }

    override fun getHeaderViewType(): Int {
        return R.id.home_header_view_type
    }

    override fun getFooterViewType(): Int {
        return R.id.home_footer_view_type
    }

    /**
     * The list is cleared and refilled in place, so every adapter that shares the list sees the
     * new contents. A null collection leaves the list empty.
     */
    fun setItems(collection: Collection<Any>?) {
        sharedItems.clear()
        if (collection != null) {
            sharedItems.addAll(collection)
        }
        refresh()
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        
        // 只对商品项进行曝光上报
        if (holder.itemViewType == 102) {
            val position = holder.absoluteAdapterPosition
            val item = ListUtils.getItem(sharedItems, position)
            if (item is GoodsItem) {
                // The report carries the activity's simple class name and CategoryActivity's
                // merged parameters under the key "category".
                DataReportHelper.reportGoodsTrigger(
                    holder.itemView.context,
                    item,
                    CategoryActivity::class.java.simpleName,
                    "category" to CategoryActivity.getMergedReportParams()
                )
            }
        }
    }
}
