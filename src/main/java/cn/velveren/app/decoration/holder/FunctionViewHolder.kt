/*
 * Clears the function view's background and passes the hot zone list only when it is present, so a
 * null list leaves earlier zones in place.
 */
package cn.velveren.app.decoration.holder

import android.graphics.Color
import android.view.View
import cn.velveren.app.decoration.view.DcFunctionView
import cn.velveren.app.home.model.PageModuleContent

class FunctionViewHolder(val view: View) :
    BaseViewHolder<PageModuleContent>(view) {

    override fun bind(item: PageModuleContent) {
        itemView.setBackgroundColor(Color.TRANSPARENT)
        item.hotZoneList?.let {
            (view as DcFunctionView).setHotZones(it)
        }
    }

}
