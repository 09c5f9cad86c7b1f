/*
 * Shows selectable comment tags and keeps each tag's bolSelected flag in step with its view's
 * selected state, letting taps select at most five tags.
 */
package cn.velveren.app.comment.adapter

import android.widget.TextView
import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.base.BaseRecyclerAdapter
import cn.velveren.app.comment.model.ProductCommentTag

/**
 * 添加标签类型
 */
class PublishTagAdapter : BaseRecyclerAdapter<ProductCommentTag>(R.layout.item_comment_publish_tag, ArrayList()){
    override fun onBindItem(holder: BaseRecyclerAdapter.CommonViewHolder, i: Int) {
        holder.itemView.findViewById<TextView>(ResourceIds.ViewIds.comment_publish_tag_text)
                .text = getItem(i).title
        holder.itemView.findViewById<TextView>(ResourceIds.ViewIds.comment_publish_tag_text)
                .isSelected = getItem(i).bolSelected
        holder.itemView.findViewById<TextView>(ResourceIds.ViewIds.comment_publish_tag_text)
                .setOnClickListener {
                    // The count comes from the items' flags, which each click updates below. With
                    // five tags already chosen, a tap on an unselected tag is ignored, while
                    // deselecting still works.
                    val selectedSize = items.count { it.bolSelected }
                    if (selectedSize == 5 && holder.itemView.findViewById<TextView>(ResourceIds.ViewIds.comment_publish_tag_text)
                                    .isSelected.not()) {
                        return@setOnClickListener
                    }
                    holder.itemView.findViewById<TextView>(ResourceIds.ViewIds.comment_publish_tag_text)
                            .isSelected = !holder.itemView.findViewById<TextView>(ResourceIds.ViewIds.comment_publish_tag_text)
                            .isSelected
                    // Writing the new state back to the item keeps the count correct and restores
                    // the right state when this row is rebound.
                    getItem(i).bolSelected = holder.itemView.findViewById<TextView>(ResourceIds.ViewIds.comment_publish_tag_text).isSelected
                }
    }
}
