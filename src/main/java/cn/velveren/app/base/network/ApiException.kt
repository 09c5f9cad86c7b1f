/*
 * Runtime exception carrying a string code and an ordered map of extra parameters.
 */
package cn.velveren.app.base.network

class ApiException(private val code: String, message: String) : RuntimeException(message) {
  private val params: MutableMap<String, Any> = LinkedHashMap()

  fun getCode() = code

  val errorCode: String get() = code
  /**
   * Returns the same exception so parameters can be chained; an existing key is overwritten.
   */
  fun withParam(key: String, value: Any): ApiException {
    params[key] = value
    return this
  }

  fun getParams() = params

  fun hasParams() = params.isNotEmpty()
}
