/*
 * LiveData of Int that starts at -1, reports -1 in place of null, and drops writes equal to the
 * current value so observers see only changes.
 */
package cn.velveren.app.newdc.util

import androidx.lifecycle.MutableLiveData

/**
 * 用来通知播放状态变化的LiveData
 */
class PlayStateLiveData : MutableLiveData<Int>(-1) {
    /**
     * 获取 LiveData 中包含的值，如果为 null 则返回 -1
     */
    override fun getValue(): Int = super.getValue() ?: -1

    /**
     * 向订阅者发送一个状态的值，值未变化时不发送
     */
    override fun setValue(playState: Int?) {
        val player: Int = getValue()
        // Null always goes through. With a current value of 2, a new 2 is dropped and a new 1 is
        // sent.
        if ((playState == null) || (playState != player)) {
            super.setValue(playState)
        }
    }

    /**
     * 向订阅者发送一个延迟状态的值，值未变化时不发送
     */
    override fun postValue(playState: Int?) {
        // The comparison is with the value already set, not with one still waiting to be posted.
        val player: Int = getValue()
        if ((playState == null) || (playState != player)) {
            super.postValue(playState)
        }
    }
}
