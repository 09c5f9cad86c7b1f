/*
 * Coupon row shown at settlement, with its value, conditions, usability flag ok and reason text.
 * The mutable isCheck field records whether the row is selected.
 */
package cn.velveren.app.settle.model

data class SettlementCoupon(

    val couponId: String,
    val type: Int,
    val coupon: String,
    val title: String,

    // 时间
    val time: String,
    // 额度
    val value: Int,

    val condition: String,
    val conditionAddress: String,

    // 满足
    val ok: Boolean,

    // 原因
    val reason : String,

    // 记录选择项
    var isCheck:Boolean = false

) {

    companion object {}

    /**
     * Integer codes for a coupon's scope: 0 all, 1 products, 2 bank card, 3 category, 4 shipping.
     */
    enum class COUPON_TYPE(val type: Int) {

        /**
         * 所有
         */
        ALL(0),

        /**
         * 指定商品可用
         */
        PRODUCT(1),

        /**
         * 指定银行卡号可用
         */
        BANK(2),

        /**
         * 指定商品类目可用
         */
        CLASS(3),

        /**
         * 运费券
         */
        TRANSPORT(4)
    }
}
