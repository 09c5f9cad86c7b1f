/*
 * Holds a single image URL, which defaults to an empty string.
 */
package cn.velveren.app.invoice.model

data class InvoiceIMGData(
    var imageUrl : String = ""
)
