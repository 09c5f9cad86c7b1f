package cn.velveren.app.personalcenter.holder

import android.view.View
import androidx.appcompat.widget.TintContextWrapper
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.personalcenter.adapter.PersonalCenterAdapter

/**
 * `activity` stays null when the item view's context is neither a TintContextWrapper nor a BaseActivity.
 */
abstract class PCenterViewHolder<T>(view: View) : RecyclerView.ViewHolder(view) {

    // 个人中心 viewHolder 持有适配器引用
    protected var adapter: PersonalCenterAdapter? = null

    protected var activity: BaseActivity? = null

    init {
        val context = itemView.context
        // For a TintContextWrapper, the activity comes from its base context, which must be a BaseActivity.
        if (context is TintContextWrapper) {
            activity = context.baseContext as BaseActivity
        } else if (context is BaseActivity) {
            activity = itemView.context as BaseActivity
        }
    }

    fun setBinder(adapter: PersonalCenterAdapter?) {
        this.adapter = adapter
    }

    abstract fun bind(item: T?)

}
