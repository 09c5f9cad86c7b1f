/*
 * Successful call, holding the parsed response body.
 */
package cn.velveren.app.base.network

data class ApiSuccessResponse<T : BaseResponse>(val body: T) : ApiResponse<T>()
