/*
 * Binds a recommendation ad image into a WrapContentDraweeView host. A click opens the item's link
 * with URL params built from the model's component data.
 */
package cn.velveren.app.decoration.holder

import android.view.View
import cn.velveren.app.decoration.model.DcRecommendModel
import cn.velveren.app.decoration.view.WrapContentDraweeView
import cn.velveren.app.utils.openLink
import cn.velveren.app.widget.setSingleClickListener

class DcRecommendViewHolder(
    val hostView: View
) : BaseViewHolder<DcRecommendModel>(hostView) {
    override fun bind(item: DcRecommendModel) {
        val index = absoluteAdapterPosition
        // The element id carries the adapter position, so position 3 gives R-AD-3.
        item.mComponentData.element_id ="R-AD-$index"
        item.mComponentData.element_name = "title"
        if (hostView is WrapContentDraweeView) {
            hostView.setImageURI(item.originalItem?.src ?: "")
            hostView.setSingleClickListener {
                openLink(hostView.context, item.originalItem?.link, item.mComponentData.buildUrlParams())
            }
        }
    }
}
