/*
 * Backs the comment-publishing grid of chosen images and videos, followed by add tiles. setData
 * copies the caller's list into dataList and appends add-image and add-video entries depending on
 * the list size and whether a video is present. onCreateViewHolder inflates an
 * ImageItemViewHolder, and onBindViewHolder hands each position to bindItem. bindItem wires the
 * holder's click callbacks to previewListener and deleteListener, so the adapter's owner receives
 * taps without touching the holders.
 */
package cn.velveren.app.comment.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.comment.model.CommentPublishImageItem
import cn.velveren.app.comment.model.CommentType
import cn.velveren.app.comment.viewholder.ImageItemViewHolder
import com.tencent.srmsdk.utils.ListUtils

/**
 * 发表图片类型
 */
class PublishImageAdapter constructor(private var dataList: MutableList<CommentPublishImageItem>? = ArrayList()) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Both listeners are read only when a tap happens, so they can be set or replaced after the
     * rows are bound.
     */
    var previewListener: ((Int, Int) -> Unit)? = null
    var deleteListener: ((Int, Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder as ImageItemViewHolder, position)
    }

    /**
     * Holders are recycled, so the callbacks are reassigned on every bind. The delete callback
     * forwards the holder's arguments unchanged, and the holder passes them as position then type.
     */
    fun bindItem(holder: ImageItemViewHolder, i: Int) {
        // 处理事件
        holder.imageClickListener = { type, position -> previewListener?.invoke(type, position) }
        holder.deleteClickListener = { type, position -> deleteListener?.invoke(type, position) }

        // 绑定数据
        val item = ListUtils.getItem(dataList, i) as CommentPublishImageItem
        holder.bind(i, item)
    }

    override fun getItemCount(): Int {
        dataList?.size?.also {
            return it
        }
        return 0
    }

    fun setData(list: List<CommentPublishImageItem>?) {
        list?.also {
            dataList?.clear()
            dataList?.addAll(it)
            // 判断是否含有视频
            var isContainsVideo = false
            dataList?.forEach {
                if (CommentType.VIDEO.value == it.type) {
                    isContainsVideo = true
                }
            }
            // 需要添加按钮
            if (it.size < 6) {
                dataList?.add(CommentPublishImageItem(CommentType.ADD_IMAGE.value, ""))
            }
            if (it.size < 6 && isContainsVideo == false) {
                dataList?.add(CommentPublishImageItem(CommentType.ADD_VIDEO.value, ""))
            }
            this.notifyDataSetChanged()
        }
    }

    fun createItemHolder(parent: ViewGroup, viewType: Int): ImageItemViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_comment_publish_image_view, parent, false)
        return ImageItemViewHolder(view)
    }
}
