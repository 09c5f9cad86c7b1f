/*
 * Renders one product review as a card: star score, avatar and name, date, text with an optional
 * featured-review badge, and a grid of image and video thumbnails. Call setSingleCmtData to fill
 * the views and reset the cached media lists. Attaching to a window installs the lazily built
 * adapter on the grid. A click on a thumbnail builds parallel URL lists from that cached state and
 * opens the fullscreen player at the clicked position.
 */
package cn.velveren.app.product.views

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import cn.velveren.app.R
import cn.velveren.app.category.views.GridDividerDecoration
import cn.velveren.app.product.ProductDetailFullscreenPlayActivity
import cn.velveren.app.product.ProductDetailsActivity
import cn.velveren.app.product.adapter.ProductCommentAdapter
import cn.velveren.app.product.model.CmtVideoUrlEntity
import cn.velveren.app.product.model.PageComments
import cn.velveren.app.utils.LanguageUtil
import com.tencent.srmsdk.ext.KtImgTxtSpan
import com.tencent.srmsdk.ext.gone
import com.tencent.srmsdk.ext.toDateString
import com.tencent.srmsdk.ext.visible
import com.tencent.srmsdk.utils.DisplayUtil
import kotlinx.android.synthetic.main.product_details_top_comment_item.view.*

/**
 * 商品详情点评单条显示布局
 */
class ProductDetailsSingleCommentView @JvmOverloads constructor(context: Context,
                                                                attrs: AttributeSet? = null,
                                                                defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr) {
    // Image URLs shown in the grid; after a bind with images this holds the review model's own
    // list object, not a copy.
    private var commentImageUrls: MutableList<String>? = arrayListOf()
    // Video entries copied from the last bound review; cleared and refilled on every bind.
    private val commentVideos: MutableList<CmtVideoUrlEntity> = ArrayList()
    private val commentImagesAdapter by lazy {
        // The adapter is limited to at most four thumbnails.
        ProductCommentAdapter(maxItems = 4).apply {
            // The lists are built at click time, so they always match the most recent bind.
            onItemClickListener = { v: View, position: Int ->
                val mImageArrayList = ArrayList(commentImageUrls)
                val mVideoArrayList = ArrayList<String>().apply {
                    commentVideos.forEach {
                        // A null URL becomes an empty string rather than being dropped, so the
                        // video and cover lists stay the same length and aligned by index. For
                        // example, two videos with a missing second URL give ["a", ""].
                        addAll(listOf(it.videoUrl ?: ""))
                    }
                }
                val mCoverArrayList = ArrayList<String>().apply {
                    commentVideos.forEach {
                        addAll(listOf(it.firstPicture ?: ""))
                    }
                }
                v.context.apply {
                    // The clicked position is passed through unchanged as the start index in the
                    // player.
                    launchFullscreenPlayer(position, mImageArrayList, mVideoArrayList, mCoverArrayList)
                }
            }
        }
    }

    init {
        // The layout is inflated with attachToRoot true, so this view is the parent of the
        // inflated children.
        LayoutInflater.from(context).inflate(R.layout.product_details_top_comment_item, this, true)
        val params = LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT)
        // The 20dp top padding separates stacked review cards.
        setPadding(0, DisplayUtil.dpToPx(20), 0, 0)
        layoutParams = params
    }

    /**
     * 设置单条评论显示
     */
    fun setSingleCmtData(pageComments: PageComments) {
        //商品评分
        viewCommentCS.setSelectedCount(pageComments.commentScore ?: -1)
        // A null anonymity flag is treated as anonymous, so the default avatar is shown. In both
        // branches a missing name falls back to "***".
        if (pageComments.isAnonymity ?: true) {
            viewCommentIV.setBackgroundResource(R.drawable.mine_default_header)
            viewCommentName.text = pageComments.userName ?: "***"
        } else {
            viewCommentIV.setUrl(pageComments.userHeadUrl ?: "")
            viewCommentName.text = pageComments.userName ?: "***"
        }
        // A null comment time leaves the date text empty.
        viewCommentDate.text = pageComments.commentTime?.let {
            it.toDateString("yyyy/MM/dd")
        } ?: ""
        // Blank content, including whitespace only, hides the text view entirely.
        if (pageComments.commentContent.isNullOrBlank()) {
            tv_product_comment_content.gone()
        } else {
            tv_product_comment_content.visible()
            if (pageComments.isGoodComment == true) {
                // The badge image is chosen by UI language. It is drawn at 28x15dp with a 5dp gap
                // before the text.
                val icRes = if (LanguageUtil.isChinese()) R.drawable.comment_top_choiceness_zh_ic
                else R.drawable.comment_top_choiceness_en_ic
                val imgTxtSpan =
                        KtImgTxtSpan().with(tv_product_comment_content).apply {
                            image(icRes, rightPadding = DisplayUtil.dpToPx(5), width = DisplayUtil.dpToPx(28),
                                    height = DisplayUtil.dpToPx(15))
                            text(pageComments.commentContent ?: "")
                        }
                // The built span is applied explicitly to the text view held by the span builder.
                imgTxtSpan.mTextView.text = imgTxtSpan.mSpanBuilder
            } else {
                tv_product_comment_content.text = pageComments.commentContent ?: ""
            }
        }
        val cmtImageList = pageComments.commentImageUrls
        // Old images are cleared first. The list is replaced only when the new review has images;
        // otherwise it stays empty.
        commentImageUrls?.clear()
        if (!cmtImageList.isNullOrEmpty()) {
            commentImageUrls = pageComments.commentImageUrls ?: arrayListOf()
        }
        val cmtVideoList = pageComments.commentVideoUrls ?: arrayListOf()
        commentVideos.clear()
        if (cmtVideoList.isNotEmpty()) {
            commentVideos.addAll(cmtVideoList)
        }
        // The grid is hidden only when the review has neither images nor videos.
        if (commentImageUrls.isNullOrEmpty() && commentVideos.isEmpty()) {
            recycler_product_comment_images.gone()
        } else {
            recycler_product_comment_images.visible()
            commentImagesAdapter.setData(commentImageUrls, commentVideos)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Nothing is set up in layout-editor preview, so the adapter and decoration are not
        // created there.
        if (isInEditMode) {
            return
        }
        // This runs on every attach, which also triggers creation of the lazy adapter the first
        // time.
        initImageList()
    }

    private fun initImageList() {
        val divider = GridDividerDecoration(DisplayUtil.dpToPx(4), color = -1)
        // The count check stops repeated attaches from stacking one 4dp divider on top of another.
        if (recycler_product_comment_images.itemDecorationCount == 0) {
            recycler_product_comment_images.addItemDecoration(divider)
        }
        recycler_product_comment_images.adapter = commentImagesAdapter
    }

    private fun Context.launchFullscreenPlayer(index: Int, imageUrls: ArrayList<String>, videoUrls: ArrayList<String>, videoCovers: ArrayList<String>) {
        (this as ProductDetailsActivity).apply {
            Intent(this, ProductDetailFullscreenPlayActivity::class.java).apply {
                putStringArrayListExtra("params_image", imageUrls)
                putStringArrayListExtra("params_videos", videoUrls)
                putStringArrayListExtra("params_video_covers", videoCovers)
                putExtra("params_index", index)
                // The player is opened with sound on.
                putExtra("params_mute", false)
            }.also {
                startActivity(it)
            }
        }
    }
}
