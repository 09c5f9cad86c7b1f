/*
 * Shows a list of PageComments rows followed by an optional footer row of text, and reports
 * whether the rows are complete. The footer row exists only while footerText is non-empty:
 * getItemCount adds one row for it, getItemViewType gives type 1 to comment positions and type 2
 * to the position equal to comments.size, and onCreateViewHolder and onBindViewHolder pick the
 * holder and its data from that type. replaceComments and setFooterText change the backing state
 * and then redraw the whole list.
 */
package cn.velveren.app.comment.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.base.BaseRecyclerAdapter
import cn.velveren.app.comment.viewholder.CommentViewHolder
import cn.velveren.app.comment.viewholder.ContentViewHolder
import cn.velveren.app.product.model.PageComments
import com.tencent.srmsdk.utils.ListUtils

class CommentListAdapter(
        private val comments: MutableList<PageComments> = mutableListOf()) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * An empty value means no footer row is counted or shown.
     */
    private var footerText: String = ""
    /**
     * Returns the adapter's own backing list, not a copy, so it reflects every later
     * replaceComments call.
     */
    fun getComments(): List<PageComments> {
        return comments
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // 1: 评价条目，2: 底部规则
        return when (viewType) {
            1 -> {
                CommentViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.comment_superaddition_item, parent, false))
            }
            2 -> {
                ContentViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.comment_rules_foot_view, parent, false))
            }
            else -> {
                BaseRecyclerAdapter.CommonViewHolder(View(parent.context))
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // With 3 comments and a footer, positions 0 to 2 get type 1 and position 3 gets type 2.
        return when {
            position < comments.size -> {
                1
            }
            position == comments.size -> {
                2
            }
            else -> {
                -1
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ContentViewHolder -> holder.bindContent(footerText)
            is CommentViewHolder -> holder.bindComment(ListUtils.getItem(comments, position))
        }
    }

    fun replaceComments(list: List<PageComments>) {
        comments.clear()
        comments.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Returns false only when a row with isAutoComment true has a score below 1, with a null score
     * counting as 0; rows without that flag pass at any score, and an empty list returns true.
     */
    fun isAllScored(): Boolean {
        comments.forEach {
            if ((it.commentScore ?: 0) < 1) {
                if (it.isAutoComment == true) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * A null or empty newCommentContent on any row fails the check; an empty list returns true.
     */
    fun isAllContentFilled(): Boolean {
        comments.forEach {
            if (TextUtils.isEmpty(it.newCommentContent)) {
                return false
            }
        }
        return true
    }

    /**
     * Null or empty text is ignored, so a footer that is already set is kept rather than removed.
     */
    fun setFooterText(text: String?) {
        text?.takeIf { it.isNotEmpty() }?.run {
            footerText = this
            notifyDataSetChanged()
        }
    }

    override fun getItemCount() = comments.size + if (TextUtils.isEmpty(footerText)) 0 else 1

    companion object

}
