/*
 * Result of a call that never reached the network.
 */
package cn.velveren.app.base.network

class ApiEmptyResponse<T : BaseResponse> : ApiResponse<T>()
