/*
 * Binds one PageComments entry into a review row: product image and name, star rating, comment
 * text, time and an edit box for new comment text. bindComment fills the views and attaches a
 * fresh CommentTextWatcher. The watcher copies typed text back into the same PageComments and
 * refreshes the character counter, so edits live in the model rather than in the recycled view.
 */
package cn.velveren.app.comment.viewholder

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.base.image.AsyncImageView
import cn.velveren.app.comment.views.MRatingBar
import cn.velveren.app.product.model.PageComments
import cn.velveren.app.product.views.ProductFoldTextView
import com.tencent.srmsdk.ext.toDateString
import com.tencent.srmsdk.utils.CodeUtil

/**
 * 评论条目的 ViewHolder
 */
class CommentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * 绑定评论 item 实体内容
     */
    fun bindComment(comments: PageComments?) {
        // A null entry leaves the row showing whatever it held from its previous bind.
        comments?.apply {
            itemView.findViewById<AsyncImageView>(ResourceIds.ViewIds.comment_goods_image)
                    .setUrl(this.goodsPic ?: "")
            itemView.findViewById<TextView>(ResourceIds.ViewIds.comment_goods_name)
                    .text = this.goodsName ?: ""

            // Only auto comments get an editable rating, and the chosen star count is written
            // straight into commentScore.
            if (this.isAutoComment == true) {
                itemView.findViewById<MRatingBar>(ResourceIds.ViewIds.comment_rating_bar)
                        .setSelectedCount(this.commentScore ?: 0)
                // 自动评论允许用户重新打分
                itemView.findViewById<MRatingBar>(ResourceIds.ViewIds.comment_rating_bar)
                        .setStarEnabled(true)
                itemView.findViewById<MRatingBar>(ResourceIds.ViewIds.comment_rating_bar)
                        .setOnRatingChangeListener { rating ->
                            this.commentScore = rating
                        }
            } else {
                itemView.findViewById<MRatingBar>(ResourceIds.ViewIds.comment_rating_bar)
                        .setSelectedCount(this.commentScore ?: 0)
                itemView.findViewById<MRatingBar>(ResourceIds.ViewIds.comment_rating_bar)
                        .setStarEnabled(false)
            }

            // 正文
            if (TextUtils.isEmpty(this.commentContent)) {
                itemView.findViewById<ProductFoldTextView>(ResourceIds.ViewIds.comment_content_text)
                        .text = CodeUtil.getStringFromResource(R.string.comment_no_comment_yet)
            } else {
                itemView.findViewById<ProductFoldTextView>(ResourceIds.ViewIds.comment_content_text)
                        .text = this.commentContent
            }
            // 时间
            itemView.findViewById<TextView>(ResourceIds.ViewIds.comment_time_text)
                    .text = (this.commentTime?.toDateString("yyyy.MM.dd HH:mm:ss")
                    ?: "")

            // 编辑内容
            if (itemView.findViewById<EditText>(ResourceIds.ViewIds.comment_edit_text).tag !=null){
                // The previous watcher is kept in the edit text's tag. Removing it stops a
                // recycled row from writing new typing into the entry it showed before.
                if (itemView.findViewById<EditText>(ResourceIds.ViewIds.comment_edit_text).tag is TextWatcher){
                    itemView.findViewById<EditText>(ResourceIds.ViewIds.comment_edit_text).removeTextChangedListener(itemView.findViewById<EditText>(ResourceIds.ViewIds.comment_edit_text).tag as TextWatcher)
                }
            }
            // The watcher is attached before setText, so setText itself runs afterTextChanged. For
            // example, a newCommentContent of "good" shows "4/500", and a null one becomes an
            // empty string with "0/500".
            val textWatcher = CommentTextWatcher(this, this@CommentViewHolder)
            itemView.findViewById<EditText>(ResourceIds.ViewIds.comment_edit_text).addTextChangedListener(textWatcher)
            itemView.findViewById<EditText>(ResourceIds.ViewIds.comment_edit_text).tag =textWatcher
            itemView.findViewById<EditText>(ResourceIds.ViewIds.comment_edit_text)
                    .setText(this.newCommentContent ?: "")
        }
    }

    /**
     * Holds the entry and holder it was created for; bindComment replaces it on each rebind.
     */
    class CommentTextWatcher constructor(private val comments: PageComments, private val holder: CommentViewHolder) : TextWatcher {

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable?) {
            // Every change overwrites newCommentContent with the whole current text rather than a
            // diff. The counter shows the length over a fixed 500.
            comments.newCommentContent = s.toString()
            holder.itemView.findViewById<TextView>(ResourceIds.ViewIds.comment_edit_count)
                    .text = "${s?.length ?: 0}/500"
        }
    }
}
