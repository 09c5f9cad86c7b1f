/*
 * Binds an ad group to the banner when the view is a DcTopBannerView, tagging it with
 * componentPosition, the group id and its sign, or an empty sign when null; any other view only
 * gets a transparent background.
 */
package cn.velveren.app.decoration.holder

import android.graphics.Color
import android.view.View
import cn.velveren.app.dataReport.Component
import cn.velveren.app.decoration.view.DcTopBannerView
import cn.velveren.app.login.model.AdgroupData

class TopBannerViewHolder(private val bannerView: View) :
    BaseViewHolder<AdgroupData>(bannerView) {

    override fun bind(item: AdgroupData) {
        itemView.setBackgroundColor(Color.TRANSPARENT)
        if (bannerView is DcTopBannerView) {
            bannerView.setData(item)
            bannerView.setComponentInfo(Component(componentPosition, item.id, item.adgroupSign ?: ""))
        }
    }
}
