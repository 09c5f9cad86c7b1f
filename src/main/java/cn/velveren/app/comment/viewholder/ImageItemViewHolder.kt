/*
 * Binds one tile of the comment-publishing grid: an add-image button, an add-video button, a
 * picked image or a picked video. bind chooses the icon or thumbnail, and whether the delete and
 * play overlays show, from item.type. It then wires taps to imageClickListener and
 * deleteClickListener, which the adapter sets before calling bind.
 */
package cn.velveren.app.comment.viewholder

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.base.image.AsyncImageView
import cn.velveren.app.comment.model.CommentPublishImageItem
import cn.velveren.app.comment.model.CommentType
import cn.velveren.app.utils.Language
import com.tencent.srmsdk.ext.gone
import com.tencent.srmsdk.ext.visible
import com.tencent.srmsdk.storage.MmkvStorage

/**
 * 发表评论时图片、视频及添加按钮条目的 ViewHolder
 */
class ImageItemViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * The two listeners take their arguments in different orders: imageClickListener receives
     * (type, position), while deleteClickListener receives (position, type).
     */
    var imageClickListener: ((Int, Int) -> Unit)? = null
    var deleteClickListener: ((Int, Int) -> Unit)? = null

    fun bind(i: Int, item: CommentPublishImageItem) {
        // The stored language setting only chooses between the English and the default artwork for
        // the two add tiles.
        val language = MmkvStorage.mmkv.getString("setting_language_type", "")
        when {
            // Each branch sets both overlays explicitly because the view may be recycled from a
            // tile of another type. A type that matches none of the four branches leaves the
            // previous overlays and image in place.
            item.type == CommentType.ADD_IMAGE.value -> {
                itemView.findViewById<ImageView>(ResourceIds.ViewIds.comment_publish_image_delete)
                        .gone()
                itemView.findViewById<ImageView>(ResourceIds.ViewIds.comment_publish_video_play)
                        .gone()
                if (language.contains(Language.ENGLISH.code)) {
                    itemView.findViewById<AsyncImageView>(ResourceIds.ViewIds.comment_add_image)
                            .setImageResourceID(
                                    R.drawable.comment_add_image_icon_en
                            )
                } else {
                    itemView.findViewById<AsyncImageView>(ResourceIds.ViewIds.comment_add_image)
                            .setImageResourceID(
                                    R.drawable.comment_add_image_icon
                            )
                }
            }
            item.type == CommentType.ADD_VIDEO.value -> {
                itemView.findViewById<ImageView>(ResourceIds.ViewIds.comment_publish_image_delete)
                        .gone()
                itemView.findViewById<ImageView>(ResourceIds.ViewIds.comment_publish_video_play)
                        .gone()
                if (language.contains(Language.ENGLISH.code)) {
                    itemView.findViewById<AsyncImageView>(ResourceIds.ViewIds.comment_add_image)
                            .setImageResourceID(
                                    R.drawable.comment_add_video_icon_en
                            )
                } else {
                    itemView.findViewById<AsyncImageView>(ResourceIds.ViewIds.comment_add_image)
                            .setImageResourceID(
                                    R.drawable.comment_add_video_icon
                            )
                }
            }
            // Images load from item.url. Videos show item.firstPicture as a thumbnail with the
            // play overlay on top.
            item.type == CommentType.IMAGE.value -> {
                itemView.findViewById<ImageView>(ResourceIds.ViewIds.comment_publish_image_delete)
                        .visible()
                itemView.findViewById<ImageView>(ResourceIds.ViewIds.comment_publish_video_play)
                        .gone()
                itemView.findViewById<AsyncImageView>(ResourceIds.ViewIds.comment_add_image)
                        .setImagePath(item.url)
            }
            item.type == CommentType.VIDEO.value -> {
                itemView.findViewById<ImageView>(ResourceIds.ViewIds.comment_publish_image_delete)
                        .visible()
                itemView.findViewById<ImageView>(ResourceIds.ViewIds.comment_publish_video_play)
                        .visible()
                itemView.findViewById<AsyncImageView>(ResourceIds.ViewIds.comment_add_image)
                        .setImagePath(item.firstPicture)
            }
        }

        // Listeners are set for every type, including add tiles whose delete button is hidden, and
        // they capture this bind's position and item.
        itemView.findViewById<ImageView>(ResourceIds.ViewIds.comment_publish_image_delete)
                .setOnClickListener {
                    deleteClickListener?.invoke(i, item.type)
                }
        // A tap on any tile, whether an add button or media, goes to imageClickListener, and the
        // receiver tells them apart by type.
        itemView.findViewById<AsyncImageView>(ResourceIds.ViewIds.comment_add_image)
                .setOnClickListener {
                    imageClickListener?.invoke(item.type, i)
                }
    }
}
