/*
 * Signals that no connection was available; as an IOException, it reaches Retrofit callbacks as a
 * failure.
 */
package cn.velveren.app.base.network

import java.io.IOException

class NoNetworkException : IOException()
