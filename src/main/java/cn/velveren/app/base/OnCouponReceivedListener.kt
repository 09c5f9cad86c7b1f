package cn.velveren.app.base

/**
 * A page that refreshes itself when a decoration coupon has been received on it.
 */
interface OnCouponReceivedListener {
    fun onCouponReceived()
}
