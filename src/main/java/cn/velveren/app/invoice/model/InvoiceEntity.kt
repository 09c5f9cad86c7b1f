package cn.velveren.app.invoice.model

/**
 * 发票详情
 */
data class InvoiceEntity(
    val buyerName: String,
    val buyerPhone: String,
    val buyerTaxNo: String,
    val contentType: String,
    val email: String,
    val invoiceCode: String,
    val invoiceNo: String,
    val invoiceType: Int,
    val pdfUrl: String?,
    val status: Int,
    val statusName: String,
    val titleType: Int,
    val tradeNo: String,
    var msg: String?
)
