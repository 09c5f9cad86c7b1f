/*
 * Shows a horizontal strip of comment media thumbnails in a RecyclerView: at most one video cover,
 * followed by image URLs. setData fills one mixed list of CmtVideoUrlEntity and String items.
 * getItemViewType tells the two apart by runtime type, and onBindViewHolder loads each thumbnail
 * at 83dp square with corner radii set by its place in the strip. Clicks go to onItemClickListener
 * with the item's position in that mixed list.
 */
package cn.velveren.app.product.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.ResourceIds.ViewIds
import cn.velveren.app.base.BaseRecyclerAdapter.CommonViewHolder
import cn.velveren.app.base.image.AsyncImageView
import cn.velveren.app.product.model.CmtVideoUrlEntity
import com.tencent.srmsdk.ext.click
import com.tencent.srmsdk.ext.gone
import com.tencent.srmsdk.ext.visible
import com.tencent.srmsdk.utils.DisplayUtil

/**
 * maxItems caps both how many images setData keeps and the count getItemCount reports; the default
 * leaves both unbounded.
 */
class ProductCommentAdapter(
    private val layoutRes: Int = R.layout.product_details_top_comment_list_item,
    private val dataList: MutableList<Any> = arrayListOf(),
    private val maxItems: Int = Integer.MAX_VALUE
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * Receives the clicked item view and its position in the mixed list, where a video, when
     * present, is at index 0.
     */
    var onItemClickListener: ((View, Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder = if (viewType == VIDEO_TYPE) {
            CommonViewHolder(LayoutInflater.from(parent.context).inflate(layoutRes, parent, false))
        } else {
            CommonViewHolder(LayoutInflater.from(parent.context).inflate(layoutRes, parent, false))
        }
        return viewHolder
    }

    /**
     * The list only ever holds CmtVideoUrlEntity or String items, so anything that is not a video
     * entity is bound as an image URL string.
     */
    private fun isVideoItem(pos: Int) = getItem(pos) is CmtVideoUrlEntity

    override fun getItemViewType(position: Int) = if (isVideoItem(position)) VIDEO_TYPE else IMAGE_TYPE

    private fun getItem(pos: Int): Any = dataList[pos]

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // 设置圆角 第一个item和最后一个item是圆角
        val r = if(itemCount == 1){
            floatArrayOf(18f, 18f, 18f, 18f, 18f, 18f, 18f, 18f)
        }else{
            // A lone item gets 18 on all eight entries. Otherwise position 0 gets 18 on entries 0,
            // 1, 6 and 7, the last position on entries 2 to 5, and middle positions none; with
            // three items, position 1 gets all zeros.
            when (position) {
                0 -> floatArrayOf(18f, 18f, 0f, 0f, 0f, 0f, 18f, 18f)
                itemCount - 1 -> floatArrayOf(0f, 0f, 18f, 18f, 18f, 18f, 0f, 0f)
                else -> floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)
            }
        }

        when (getItemViewType(position)) {
            VIDEO_TYPE -> {
                // The video cover overlay is shown here and hidden in the image branch, because a
                // holder recycled from the other type keeps its old visibility.
                holder.itemView.findViewById<AsyncImageView>(ViewIds.imv_product_details_top_cmt_video_cover).visible()
                // A missing first picture falls back to an empty URL rather than null.
                val url = (getItem(position) as CmtVideoUrlEntity).firstPicture ?: ""
                holder.itemView.findViewById<AsyncImageView>(ViewIds.imv_product_details_top_cmt_image).setResizedImageUrl(url, DisplayUtil.dpToPx(83), DisplayUtil.dpToPx(83))
                holder.itemView.findViewById<AsyncImageView>(ViewIds.imv_product_details_top_cmt_image).setRoundCorner(r)
            }
            IMAGE_TYPE -> {
                holder.itemView.findViewById<AsyncImageView>(ViewIds.imv_product_details_top_cmt_video_cover).gone()
                val url = getItem(position) as String
                holder.itemView.findViewById<AsyncImageView>(ViewIds.imv_product_details_top_cmt_image).setResizedImageUrl(url, DisplayUtil.dpToPx(83), DisplayUtil.dpToPx(83))
                holder.itemView.findViewById<AsyncImageView>(ViewIds.imv_product_details_top_cmt_image).setRoundCorner(r)

            }
        }
        // The position is captured when the view is bound, not read at click time.
        holder.itemView.click {
            onItemClickListener?.invoke(holder.itemView, position)
        }
    }

    fun setData(imgUrls: List<String>?, videoUrls: List<CmtVideoUrlEntity>?) {
        // Video entities are added before images, so a kept video always sits at index 0.
        dataList.clear()
        // 视频显示最多1个
        if (!videoUrls.isNullOrEmpty()) {
            if (videoUrls.size > 1) {
                dataList.addAll(videoUrls.take(1))
            } else {
                dataList.addAll(videoUrls)
            }
        }

        // 图片最多显示maxItems个
        if (!imgUrls.isNullOrEmpty()) {
            // For example, maxItems 3 with one video and five images stores four entries, and
            // getItemCount then reports 3, so the third image is not shown.
            if (imgUrls.size > maxItems) {
                dataList.addAll(imgUrls.take(maxItems))
            } else {
                dataList.addAll(imgUrls)
            }
        }
        // The whole strip is redrawn, since the list is rebuilt from scratch.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // 最多返回maxItems个
        return dataList.size.coerceAtMost(maxItems)
    }

    companion object {
        private const val IMAGE_TYPE = 16
        private const val VIDEO_TYPE = 8
    }


}
