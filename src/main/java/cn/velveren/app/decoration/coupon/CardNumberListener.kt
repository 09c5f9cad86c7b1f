/*
 * Called after a successful cart add so the screen refreshes its count.
 */
package cn.velveren.app.decoration.coupon

interface CardNumberListener {
    fun getAndSetCardNumber()
}
