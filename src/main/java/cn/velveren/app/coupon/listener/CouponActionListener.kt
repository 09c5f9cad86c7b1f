package cn.velveren.app.coupon.listener

/**
 * onClickToUse takes couponId as Long, while the other callbacks take Int.
 */
interface CouponActionListener {

    /**
     * 取消提醒
     * @param batchNo 批次号
     * @param couponId 优惠券主键id
     * @param position
     */
    fun cancelRemindMe(couponId: Int, batchNo: String, position: Int)

    /**
     * 一键领取优惠券
     * @param batchNo 批次号
     * @param couponId 优惠券主键id
     * @param position
     */
    fun getAgainCoupon(couponId: Int, batchNo: String, position: Int)

    /**
     * 领取优惠券
     * @param batchNo 批次号
     * @param couponId 优惠券主键id
     * @param position
     */
    fun getCoupon(couponId: Int, batchNo: String, position: Int)

    /**
     * 点击使用优惠券
     * @param batchNo 批次号
     * @param couponId 优惠券主键id
     * @param position
     */
    fun onClickToUse(couponId: Long, batchNo: String?, position: Int)

    /**
     * 提醒我
     * @param batchNo 批次号
     * @param couponId 优惠券主键id
     * @param position
     */
    fun remindMe(couponId: Int, batchNo: String, position: Int)
}
