package cn.velveren.app.invoice.model

/**
 * 发票
 * @param userTitles 发票抬头列表
 */
data class InvoiceHeadResp(
    val userTitles: List<InvoiceHead>?
)
