package cn.velveren.app.network

/**
 * Hears how a request failed: [onNetworkError] when the server could not be reached, [onError]
 * with the server's code and message, [onAuthFail] when the login is no longer valid.
 */
interface ErrorListener {
    fun onNetworkError() {}

    fun onError(code: String, msg: String)

    fun onAuthFail() {}
}
