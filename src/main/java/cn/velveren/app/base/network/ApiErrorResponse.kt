/*
 * Failed call, carrying a numeric error code and message.
 */
package cn.velveren.app.base.network

data class ApiErrorResponse<T : BaseResponse>(val errorCode: Int, val errorMessage: String) : ApiResponse<T>()
