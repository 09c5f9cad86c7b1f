/*
 * Binding only sets the row's margins: 12 dp on each side, none on top and 6 dp below, and the
 * item is ignored.
 */
package cn.velveren.app.personalcenter.holder

import android.view.View
import com.tencent.srmsdk.ext.margin
import com.tencent.srmsdk.utils.DisplayUtil

class PaddedViewHolder(private val view: View) : PCenterViewHolder<Any>(view) {

    override fun bind(item: Any?) {
        itemView.margin(DisplayUtil.dpToPx(12), 0, DisplayUtil.dpToPx(12), DisplayUtil.dpToPx(6))
    }

}
