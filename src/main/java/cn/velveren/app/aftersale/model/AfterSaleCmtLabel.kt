/*
 * Holds a label's numeric id and its name as a plain data class.
 */
package cn.velveren.app.aftersale.model

data class AfterSaleCmtLabel(
    var id:Long,
    var name:String
)
