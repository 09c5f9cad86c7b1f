/*
 * Error listener that ignores network errors and server errors.
 */
package cn.velveren.app.settle.viewmodel

import cn.velveren.app.network.ErrorListener

internal class NoOpApiCallback : ErrorListener {
    override fun onNetworkError() {}
    override fun onError(code: String, msg: String) {}
}
