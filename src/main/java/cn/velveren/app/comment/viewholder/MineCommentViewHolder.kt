/*
 * Binds one row of the user's own comment list: the product header, the score, the comment text, a
 * grid of videos and images, the first follow-up comment and the tags. Clicks on a media cell or
 * the grid open a fullscreen preview, and the follow-up button opens the follow-up editing screen.
 * bind sets every view from one PagePersonComments and sets each visibility both ways, so a
 * recycled holder keeps nothing from the row it showed before. The media grid gets a new adapter
 * on every bind, while the tag list's adapter is created once and refilled. The tag chips, the
 * preview launch and the follow-up launch all cast the context to CommentMineActivity, so the
 * holder only works inside that activity.
 */
package cn.velveren.app.comment.viewholder

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.base.BaseRecyclerAdapter
import cn.velveren.app.base.image.AsyncImageView
import cn.velveren.app.category.views.GridDividerDecoration
import cn.velveren.app.comment.CmtMineAdditionActivity
import cn.velveren.app.comment.CommentMineActivity
import cn.velveren.app.comment.drawable.ShapeDrawables
import cn.velveren.app.comment.model.CommentTagDtoEntity
import cn.velveren.app.comment.model.PagePersonComments
import cn.velveren.app.comment.views.CommentExpandTxtView
import cn.velveren.app.comment.views.MRatingBar
import cn.velveren.app.product.ProductDetailFullscreenPlayActivity
import cn.velveren.app.product.model.CmtVideoUrlEntity
import com.google.gson.Gson
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.tencent.srmsdk.ext.click
import com.tencent.srmsdk.ext.gone
import com.tencent.srmsdk.ext.invisible
import com.tencent.srmsdk.ext.toDateString
import com.tencent.srmsdk.ext.visible
import com.tencent.srmsdk.utils.DisplayUtil
import cn.velveren.app.manager.PhoneInfoManager
import com.google.android.flexbox.FlexboxLayoutManager

/**
 * Holds no state of its own beyond itemView; every view is looked up again on each bind.
 */
class MineCommentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){

    /**
     * The layout id is -1 and the list starts empty because each chip is built in code, not
     * inflated. Each chip is a single-line, centered, 10dp text with a 4dp right and bottom
     * margin, and its params are FlexboxLayoutManager's.
     */
    private fun createTagAdapter(): BaseRecyclerAdapter<CommentTagDtoEntity> = BaseRecyclerAdapter<CommentTagDtoEntity>(
        -1,
        ArrayList()
    ) {
        setOnCreateViewHolderListener { _, _ ->
            val view = TextView(itemView.context as CommentMineActivity)
            view.isClickable = false
            view.gravity = Gravity.CENTER
            view.setTextColor(Color.parseColor("#222427"))
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
            view.setSingleLine()
            // Assigning flags replaces every paint flag with anti-aliasing alone; it does not add
            // to the existing flags.
            view.paint.flags = Paint.ANTI_ALIAS_FLAG
            val layoutParams = FlexboxLayoutManager.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            layoutParams.setMargins(0, 0, DisplayUtil.dpToPx(4), DisplayUtil.dpToPx(4))
            view.layoutParams = layoutParams
            view.isClickable = false
            view.setPadding(DisplayUtil.dpToPx(4), DisplayUtil.dpToPx(3), DisplayUtil.dpToPx(4), DisplayUtil.dpToPx(3))
            view.background = ShapeDrawables.buildShape()

            val vh = BaseRecyclerAdapter.CommonViewHolder(view)
            // setOnClickListener makes the view clickable again, so this listener does fire.
            // adapterPosition is read when the click happens, so the listener reports the chip's
            // current position; nothing happens if onItemClickListener is null.
            view.setOnClickListener {
                this.onItemClickListener?.invoke(it, vh.adapterPosition)
            }
            vh
        }

        setOnBindViewHolderListener { holder, position ->
            val view = holder.itemView as TextView
            // A null tagName shows an empty chip rather than the previous text.
            view.text = getItem(position).tagName ?: ""
        }
    }

    private fun createImageAdapter(
        videoList: List<CmtVideoUrlEntity>,
        imageList: List<String>
    ): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        // Four square cells per row: the screen width minus 16dp on each side and three 9dp gaps,
        // divided by 4. At density 3 on a 1080px screen that is (1080 - 96 - 81) / 4 = 225px, with
        // the remainder dropped by integer division.
        val itemSize = (PhoneInfoManager.getScreenWidthPx() - DisplayUtil.dpToPx(16) * 2 - DisplayUtil.dpToPx(9) * 3) / 4
        return object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            private val size: Int
            private val videoUrlList: List<CmtVideoUrlEntity>
            private val imageUrlList: List<String>

