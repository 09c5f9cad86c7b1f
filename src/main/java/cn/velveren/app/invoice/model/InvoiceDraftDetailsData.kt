package cn.velveren.app.invoice.model

/**
 * @Package cn.velveren.app.invoice.model
 * @Description: 发票抬头实体类
 */
data class InvoiceDraftDetailsData(
    var name : String,
    var invoiceType : Int,
    var invoiceContent: String,
    var invoiceRiseType : Int,
    var companyName : String,
    var companyNumber : String
)
