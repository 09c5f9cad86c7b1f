/*
 * Groups the settlement types an order can be placed under, each carrying its Int code.
 */
package cn.velveren.app.settle.type

class SettlementTypes {
    /**
     * 支持的结算类型
     */
    enum class SettlementType(val code: Int) {
        /**
         * code=4，云仓入口下提单
         */
        TYPE_CLOUD_STOCK(code = 4),

        /**
         * code=2，门店内提单
         */
        TYPE_SHOP(code = 2),

        /**
         * code=8，全球购入口下提单
         */
        TYPE_GLOBAL(code = 8);
    }
}
