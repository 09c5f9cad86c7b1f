/*
 * Observer of Int play states that discards null and the -1 initial marker before calling
 * onStateChanged.
 */
package cn.velveren.app.newdc.util

import androidx.lifecycle.Observer

interface PlayStateObserver : Observer<Int> {
    /**
     * 该接口方法用来作为状态监听回调，自定义反馈事件。
     */
    fun onStateChanged(playState: Int)

    override fun onChanged(playState: Int?) {
        if (playState == null || playState == -1) return
        onStateChanged(playState)
    }
}
