/*
 * Supplies PagePersonComments to HeaderFooterAdapter as its content rows, each bound by a
 * MineCommentViewHolder inflated from layoutRes. The rows live in a private list copied from
 * dataList at construction. replaceComments swaps all rows and calls refresh(), while
 * appendComments adds rows to the end and reports only the inserted range.
 */
package cn.velveren.app.comment.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.comment.model.PagePersonComments
import cn.velveren.app.comment.viewholder.MineCommentViewHolder
import cn.velveren.app.widget.recyclerview.HeaderFooterAdapter

class PersonCommentAdapter(
    private val layoutRes: Int,
    private val dataList: MutableList<PagePersonComments>
) : HeaderFooterAdapter() {

    /**
     * Each instance keeps its own rows, starting with the given dataList.
     */
    private val comments: MutableList<PagePersonComments> = mutableListOf()

    init {
        comments.addAll(dataList)
    }
    override fun createContentViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        return MineCommentViewHolder(LayoutInflater.from(parent?.context).inflate(layoutRes, parent, false))
    }

    override fun bindContentViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        if (holder is MineCommentViewHolder) {
            holder.bind(comments[position])
        }
    }

    override fun getHeaderViewType(): Int {
        return R.id.home_header_view_type
    }

    override fun getFooterViewType(): Int {
        return R.id.home_footer_view_type
    }

    override fun getContentCount(): Int {
        return comments.size
    }

    /**
     * Every content row uses this one fixed type, so all of them share the single holder kind made
     * in createContentViewHolder.
     */
    override fun getContentViewType(position: Int): Int {
        return 10086
    }

    fun replaceComments(list: Collection<PagePersonComments>) {
        comments.clear()
        comments.addAll(list)

        refresh()
    }

    fun appendComments(list: Collection<PagePersonComments>) {
        // The insert starts at the old size: with 20 rows, appending 10 reports 10 rows from index
        // 20.
        val startPosition = comments.size
        comments.addAll(list)
        notifyContentRangeInserted(startPosition, list.size)
    }
}
