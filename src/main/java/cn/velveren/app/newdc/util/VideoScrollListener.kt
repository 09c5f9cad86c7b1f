/*
 * Scroll listener that calls the RecyclerView extension autoPlayVideo each time scrolling comes to
 * rest.
 */
package cn.velveren.app.newdc.util

import androidx.recyclerview.widget.RecyclerView

/**
 * 滚动停止时尝试自动播放视频
 */
class VideoScrollListener : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            recyclerView.autoPlayVideo()
        }
    }
}
