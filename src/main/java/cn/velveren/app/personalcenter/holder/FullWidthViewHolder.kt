/*
 * Turns whatever view it holds into a full-width row. Binding ignores the item and only sets
 * layout size and fixed dp margins.
 */
package cn.velveren.app.personalcenter.holder

import android.view.View
import android.view.ViewGroup
import com.tencent.srmsdk.ext.margin
import com.tencent.srmsdk.utils.DisplayUtil

/**
 *
 * Describe: 通栏类型 ViewHolder
 * 只用来做一个通栏布局，其他都不做
 *
 */
class FullWidthViewHolder(private val view: View):PCenterViewHolder<Any>(view) {

    override fun bind(item: Any?) {
        // Assigning the mutated params back through the setter makes the view request a new layout
        // with the new size.
        view.layoutParams = view.layoutParams.also {
            it.width = ViewGroup.LayoutParams.MATCH_PARENT
            it.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }

        view.margin(top = DisplayUtil.dpToPx(8), bottom = DisplayUtil.dpToPx(14), left = DisplayUtil.dpToPx(12), right = DisplayUtil.dpToPx(12))

    }
}
