/*
 * Shows suggested search keywords as clickable text rows. Each row displays the item's
 * highlightedText, but a click passes the plain text and the position to onKeywordClickListener.
 * setKeywords and clearKeywords change the list given to the constructor in place and then redraw
 * every row.
 */
package cn.velveren.app.search.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.search.model.SearchKeywordModelItem
import com.tencent.srmsdk.utils.ListUtils

/**
 * A null keywords list stays null: the count is 0 and setKeywords stores nothing.
 */
class KeywordAdapter(private var conetxt: Context, private var keywords: MutableList<SearchKeywordModelItem>?) :
        RecyclerView.Adapter<KeywordAdapter.KeywordViewHolder>() {
    /**
     * 点击回调
     */
    var onKeywordClickListener: ((String, Int) -> Unit)? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KeywordViewHolder {
        val view = View.inflate(conetxt, R.layout.item_search_goods, null)
        return KeywordViewHolder(view)
    }

    override fun onBindViewHolder(holder: KeywordViewHolder, position: Int) {
        // A missing item shows empty text, and a click on it sends an empty keyword.
        val item = ListUtils.getItem(keywords, position)
        holder.textView?.text = item?.highlightedText ?: ""
        holder.textView?.setOnClickListener { onKeywordClicked(item, position, it) }
    }

    override fun getItemCount(): Int {
        return keywords?.size ?: 0
    }

    /**
     * 设置关联关键词数据
     */
    fun setKeywords(keywords: List<SearchKeywordModelItem>?) {
        // Data is copied into the existing list instead of replacing the reference, so the
        // caller's list object is changed too.
        this.keywords?.clear()
        if (keywords != null) {
            this.keywords?.addAll(keywords)
        }
        notifyDataSetChanged()
    }

    fun clearKeywords() {
        keywords?.clear()
        notifyDataSetChanged()
    }

    /**
     * 处理关键词点击
     */
    private fun onKeywordClicked(item: SearchKeywordModelItem?, position: Int, view: View) {
        // Without a listener, clicks are ignored.
        if (onKeywordClickListener != null) {
            val keyword = item?.text ?: ""
            onKeywordClickListener?.invoke(keyword, position)
        }
    }

    /**
     * Sets the same field as onKeywordClickListener, so the later of the two assignments wins.
     */
    fun setOnItemClickListener(listener: (String, Int) -> Unit) {
        onKeywordClickListener = listener
    }

    class KeywordViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Nullable because the id may be absent from the inflated layout; binding then does
         * nothing.
         */
        val textView: TextView? = itemView.findViewById(R.id.search_goods_name)

    }
}
