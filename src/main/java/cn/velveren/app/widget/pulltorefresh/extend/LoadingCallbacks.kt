/*
 * State events a loading view receives: reset, refreshing and release.
 */
package cn.velveren.app.widget.pulltorefresh.extend

interface LoadingCallbacks {
    fun onReset()

    fun onRefreshing()

    fun onRelease()
}
