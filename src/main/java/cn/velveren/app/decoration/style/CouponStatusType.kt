package cn.velveren.app.decoration.style

/**
 * The states a decoration coupon's button is drawn in.
 */
object CouponStatusType {
    const val AVAILABLE = 1
    const val NOT_STARTED = 2
    const val GONE = 3
    const val RECEIVED = 4
    const val ENDED = 5
}
