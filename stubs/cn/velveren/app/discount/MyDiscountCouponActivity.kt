package cn.velveren.app.discount

import cn.velveren.app.base.BaseActivity

/**
 * TEMPORARY scaffold, not a stand-in: the coupon centre (coupon/CouponCenterActivity) opens the program's own
 * MyDiscountCouponActivity (src/main/java/cn/velveren/app/discount/MyDiscountCouponActivity.kt, P4), which is not in
 * the build yet. Delete this file when that file comes off left-out.txt.
 */
class MyDiscountCouponActivity : BaseActivity()
