/*
 * Binds one product comment row: avatar, name, star rating, time, media thumbnails, body text with
 * an optional badge, the first shop reply and the first follow-up comment. Each holder owns a
 * ProductCommentAdapter on its nested media RecyclerView and two lists that every bind clears and
 * refills before passing them to that adapter. Tapping a thumbnail builds image, video and cover
 * lists from those lists and opens the fullscreen player through startFullscreenPlay. Because
 * holders are recycled, each optional section sets its visibility in both branches of its check.
 */
package cn.velveren.app.product.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.ResourceIds.ViewIds
import cn.velveren.app.base.image.AsyncImageView
import cn.velveren.app.comment.views.MRatingBar
import cn.velveren.app.product.ProductCommentActivity
import cn.velveren.app.product.ProductDetailFullscreenPlayActivity
import cn.velveren.app.product.model.CmtVideoUrlEntity
import cn.velveren.app.product.model.PageComments
import cn.velveren.app.product.views.ProductFoldTextView
import cn.velveren.app.utils.LanguageUtil
import com.tencent.srmsdk.ext.KtImgTxtSpan
import com.tencent.srmsdk.ext.gone
import com.tencent.srmsdk.ext.invisible
import com.tencent.srmsdk.ext.toDateString
import com.tencent.srmsdk.ext.visible
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srmsdk.utils.DisplayUtil

class ProductCommentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


    /**
     * Kept across binds and read only when a thumbnail is tapped, so a tap uses whatever the
     * latest bind stored here.
     */
    private val imageUrls = arrayListOf<String>()
    private val videoUrlEntities = arrayListOf<CmtVideoUrlEntity>()
    private val adapter = ProductCommentAdapter()
    init {

        // Set up once per holder. The decoration adds a 4dp left gap before every thumbnail except
        // layout position 0, so three thumbnails get gaps of 0, 4 and 4dp.
        itemView.findViewById<RecyclerView>(ViewIds.product_comment_images_recycler).adapter = adapter
        itemView.findViewById<RecyclerView>(ViewIds.product_comment_images_recycler).addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                if ((view.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition != 0) {
                    outRect.left = DisplayUtil.dpToPx(4)
                }
            }
        })
    }

    fun bind(cmtItemObj: PageComments){
        itemView.findViewById<AsyncImageView>(ViewIds.product_comment_user_head_iv).setUrl(cmtItemObj.userHeadUrl ?: "")
        itemView.findViewById<TextView>(ViewIds.product_comment_user_name_tv).text = cmtItemObj.userName ?: ""
        // Auto comments hide the rating bar; other comments show it, and a null score shows as 0
        // selected.
        if(cmtItemObj.isAutoComment == true){
            itemView.findViewById<MRatingBar>(ViewIds.product_comment_ratingbar).invisible()
        }else{
            itemView.findViewById<MRatingBar>(ViewIds.product_comment_ratingbar).visible()
            itemView.findViewById<MRatingBar>(ViewIds.product_comment_ratingbar).setSelectedCount(cmtItemObj.commentScore ?: 0)
        }
        // A null comment time leaves the time text empty.
        val commentTimeStr = cmtItemObj.commentTime?.toDateString("yyyy/MM/dd  HH:mm") ?: ""
        itemView.findViewById<TextView>(ViewIds.product_comment_time_tv).text = commentTimeStr
        val imgUrls = cmtItemObj.commentImageUrls ?: arrayListOf()
        this.imageUrls.clear()
        if (imgUrls.isNotEmpty()) {
            imageUrls.addAll(imgUrls)
        }
        val videoUrls = cmtItemObj.commentVideoUrls ?: arrayListOf()
        this.videoUrlEntities.clear()
        if (videoUrls.isNotEmpty()) {
            videoUrlEntities.addAll(videoUrls)
        }
        // The media strip is hidden only when both lists are empty. Otherwise the adapter copies
        // their elements into its own list.
        if (imageUrls.isEmpty() && videoUrlEntities.isEmpty()) {
            itemView.findViewById<RecyclerView>(ViewIds.product_comment_images_recycler).gone()
        }else{
            itemView.findViewById<RecyclerView>(ViewIds.product_comment_images_recycler).visible()
            adapter.setData(imageUrls, videoUrlEntities)
            // i is the adapter position, where a video comes first and images follow, and it is
            // passed unchanged as the player's start index. Video URLs and covers come from
            // videoUrlEntities in the same order, and the images are copied into a new ArrayList.
            adapter.onItemClickListener = { v, i ->
                val videoList = videoUrlEntities.flatMap { listOf(it.videoUrl) } as ArrayList<String>
                val imgList = videoUrlEntities.flatMap { listOf(it.firstPicture) } as ArrayList<String>

                startFullscreenPlay(v.context, i, ArrayList(imageUrls), videoList, imgList)
            }
        }

        // Made visible before the empty check so a recycled holder that hid it for an earlier
        // empty comment shows it again.
        itemView.findViewById<TextView>(ViewIds.product_comment_content_tv).visible()
        val comment = cmtItemObj.commentContent
        if (comment.isNullOrEmpty()) {
            itemView.findViewById<TextView>(ViewIds.product_comment_content_tv).gone()
        } else {
            // A badge drawable is chosen only for good comments, picking the Chinese or English
            // icon from the app language; other comments get -1.
            val res = if(cmtItemObj.isGoodComment==true){if (LanguageUtil.instance.isChinese()) R.drawable.comment_top_choiceness_zh_ic else R.drawable.comment_top_choiceness_en_ic}else {-1}
            //连接图片和文字
            val span = KtImgTxtSpan().with(itemView.findViewById<TextView>(ViewIds.product_comment_content_tv))
            // The image is added before the text, so the badge leads the comment. The built span
            // is then assigned to the text view.
            span.image(res, leftPadding=DisplayUtil.dpToPx(5), width=DisplayUtil.dpToPx(28), height=DisplayUtil.dpToPx(15))
            span.text(cmtItemObj.commentContent ?: "")
            span.mTextView.text = span.mSpanBuilder
        }

        val replyCommentList = cmtItemObj.replyCommentList

        if (replyCommentList.isNullOrEmpty()) {
            itemView.findViewById<ProductFoldTextView>(ViewIds.product_comment_shopowner_reply_tv).visibility = View.GONE
        } else {
            // Only the first reply is shown, prefixed with the reply label string resource.
            val reply = replyCommentList.firstOrNull()
            val replyContent = reply?.content

            if (replyContent.isNullOrEmpty()) {
                itemView.findViewById<ProductFoldTextView>(ViewIds.product_comment_shopowner_reply_tv).gone()
            } else {
                itemView.findViewById<ProductFoldTextView>(ViewIds.product_comment_shopowner_reply_tv).visible()
                itemView.findViewById<ProductFoldTextView>(ViewIds.product_comment_shopowner_reply_tv).text = CodeUtil.getStringFromResource(R.string.product_details_velveren_reply) + (reply?.content ?: "")
            }
        }


        val againCommentList = cmtItemObj.againCommentList

        if (againCommentList.isNullOrEmpty()) {
            itemView.findViewById<TextView>(ViewIds.product_comment_additional_reply_content_tv).gone()
            itemView.findViewById<TextView>(ViewIds.product_comment_additional_reply_content_title).gone()
        }else{
            // Only the first follow-up comment is shown; its title and content views are shown or
            // hidden together.
            val again = againCommentList.firstOrNull()
            val commentContent = again?.commentContent
            if(commentContent.isNullOrEmpty()){
                itemView.findViewById<TextView>(ViewIds.product_comment_additional_reply_content_tv).gone()
                itemView.findViewById<TextView>(ViewIds.product_comment_additional_reply_content_title).gone()
                itemView.findViewById<TextView>(ViewIds.product_comment_additional_reply_time_tv).gone()
            }else{
                itemView.findViewById<TextView>(ViewIds.product_comment_additional_reply_time_tv).gone()
                itemView.findViewById<TextView>(ViewIds.product_comment_additional_reply_content_tv).visible()
                itemView.findViewById<TextView>(ViewIds.product_comment_additional_reply_content_title).visible()
                itemView.findViewById<TextView>(ViewIds.product_comment_additional_reply_content_tv).text = again?.commentContent ?: ""
            }
            // The follow-up time text is filled in, but the view is hidden right after, as in both
            // branches above.
            itemView.findViewById<TextView>(ViewIds.product_comment_additional_reply_time_tv).text = again?.commentTime?.toDateString("yyyy/MM/dd HH:mm:ss") ?: ""
            itemView.findViewById<TextView>(ViewIds.product_comment_additional_reply_time_tv).gone()
        }

    }







    private fun startFullscreenPlay(context: Context, index: Int, images: ArrayList<String>, videos:ArrayList<String>, videoCover:ArrayList<String>) {
        // The holder must be hosted in ProductCommentActivity, since any other context makes this
        // cast throw ClassCastException.
        val activity = context as ProductCommentActivity
        val intent = Intent(context, ProductDetailFullscreenPlayActivity::class.java)
        intent.putStringArrayListExtra("params_image", images)
        // The video and cover lists come from the same entities in the same order, so index n in
        // each refers to the same video.
        intent.putStringArrayListExtra("params_videos", videos)
        intent.putStringArrayListExtra("params_video_covers", videoCover)
        intent.putExtra("params_index", index)
        intent.putExtra("params_mute", false)
        activity.startActivity(intent)
    }
}
