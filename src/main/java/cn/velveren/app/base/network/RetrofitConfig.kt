/*
 * Holds what is needed to build a Retrofit client: the base URL, the service interface, headers
 * and interceptors.
 */
package cn.velveren.app.base.network

import okhttp3.Interceptor

/**
 * Headers and interceptors default to empty collections.
 */
class RetrofitConfig constructor(
  baseBaseUrl: String,
  requestInterfaces: Class<*>,
  headerMap: Map<String, String> = emptyMap(),
  customInterceptor: List<Interceptor> = emptyList()
) {

    private val baseUrl: String = baseBaseUrl
    private val requestInterfaces: Class<*> = requestInterfaces
    private val headerMap: Map<String, String> = headerMap
    private val interceptors: List<Interceptor> = customInterceptor

    fun getBaseUrl(): String {
      return baseUrl
    }

    fun getRequestInterfaces(): Class<*> {
      return requestInterfaces
    }

    fun getHeaderMap(): Map<String, String> {
      return headerMap
    }

    fun getInterceptors(): List<Interceptor> {
      return interceptors
    }
}
