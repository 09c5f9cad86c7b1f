/*
 * Shows product comments inside a HeaderFooterAdapter, choosing for each row between a full
 * comment layout from layoutRes and a default tips layout. The content view type comes from each
 * comment's isShowDefaultTips flag. createContentViewHolder and bindContentViewHolder both branch
 * on that type. setComments, addComments and addComment change the backing list and then make the
 * matching refresh or notify call.
 */
package cn.velveren.app.product.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.product.model.PageComments
import cn.velveren.app.widget.recyclerview.HeaderFooterAdapter

class CommentAdapter(
    private val layoutRes: Int,
    private val comments: MutableList<PageComments> = mutableListOf<PageComments>(),
) : HeaderFooterAdapter() {

    /**
     * Returns the live backing list, not a copy, so changes made through it skip the adapter's
     * notify calls.
     */
    fun getComments():MutableList<PageComments>{
        return comments
    }

    override fun createContentViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        // Type 1 is a full comment row. Any other type, which getContentViewType makes 2, gets the
        // default tips layout held by a plain CommentViewHolder.
        if(viewType == 1){
            return ProductCommentViewHolder(
                LayoutInflater.from(parent?.context)
                    .inflate(layoutRes, parent,false)
            )
        }else {
            return CommentViewHolder(
                LayoutInflater.from(parent?.context)
                    .inflate(
                        R.layout.product_details_comment_list_show_default,
                        parent,
                        false
                    )
            )
        }
    }

    override fun bindContentViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        // Default tips rows get no binding. A comment row hides its divider only when it is the
        // last content item.
        if(holder is ProductCommentViewHolder){
            holder.bind(getComments()[position])
            if(position == comments.size -1){
                holder.itemView.findViewById<View>(ResourceIds.ViewIds.product_comment_divider)?.visibility = View.GONE
            }else{
                holder.itemView.findViewById<View>(ResourceIds.ViewIds.product_comment_divider)?.visibility = View.VISIBLE
            }
        }
    }

    override fun getHeaderViewType(): Int {
        return R.id.home_header_view_type
    }

    override fun getFooterViewType(): Int {
        return R.id.home_footer_view_type
    }

    override fun getContentViewType(position: Int): Int {
        // A null isShowDefaultTips counts as false and gives type 1.
        return if(getComments()[position].isShowDefaultTips == true){
            2
        }else{
            1
        }
    }

    override fun getContentCount(): Int {
        return getComments().size
    }

    /**
     * Passing null leaves the list empty before refresh() is called.
     */
    fun setComments(comments: Collection<PageComments>?){
        getComments().clear()
        if(comments != null){
            getComments().addAll(comments)
        }
        refresh()
    }

    fun addComments(comments: Collection<PageComments>){
        val start = getComments().size
        getComments().addAll(comments)
        // start is the old size, so the previous last row is rebound and only the appended comments are inserted.
        if(start > 0){
            // Rebinding that row lets its divider, which was hidden while the row was last, become
            // visible again.
            notifyContentRangeChanged(start - 1, 1)
        }
        notifyContentRangeInserted(start, comments.size)
    }

    class CommentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    fun addComment(comment: PageComments,position :Int = -1){
        val start = getComments().size
        /**
         * A position of -1 appends the comment. Any other value inserts at that index, which must
         * lie within 0..size.
         */
        if(position != -1){
            getComments().add(position,comment)
            notifyContentInserted(position)
        }else{
            getComments().add(comment)
            notifyContentInserted(start)
        }

    }

    companion object
}
