/*
 * Wraps one nullable integer activity status, with no other fields.
 */
package cn.velveren.app.settle.model

data class ActiveTicketModel(

    val activityStatus: Int?
)
