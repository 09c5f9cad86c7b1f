/*
 * Turns a Retrofit response or a thrown error into one of three results: success, error or empty.
 */
package cn.velveren.app.base.network

import com.google.gson.JsonSyntaxException
import retrofit2.Response

sealed class ApiResponse<T : BaseResponse> {
  companion object Factory {
    /**
     * A 2xx reply needs a body, or the !! throws; the HTTP code and message are copied onto it. If
     * the body's own success flag is false, the error still carries the 2xx code.
     */
    fun <T : BaseResponse> create(response: Response<T>): ApiResponse<T> = if (response.isSuccessful) {
      val t = response.body()!!
      t.httpStatusCode = response.code()
      t.httpStatusMsg = response.message()
      if (t.success) {
        ApiSuccessResponse(t)
      } else {
        ApiErrorResponse(t.httpStatusCode, t.msg ?: "Undefined")
      }
    } else {
      // Reading errorBody consumes it, so it cannot be read again later.
      ApiErrorResponse(response.code(), "Response fail : ${response.errorBody()?.string() ?: response.message()}")
    }

    /**
     * A missing network gives an empty result, a JSON syntax failure gives -2, and any other error
     * gives -1.
     */
    fun <T : BaseResponse> create(error: Throwable): ApiResponse<T> = when (error) {
      is NoNetworkException -> ApiEmptyResponse()
      is JsonSyntaxException -> ApiErrorResponse(errorCode = -2, errorMessage = "json syntax error")
      else -> ApiErrorResponse(errorCode = -1, errorMessage = "Undefined")
    }
  }
}
