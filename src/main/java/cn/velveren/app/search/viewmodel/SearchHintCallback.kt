/*
 * Ignores search-hint failures: both handlers are empty, so no toast or other feedback appears.
 */
package cn.velveren.app.search.viewmodel

import cn.velveren.app.network.ErrorListener

internal class SearchHintCallback : ErrorListener {
    override fun onNetworkError() {
    }

    override fun onError(code: String, msg: String) {
    }
}
