package cn.velveren.app.settle

/**
 * 结算事件回调
 */
interface SettlementListener {
    /**
     * 点击商品
     */
    fun onClickGoods()

    /**
     * 点击缺货商品
     */
    fun onClickLackGoods()

    /**
     * 点击优惠券
     */
    fun onClickCoupon()

    /**
     * 点击配送
     */
    fun onClickDelivery()

    /**
     * 点击日期
     */
    fun onClickDate()

    /**
     * 点击自提时间
     */
    fun onClickMentionTime()

    /**
     * 自提点联系人
     */
    fun onClickMentionConcat()

    /**
     * 自提点
     */
    fun onClickMention()

    /**
     * 关闭延迟提示横幅
     */
    fun onClickCloseDelayBanner()

    /**
     * 点击注意事项
     */
    fun onClickDisneyTicketNotes()

    /**
     * 点击提单备注
     */
    fun onClickRemark()

    /**
     * 点击账单
     */
    fun onClickBill()

    /**
     * 点击支付
     */
    fun onClickPay()
}
