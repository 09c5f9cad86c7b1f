/*
 * Shows the product's featured-review section: a title with the total review count, one
 * ProductDetailsSingleCommentView per featured review, and an optional rules text.
 * bindHomePageComments hides the whole section unless it is allowed and has reviews. It stores the
 * statistics and tag list, and may strip media from the second review before building the child
 * views.
 */
package cn.velveren.app.product.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import cn.velveren.app.R
import cn.velveren.app.product.model.CommentTag
import cn.velveren.app.product.model.HomePageCommentsData
import cn.velveren.app.product.model.StatisticsComment
import com.tencent.srmsdk.ext.gone
import com.tencent.srmsdk.ext.visible
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srmsdk.utils.DisplayUtil
import kotlinx.android.synthetic.main.product_details_top_comment.view.*

/**
 * 热点评论
 */
class ProductDetailsTopCommentView @JvmOverloads constructor(context: Context,
                                                             attrs: AttributeSet? = null,
                                                             defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr) {

    // Set only when the bound data carries statistics; otherwise it keeps any earlier value.
    var mStatisticsResponse: StatisticsComment? = null
    // The review tags from the last bind that had statistics; a null tag list becomes empty.
    var mCmtTagsList: List<CommentTag> = ArrayList()

    init {
        LayoutInflater.from(context).inflate(R.layout.product_details_top_comment, this, true)
        val params = LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT)
        // There is 16dp padding on every side.
        setPadding(DisplayUtil.dpToPx(16), DisplayUtil.dpToPx(16), DisplayUtil.dpToPx(16), DisplayUtil.dpToPx(16))
        layoutParams = params
        // The container is offered focus before its children.
        descendantFocusability = ViewGroup.FOCUS_BEFORE_DESCENDANTS
    }

    /**
     * 绑定热点评论数据
     * fullFirstCmtData 为 false 或没有热点评论时隐藏本视图
     * homePageCmtData 热点评论
     */
    fun bindHomePageComments(fullFirstCmtData: Boolean, homePageCmtData: HomePageCommentsData) {
        val homePageComments = homePageCmtData.homePageComments
        // The view is hidden, and nothing else is bound, when display is disallowed or the list is
        // null or empty.
        if (fullFirstCmtData.not() || homePageComments.isNullOrEmpty()) {
            gone()
            return
        } else {
            visible()
        }

        homePageCmtData.statisticsResponse?.let {
            mStatisticsResponse = it
            mCmtTagsList = homePageCmtData.commentTagList ?: ArrayList()
            // A count of 12 gives the suffix "(12)"; a null count gives no suffix.
            val cmtCount = it.commentCount?.let { count ->
                "(" + count + ")"
            } ?: ""
            viewCommentTitle.text = CodeUtil.getStringFromResource(R.string.product_details_cmt_title) + cmtCount
        }

        // 第一条评论带有图片或视频时，清空第二条评论的图片和视频
        if (homePageComments.size > 1) {
            // This mutates the model objects themselves. When the first review has any image or
            // video, the second review's images and videos are emptied; reviews after the second
            // are untouched.
            val firstComment = homePageComments.firstOrNull()
            val needReplace = firstComment?.commentImageUrls.isNullOrEmpty() &&
                    firstComment?.commentVideoUrls.isNullOrEmpty()
            if (!needReplace) {
                homePageComments[1].apply {
                    commentImageUrls = arrayListOf()
                    commentVideoUrls = arrayListOf()
                }
            }
        }
        // Each call appends new child views to viewChoicenessList; views from earlier calls are
        // not removed.
        homePageComments.forEach {
            val commentsView = ProductDetailsSingleCommentView(context).apply {
                setSingleCmtData(it)
            }
            viewChoicenessList.addView(commentsView)
        }
    }

    /**
     * 设置评论规则
     */
    fun setCommentRules(rules: String?) {
        // A null or empty rules string hides the rules text.
        if (rules.isNullOrEmpty()) {
            tv_product_comment_rules.gone()
        } else {
            tv_product_comment_rules.text = rules
            tv_product_comment_rules.visible()
        }
    }
}
