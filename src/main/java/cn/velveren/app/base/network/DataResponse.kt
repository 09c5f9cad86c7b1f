package cn.velveren.app.base.network

/**
 * Adds a payload; the status fields come from BaseResponse.
 */
data class DataResponse<out T>(val data: T) : BaseResponse()
