package cn.velveren.app.base.network

import com.google.b.u
import e.r

sealed class ApiResponse<T : BaseResponse> {
  companion object Factory {
    /**
     * A body whose success flag is false becomes an error that carries the copied HTTP status
     * code.
     */
    fun <T : BaseResponse> create(response: r<T>): ApiResponse<T> = if (response.c()) {
      val t = response.d()
      t.httpStatusCode = response.a()
      t.httpStatusMsg = response.b()
      if (t.success) {
        ApiSuccessResponse(t)
      } else {
        ApiErrorResponse(t.httpStatusCode, t.msg ?: "Undefined")
      }
    } else {
      ApiErrorResponse(response.a(), "Response fail : ${response.e()?.h() ?: response.b()}")
    }

    /**
     * NoNetworkException gives an empty response, u gives -2, anything else gives -1. The error's
     * own message is dropped.
     */
    fun <T : BaseResponse> create(error: Throwable): ApiResponse<T> = when (error) {
      is NoNetworkException -> ApiEmptyResponse()
      is u -> ApiErrorResponse(errorCode = -2, errorMessage = "json syntax error")
      else -> ApiErrorResponse(errorCode = -1, errorMessage = "Undefined")
    }
  }
}
