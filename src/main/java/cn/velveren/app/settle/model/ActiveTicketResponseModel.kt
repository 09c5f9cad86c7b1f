/*
 * Pairs a mutable nullable activity status with a nullable URL string.
 */
package cn.velveren.app.settle.model

data class ActiveTicketResponseModel(
    var activityStatus: Int?,
    var disneyH5Url: String?
)
