/*
 * Common fields of every API reply. httpStatusCode and httpStatusMsg are filled in by
 * ApiResponse.create.
 */
package cn.velveren.app.base.network

open class BaseResponse {
  var httpStatusCode: Int = 0
  var httpStatusMsg: String? = ""
  var rt: Int = 0
  var success: Boolean = false
  var msg: String = ""
  var code: String = ""
  var traceId: String = ""
  var requestId: String= ""
  var clientIp: String = ""
  var serverTime: String = ""

  /**
   * Shows only code and msg.
   */
  override fun toString(): String {
    return "BaseResponse(code=$code, msg='$msg',)"
  }

}