            /**
             * Keeps references to the two lists passed in for this row; they are not read again
             * from the entity.
             */
            init {
                this.size = itemSize
                this.videoUrlList = videoList
                this.imageUrlList = imageList
            }

            override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
            ): RecyclerView.ViewHolder {

                val view =
                    View.inflate(parent.context, R.layout.cmt_mine_list_item_image, null)
                // The view is inflated with no parent, so the layout's root params are dropped;
                // these params give every cell the computed square size.
                view.layoutParams = ViewGroup.LayoutParams(size, size)
                return BaseRecyclerAdapter.CommonViewHolder(view)
            }

            override fun onBindViewHolder(
                holder: RecyclerView.ViewHolder,
                position: Int
            ) {
                // Videos fill the first positions and images the rest. With 2 videos and 3 images,
                // positions 0 and 1 show video covers with the play icon, and position 3 shows
                // imageUrlList[3 - 2] = imageUrlList[1].
                if (position <= videoUrlList.size - 1) {
                    holder.itemView.findViewById<AsyncImageView>(ResourceIds.ViewIds.cmt_mine_item_image)
                        .setResizedImageUrl(
                            videoUrlList[position].firstPicture ?: "",
                            size,
                            size
                        )
                    holder.itemView.findViewById<AsyncImageView>(ResourceIds.ViewIds.cmt_mine_item_play_icon)
                        .visible()
                } else {
                    holder.itemView.findViewById<AsyncImageView>(ResourceIds.ViewIds.cmt_mine_item_image)
                        .setResizedImageUrl(
                            imageUrlList.get(position - videoUrlList.size),
                            size,
                            size
                        )
                    holder.itemView.findViewById<AsyncImageView>(ResourceIds.ViewIds.cmt_mine_item_play_icon)
                        .gone()
                }

                // The index passed is the cell's position in this videos-first order. Images,
                // video URLs and cover URLs go as three separate lists; the URL and cover lists
                // are typed String? because those entity fields may be null.
                holder.itemView.click {
                    startPreviewActivity(it.context,
                        position,
                        ArrayList(imageUrlList),
                        ArrayList(videoUrlList.flatMap { list -> listOf(list.videoUrl) }),
                        ArrayList(videoUrlList.flatMap { list -> listOf(list.firstPicture) }))
                }

            }

            override fun getItemCount(): Int {
                // The total cell count is videos plus images; both empty gives an empty grid.
                return videoUrlList.size + imageUrlList.size
            }
        }
    }

    /**
     * Call once per row. Every block below sets visibility both ways or resets it first, and that
     * is what keeps recycled rows correct.
     */
    fun bind(commentEntity: PagePersonComments) {
        itemView.findViewById<AsyncImageView>(ResourceIds.ViewIds.comment_mine_product_img)
            .setUrl(commentEntity.productImage ?: "")
        itemView.findViewById<TextView>(ResourceIds.ViewIds.comment_mine_product_name).text =
            commentEntity.productName
        // A null score is shown as 1 selected.
        itemView.findViewById<MRatingBar>(ResourceIds.ViewIds.comment_mine_ratingbar).setSelectedCount(
            commentEntity.commentScore ?: 1
        )

        //隐藏分数
        if (commentEntity.isAutoComment == true) {
            // Only an isAutoComment of exactly true hides the score; null or false shows it.
            itemView.findViewById<MRatingBar>(ResourceIds.ViewIds.comment_mine_ratingbar).invisible()
            itemView.findViewById<TextView>(ResourceIds.ViewIds.comment_mine_rating_tile).invisible()
        } else {
            itemView.findViewById<MRatingBar>(ResourceIds.ViewIds.comment_mine_ratingbar).visible()
            itemView.findViewById<TextView>(ResourceIds.ViewIds.comment_mine_rating_tile).visible()
        }
        //隐藏评论内容

        if (commentEntity.commentContent.isNullOrEmpty()) {
            // Clearing the text as well as hiding the view stops a reused holder from keeping the
            // last row's comment.
            itemView.findViewById<CommentExpandTxtView>(ResourceIds.ViewIds.comment_mine_content_tv).gone()
            itemView.findViewById<CommentExpandTxtView>(ResourceIds.ViewIds.comment_mine_content_tv).setText("")
        } else {
            itemView.findViewById<CommentExpandTxtView>(ResourceIds.ViewIds.comment_mine_content_tv).visible()
            commentEntity.commentContent?.let {
                itemView.findViewById<CommentExpandTxtView>(ResourceIds.ViewIds.comment_mine_content_tv)
                    .setText(
                        it,
                        commentEntity.isGoodComment
                    )
            }
        }

        // A null commentTime shows an empty time.
        itemView.findViewById<TextView>(ResourceIds.ViewIds.comment_mine_time_tv).text =
            commentEntity.commentTime?.toDateString("yyyy/MM/dd HH:mm") ?: ""
        //填充图片咨询
        itemView.findViewById<RecyclerView>(ResourceIds.ViewIds.comment_mine_images_recycle_view).adapter = createImageAdapter(
            commentEntity.commentVideoUrls
                ?: ArrayList<CmtVideoUrlEntity>(),
            commentEntity.commentImageUrls
                ?: ArrayList<String>()
        )
        // The image adapter was just replaced for this row, but the RecyclerView itself is reused.
        // Without this count check each bind would stack another 9dp divider.
        itemView.findViewById<RecyclerView>(ResourceIds.ViewIds.comment_mine_images_recycle_view).run {
            if (itemDecorationCount == 0) addItemDecoration(
                GridDividerDecoration(
                    DisplayUtil.dpToPx(
                        9
                    )
                )
            )
        }

        // The reply content and title start hidden; only the branch with a non-empty follow-up
        // shows them again.
        itemView.findViewById<CommentExpandTxtView>(ResourceIds.ViewIds.comment_mine_reply_content_tv).visibility = View.GONE
        itemView.findViewById<TextView>(ResourceIds.ViewIds.comment_mine_reply_title_tv).visibility = View.GONE
        // Only the first entry of againCommentDtoList is shown, and the follow-up button is hidden
        // once a follow-up exists.
        if (commentEntity.hasAgainComment == true) {
            itemView.findViewById<QMUIRoundButton>(ResourceIds.ViewIds.comment_mine_superaddition_btn).visibility = View.GONE
            val againCommentDtoList = commentEntity.againCommentDtoList?.firstOrNull()
            if (againCommentDtoList != null) {
                itemView.findViewById<TextView>(ResourceIds.ViewIds.comment_mine_reply_time_tv).visibility = View.VISIBLE
                // An empty follow-up text also hides the time that was just shown, so the
                // follow-up area shows nothing.
                if (againCommentDtoList.commentContent.isNullOrEmpty()) {
                    itemView.findViewById<CommentExpandTxtView>(ResourceIds.ViewIds.comment_mine_reply_content_tv).visibility =
                        View.GONE
                    itemView.findViewById<TextView>(ResourceIds.ViewIds.comment_mine_reply_title_tv).visibility = View.GONE
                    itemView.findViewById<TextView>(ResourceIds.ViewIds.comment_mine_reply_time_tv).visibility = View.GONE
                    itemView.findViewById<CommentExpandTxtView>(ResourceIds.ViewIds.comment_mine_reply_content_tv)
                        .setText("")
                } else {
                    itemView.findViewById<TextView>(ResourceIds.ViewIds.comment_mine_reply_time_tv).visibility =
                        View.VISIBLE
                    itemView.findViewById<TextView>(ResourceIds.ViewIds.comment_mine_reply_time_tv).text =
                        againCommentDtoList.commentTime.toDateString("yyyy/MM/dd HH:mm") ?: ""
                    itemView.findViewById<CommentExpandTxtView>(ResourceIds.ViewIds.comment_mine_reply_content_tv).visibility =
                        View.VISIBLE
                    itemView.findViewById<TextView>(ResourceIds.ViewIds.comment_mine_reply_title_tv).visibility = View.VISIBLE
                    itemView.findViewById<CommentExpandTxtView>(ResourceIds.ViewIds.comment_mine_reply_content_tv)
                        .setText(
                            againCommentDtoList.commentContent ?: ""
                        )
                }
            } else {
                // The follow-up flag is set but the list is null or empty: only the time needs
                // hiding, because content and title were hidden above.
                itemView.findViewById<TextView>(ResourceIds.ViewIds.comment_mine_reply_time_tv).visibility = View.GONE
            }
        } else {
            // No follow-up yet, so the follow-up button is offered.
            itemView.findViewById<CommentExpandTxtView>(ResourceIds.ViewIds.comment_mine_reply_content_tv).visibility =
                View.GONE
            itemView.findViewById<TextView>(ResourceIds.ViewIds.comment_mine_reply_title_tv).visibility = View.GONE
            itemView.findViewById<TextView>(ResourceIds.ViewIds.comment_mine_reply_time_tv).visibility = View.GONE
            itemView.findViewById<QMUIRoundButton>(ResourceIds.ViewIds.comment_mine_superaddition_btn).visibility = View.VISIBLE
        }

        // A null or empty orderNo hides the button whatever the follow-up block decided, so this
        // check must stay after that block.
        if(commentEntity.orderNo.isNullOrEmpty() == true){
            itemView.findViewById<QMUIRoundButton>(ResourceIds.ViewIds.comment_mine_superaddition_btn).visibility = View.GONE
        }

        // The tag adapter is created only when this RecyclerView first needs one. Its items are
        // replaced on every bind, so a reused holder shows the current comment's tags.
        if (itemView.findViewById<RecyclerView>(ResourceIds.ViewIds.comment_mine_tag_recycle_view).adapter == null) {
            val tagAdapter = createTagAdapter()
            itemView.findViewById<RecyclerView>(ResourceIds.ViewIds.comment_mine_tag_recycle_view).adapter = tagAdapter
        }
        // The cast holds because the only adapter this class puts on the tag RecyclerView comes
        // from createTagAdapter.
        @Suppress("UNCHECKED_CAST")
        val currentTagAdapter = itemView.findViewById<RecyclerView>(ResourceIds.ViewIds.comment_mine_tag_recycle_view).adapter as BaseRecyclerAdapter<CommentTagDtoEntity>
        // A null tag list clears the chips, so a reused row shows no tags from the previous
        // comment.
        currentTagAdapter.replaceItems(commentEntity.commentTagDtoList ?: ArrayList())
        // Listeners are set on every bind, replacing the old ones, so the lambda captures the
        // current row's commentEntity. A tap on the grid outside a cell reaches this listener,
        // while cells use their own listener from the image adapter.
        arrayOf<View>(
            itemView.findViewById<QMUIRoundButton>(ResourceIds.ViewIds.comment_mine_superaddition_btn),
            itemView.findViewById<RecyclerView>(ResourceIds.ViewIds.comment_mine_images_recycle_view)
        )
            .forEach {
                it.setOnClickListener { view ->
                    onActionClick(it, this, commentEntity, view)
                }
            }
    }

    companion object {
        /**
         * Lives in the companion object, so it receives the holder explicitly. It dispatches on
         * the clicked view's id, and any other id does nothing.
         */
        private fun onActionClick(
            v: View,
            viewHolder: MineCommentViewHolder,
            item: PagePersonComments,
            view: View
        ) {
            when (v.id) {
                R.id.comment_mine_images_recycle_view -> {
                    // Opens the preview at index 0. Null image or video lists are passed as empty
                    // lists.
                    viewHolder.startPreviewActivity(
                        v.context,
                        0,
                        ArrayList(item.commentImageUrls ?: ArrayList()),
                        ArrayList(item.commentVideoUrls?.flatMap { list -> listOf(list.videoUrl) }
                            ?: ArrayList()),
                        ArrayList(item.commentVideoUrls?.flatMap { list -> listOf(list.firstPicture) }
                            ?: ArrayList())
                    )
                }

                R.id.comment_mine_superaddition_btn -> {
                    val intent = Intent(
                        viewHolder.itemView.context as AppCompatActivity,
                        CmtMineAdditionActivity::class.java
                    )
                    // The whole comment is sent as JSON, and the result for request code 4 comes
                    // back to CommentMineActivity. That cast throws if the context is any other
                    // activity, even though the Intent only needs an AppCompatActivity.
                    intent.putExtra("COMMENT_ITEM_PARAM", Gson().toJson(item))
                    (viewHolder.itemView.context as CommentMineActivity)
                        .startActivityForResult(intent, 4)
                }
            }
        }
    }

    /**
     * Private, but the companion's onActionClick can still call it because both belong to this
     * class.
     */
    private fun startPreviewActivity(
        context: Context,
        index: Int,
        gallery: java.util.ArrayList<String>,
        videoList: java.util.ArrayList<String?>,
        coverList: java.util.ArrayList<String?>
    ) {
        // This cast throws if the context is not a CommentMineActivity; otherwise it smart-casts
        // context for the rest of the method.
        context as CommentMineActivity
        val intent = Intent(
            context,
            ProductDetailFullscreenPlayActivity::class.java
        )
        // The preview receives the images, the video URLs and the matching covers under separate
        // keys, plus the start index and a mute flag that is always true.
        intent.putStringArrayListExtra("params_image", gallery)
        intent.putStringArrayListExtra("params_videos", videoList)
        intent.putStringArrayListExtra("params_video_covers", coverList)
        intent.putExtra("params_index", index)
        intent.putExtra("params_mute", true)
        context.startActivity(intent)
    }
}
