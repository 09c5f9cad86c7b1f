/*
 * Shows advertising images in a cycling pager and opens the tapped ad's link. bindAds hides the
 * pager for a null or empty list; otherwise it builds one image URL per ad in list order, so the
 * pager's click index selects the matching AdgroupData. openAdLink then picks that ad's H5 or app
 * link and passes it to UrlSchemeDispatchManager.
 */
package cn.velveren.app.members.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.ResourceIds
import cn.velveren.app.login.model.AdgroupData
import cn.velveren.app.manager.UrlSchemeDispatchManager
import cn.velveren.app.widget.cycleview.CycleImageViewPager
import com.tencent.srmsdk.ext.gone
import com.tencent.srmsdk.ext.visible

/**
 * 广告Banner
 */
class AdBannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bindAds(list : List<AdgroupData>?) {
        if (list == null) {
            itemView.findViewById<CycleImageViewPager>(ResourceIds.ViewIds.members_buy_ok_advertising).gone()
        } else if (list.isEmpty()) {
            itemView.findViewById<CycleImageViewPager>(ResourceIds.ViewIds.members_buy_ok_advertising).gone()
        } else {
            itemView.findViewById<CycleImageViewPager>(ResourceIds.ViewIds.members_buy_ok_advertising).visible()
            itemView.findViewById<CycleImageViewPager>(ResourceIds.ViewIds.members_buy_ok_advertising).setShowIndicator(true)
            val imageList = mutableListOf<String>()
            for (adModel in list) {
                // A missing headImg still adds an entry, which keeps image positions aligned with
                // the list indices used on click.
                imageList.add(adModel.headImg ?: "")
            }
            itemView.findViewById<CycleImageViewPager>(ResourceIds.ViewIds.members_buy_ok_advertising).setData(imageList)
            itemView.findViewById<CycleImageViewPager>(ResourceIds.ViewIds.members_buy_ok_advertising).setItemClickListener {
                //跳转
                openAdLink(list, this, it)
            }
        }
    }

    /**
     * 广告跳转
     */
    private fun openAdLink(list: List<AdgroupData>, holder: AdBannerViewHolder, index: Int) {
        var url = ""
        val adModel = list[index]
        // Only linkType "external-h5" uses h5Link; any other value falls through to appLink, and a
        // null link becomes an empty string.
        if (adModel.androidJumpLink.linkType == "external-h5") {
            url = adModel.androidJumpLink.h5Link ?: ""
        } else {
            url = adModel.androidJumpLink.appLink ?: ""
        }
        UrlSchemeDispatchManager.dispatchUrl(holder.itemView.context, url)
    }
}
