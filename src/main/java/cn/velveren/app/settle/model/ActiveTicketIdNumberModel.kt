/*
 * Holds a ticket holder's nullable ID type code, number and description.
 */
package cn.velveren.app.settle.model

data class ActiveTicketIdNumberModel(
    /**
     * 证件类型
     */
    val idType: Int?,

    val idNumber: String?,

    val docDesc: String?
)
