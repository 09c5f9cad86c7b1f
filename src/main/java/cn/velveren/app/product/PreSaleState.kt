/*
 * Declares four pre-sale states as a plain enum with no data or behavior.
 */
package cn.velveren.app.product

enum class PreSaleState{
    PRE_BEFORE, PRE_ING, PRE_END, PRE_NONE
}
