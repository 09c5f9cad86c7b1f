/*
 * Binds a coupon module to a coupon card when its coupon list has entries, passing a color style
 * and the module ids. It then leaves the view transparent in every case.
 */
package cn.velveren.app.decoration.holder

import android.graphics.Color
import android.view.View
import cn.velveren.app.decoration.view.DcCouponCard
import cn.velveren.app.home.model.CouponItem
import cn.velveren.app.home.model.PageModuleItem

/**
 * @des 优惠券列表
 */
class CouponViewHolder(val view: View) :
    BaseViewHolder<PageModuleItem>(view) {

    override fun bind(item: PageModuleItem) {
        val urlWithData = item.renderContent?.couponList
        if (!urlWithData.isNullOrEmpty()) {
            (view as DcCouponCard).apply {
                // Copies the coupons into a fresh ArrayList; a missing colorStyle falls back to 1.
                bindCoupons(ArrayList<CouponItem>().apply { addAll(urlWithData.toList()) },
                    item.bizStyle?.colorStyle?.toInt() ?: 1)
                // Called on the DcCouponCard class itself, not on this card instance.
                DcCouponCard.setComponentIds(item.pageModuleId, item.moduleSign)
                setBackgroundColor(Color.TRANSPARENT)
            }
        }
        // Runs even for an empty or null list, so an empty module still ends transparent.
        view.setBackgroundColor(Color.TRANSPARENT)
    }

}
