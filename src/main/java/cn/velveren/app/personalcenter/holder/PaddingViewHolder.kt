/*
 * Binding only sets the row's margins, 12 dp left, right and bottom with no top margin, and the
 * item is ignored.
 */
package cn.velveren.app.personalcenter.holder

import android.view.View
import com.tencent.srmsdk.ext.margin
import com.tencent.srmsdk.utils.DisplayUtil

class PaddingViewHolder(private val view: View) : PCenterViewHolder<Any>(view) {

    override fun bind(item: Any?) {
        itemView.margin(
            DisplayUtil.dpToPx(12),
            0,
            DisplayUtil.dpToPx(12),
            DisplayUtil.dpToPx(12)
        )
    }

}
