/*
 * Lists three price kinds, each with a fixed integer code: 1, 2 and 4.
 */
package cn.velveren.app.product

enum class PriceType(val value: Int) {
    SALES_PRICE(1),
    ORIGINAL_PRICE(2),
    LOCK_PRICE(4);
}
