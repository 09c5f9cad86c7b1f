package cn.velveren.app.coupon

import androidx.lifecycle.LifecycleOwner
import cn.velveren.app.discount.model.CouponNumModel
import cn.velveren.app.coupon.model.CouponTemplateResults
import cn.velveren.app.utils.binding.PageState
import cn.velveren.app.utils.binding2.PageCallbacks

/**
 * TEMPORARY scaffold, not a stand-in: P3's coupon cards receive a coupon through the program's own CouponManager
 * (src/main/java/cn/velveren/app/coupon/CouponManager.kt, P4), which is not in the build yet. Meanwhile a receive
 * answers with an error. Delete this file when that file comes off left-out.txt.
 */
object CouponManager {
    fun getRightAwayCouponSimple(lifecycleOwner: LifecycleOwner?, couponNums: List<CouponNumModel>, sendChannelId: String, callback: PageCallbacks<CouponTemplateResults>.() -> Unit) {
        PageCallbacks<CouponTemplateResults>().apply(callback).emitError(PageState.Error("", null))
    }
}
