/*
 * Holds a stock warning threshold and the phones to remind; both default to null, so it can be
 * built empty.
 */
package cn.velveren.app.home.model

data class TemplateStockWarnBean(
    var warnNum: String? = null,
    var remindPhones: MutableList<String>? = null
)
