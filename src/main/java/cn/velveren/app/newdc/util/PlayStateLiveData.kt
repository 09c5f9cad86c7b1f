package cn.velveren.app.newdc.util

import androidx.lifecycle.ac

/**
 * 用来通知播放状态变化的LiveData
 */
class PlayStateLiveData : ac<Int>(-1) {
    /**
     * 获取 LiveData 中包含的值，如果为 null 则返回 -1
     */
    override fun c(): Int = super.c() ?: -1

    /**
     * 向订阅者发送一个状态的值，值未变化时不发送
     */
    override fun a(playState: Int?) {
        // A null stored value reads as -1, matching the initial value.
        val player: Int = c()
        // Null always passes. Equal values are dropped: with 2 stored, a(2) sends nothing, a(1)
        // sends.
        if ((playState == null) || (playState != player)) {
            super.a(playState)
        }
    }

    /**
     * 向订阅者发送一个延迟状态的值，值未变化时不发送
     */
    override fun b(playState: Int?) {
        val player: Int = c()
        if ((playState == null) || (playState != player)) {
            super.b(playState)
        }
    }
}
