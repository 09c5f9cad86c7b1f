/*
 * Listener with one no-argument method, invoked to signal a refresh.
 */
package cn.velveren.app.selectaddress.callback

interface RefreshListener {
    fun onRefresh()
}
