/*
 * Lists renewal options in a RecyclerView. The row layout and holder depend on the language stored
 * in MMKV: English uses the English layout and any other value uses the Chinese one. A click
 * selects only that item, redraws the list and then passes the item to the click listener.
 */
package cn.velveren.app.members.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.members.holder.RenewalTypeChineseViewHolder
import cn.velveren.app.members.holder.RenewalTypeViewHolder
import cn.velveren.app.members.holder.RenewalTypeEnglishViewHolder
import cn.velveren.app.members.model.MembersRenewalTypeItem
import cn.velveren.app.utils.Language
import com.tencent.srmsdk.storage.MmkvStorage
import com.tencent.srmsdk.utils.ListUtils

class RenewalTypeAdapter(
    val mData: MutableList<MembersRenewalTypeItem>? = arrayListOf()
) : RecyclerView.Adapter<RenewalTypeViewHolder>() {

    private var onItemClickListener: ((MembersRenewalTypeItem) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RenewalTypeViewHolder {
        // The language is read only when a holder is created, so existing holders keep their
        // layout until the RecyclerView creates new ones.
        return if (MmkvStorage.mmkv.getString("setting_language_type", "").equals(Language.ENGLISH.code)) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_members_renewal_type_view_english, parent, false)
            RenewalTypeEnglishViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_members_renewal_type_view_chinese, parent, false)
            RenewalTypeChineseViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RenewalTypeViewHolder, position: Int) {
        // A row is bound only when ListUtils.getItem returns an item. The click reads the item at
        // the bound position again after updating selection, so the listener receives it with
        // isSelected already true.
        ListUtils.getItem(mData, position)?.let {
            holder.bind(item = it, onClick = {
                // Single selection: only the clicked item stays selected
                mData?.forEachIndexed { index, data ->
                    data.isSelected = position == index
                }
                notifyDataSetChanged()
                ListUtils.getItem(mData, position)?.let { item -> getOnItemClickListener()?.invoke(item) }
            })
        }
    }

    override fun getItemCount(): Int {
        return mData?.size ?: 0
    }

    /**
     * A null list keeps the current items; if mData itself is null, setItems changes nothing and
     * the item count stays 0.
     */
    fun setItems(list: List<MembersRenewalTypeItem>?) {
        if (list != null) {
            mData?.clear()
            mData?.addAll(list)
            notifyDataSetChanged()
        }
    }

    /**
     * 设置条目点击监听
     */
    fun setOnItemClickListener(listener: ((MembersRenewalTypeItem) -> Unit)?) {
        onItemClickListener = listener
    }

    /**
     * 获取条目点击监听
     */
    fun getOnItemClickListener(): ((MembersRenewalTypeItem) -> Unit)? {
        return onItemClickListener
    }
}
