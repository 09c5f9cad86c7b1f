/*
 * Base holder for renewal-type rows: subclasses bind a possibly null item and get an optional
 * click callback.
 */
package cn.velveren.app.members.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.members.model.MembersRenewalTypeItem

abstract class RenewalTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * 初始化
     */
    abstract fun bind(item: MembersRenewalTypeItem?, onClick: ((MembersRenewalTypeItem) -> Unit)?)
}
