/*
 * Binds a banner module to a cycling image pager. Each original item becomes an advertisement
 * entry that carries only its image source and resolved link. The pager is then sized from the
 * screen width, given report info, data and autoplay timing. Last, it is tinted with the module's
 * background color when that color is a valid hex value.
 */
package cn.velveren.app.decoration.holder

import android.graphics.Color
import android.view.View
import cn.velveren.app.dataReport.Component
import cn.velveren.app.decoration.coupon.isHexColor
import cn.velveren.app.decoration.view.DcCycleImageViewPager
import cn.velveren.app.home.model.AdvertisementItem
import cn.velveren.app.home.model.PageModuleItem
import cn.velveren.app.manager.PhoneInfoManager
import cn.velveren.app.utils.resolveLinkUrl

class BannerViewHolder(val view: View) :
    BaseViewHolder<PageModuleItem>(view) {

    override fun bind(item: PageModuleItem) {
        val imageUrlList = ArrayList<AdvertisementItem>()
        // A missing src or an unresolvable link becomes an empty string, and a null content list
        // leaves the pager with an empty list.
        item.renderContent?.originalItemList?.forEach { subItem ->
            imageUrlList.add(
                AdvertisementItem(
                    "",
                    subItem.src ?: "",
                    "",
                    "",
                    subItem.link.resolveLinkUrl() ?: ""
                )
            )
        }
        (view as DcCycleImageViewPager).apply {
            val height = item.renderContent?.let {
            }
            val lp = layoutParams
            lp.height =
                (PhoneInfoManager.instance.screenWidthPx * 154f / 351f).toInt() // 根据比例计算
            layoutParams = lp
            setComponentInfo(Component(position, item.pageModuleId, item.moduleSign))
            setDataList(imageUrlList)
            setAutoPlay(true)
            // transitionDelay is multiplied by 1000, so 3 gives 3000; with no style or no delay
            // the interval is 4000.
            setIntervalTime(item.bizStyle?.transitionDelay?.times(1000) ?: 4000)
        }
        // Cleared first so a recycled view does not keep an earlier module's color when the new
        // module has none or an invalid hex.
        itemView.setBackgroundColor(Color.TRANSPARENT)
        item.bizStyle?.backgroundColor?.hex?.let {
            if (isHexColor(it))
                view.setBackgroundColor(Color.parseColor(it))
        }
    }

}
