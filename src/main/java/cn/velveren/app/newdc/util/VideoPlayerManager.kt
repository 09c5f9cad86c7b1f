/*
 * Wraps one TXVodPlayer, shared through the companion instance, that renders into whichever
 * DecorationVideoPlayerView is bound. The manager registers itself as the player's listener,
 * tracks its own play-state number from events and calls, and forwards every event to a listener
 * stored by setVodListener. For static-source views it enables an orientation listener that posts
 * rotation values into stateLiveData, and subscribes the bound view to that LiveData while
 * playing. Recycling a list item whose view is the bound one releases the player.
 */
package cn.velveren.app.newdc.util

import android.content.Context
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.decoration.holder.DcProductModuleViewHolder
import cn.velveren.app.decoration.holder.DcRecommendProductViewHolder
import cn.velveren.app.decoration.holder.DcVideoProductViewHolder
import cn.velveren.app.newdc.holder.VideoHolder
import cn.velveren.app.newdc.widget.DecorationVideoPlayerView
import cn.velveren.app.system.VelverenApplication
import com.tencent.rtmp.ITXVodPlayListener
import com.tencent.rtmp.TXLiveConstants
import com.tencent.rtmp.TXVodPlayConfig
import com.tencent.rtmp.TXVodPlayer

class VideoPlayerManager(context: Context) : TXVodPlayer(context), RecyclerView.RecyclerListener,
    ITXVodPlayListener {
    /** 播放进度（毫秒） */
    var progressMs = 0
        private set
    private var muted = false
    var playerView: DecorationVideoPlayerView? = null
        private set
    /**
     * The setVodListener override only stores the listener, so outside callers never replace the
     * manager as the player's real listener; onPlayEvent and onNetStatus pass events on to it.
     */
    private var vodListener // 因为 setVodListener 是非 final，playerManager 接管之后需要额外保存
            : ITXVodPlayListener? = null
    private var suspended = false

    /**
     * 播放视图注册该 LiveData 接收屏幕方向的变化
     */
    val stateLiveData = PlayStateLiveData()
    /** 当前的播放状态：1 播放中，2 暂停，3 开始播放，4 播放结束，5 未播放 */
    private var playState = 5
    /** 用来控制横竖屏的监听器 */
    private val orientationListener: PlayerOrientationListener

    /**
     * Also true while playState is 1, which resume and the begin and prepared events set, whatever
     * the underlying player reports.
     */
    override fun isPlaying(): Boolean {
        return super.isPlaying() || playState == 1
    }

    val isSuspended: Boolean
        get() = suspended

    val isMuted: Boolean
        get() = muted

    fun bindPlayerView(playerView: DecorationVideoPlayerView?) {
        val old = this.playerView
        // A static-source view is subscribed to stateLiveData, so unsubscribe it before a
        // different view is bound.
        if (old != null && old.isStaticSource()) {
            stateLiveData.removeObserver(old)
        }
        setPlayerView(playerView?.txCloudVideoView)
        this.playerView = playerView
    }

    fun setSuspended(suspended: Boolean) {
        this.suspended = suspended
    }

    override fun setVodListener(listener: ITXVodPlayListener?) {
        vodListener = listener
    }

    override fun onPlayEvent(player: TXVodPlayer?, event: Int, param: Bundle?) {
        when (event) {
            TXLiveConstants.PLAY_EVT_PLAY_BEGIN -> {
                playState = 1
                progressMs = 0
            }

            TXLiveConstants.PLAY_EVT_PLAY_PROGRESS -> {
                val progress: Int =
                    param?.getInt(TXLiveConstants.EVT_PLAY_PROGRESS_MS) ?: 0
                // For network videos, progress past 5000 ms sends playback back to 0, so only the
                // first five seconds repeat; the reported progress is still stored.
                if (playerView?.isNetworkVideo() ?: false && progress > 5000) {
                    seek(0)
                }
                progressMs = progress
            }

            TXLiveConstants.PLAY_EVT_PLAY_END -> {
                playState = 4
                resetUi()
                progressMs = 0
            }

            TXLiveConstants.PLAY_EVT_VOD_PLAY_PREPARED -> {
                playState = 1
                progressMs = 0
            }

            else -> {}
        }
        if (vodListener != null) {
            vodListener!!.onPlayEvent(player, event, param)
        }
        // Negative event codes are treated as errors, and the stop runs only after the outside
        // listener has seen the event.
        if (event < 0) {
            // 出现错误现象，直接停止播放
            stopPlay(true)
        }
    }

    override fun onNetStatus(player: TXVodPlayer?, status: Bundle?) {
        if (vodListener != null) {
            vodListener!!.onNetStatus(player, status)
        }
    }

    override fun pause() {
        super.pause()
        playState = 2
    }

    override fun resume() {
        super.resume()
        playState = 1
        attachObservers()
    }

    override fun setMute(mute: Boolean) {
        super.setMute(mute)
        muted = mute
    }

    /**
     * 判断当前播放器是否处在播放状态中
     */
    fun isPlaybackActive(): Boolean {
        // True for states 1, 2 and 3 (playing, paused, started), false once ended or stopped.
        return playState != 5 && playState != 4
    }

    override fun startPlay(url: String?): Int {
        val result = super.startPlay(url)
        attachObservers()
        playState = 3
        return result
    }

    override fun stopPlay(clear: Boolean): Int {
        val result = super.stopPlay(clear)
        resetUi()
        playState = 5
        return result
    }

    private fun resetUi() {
        val playerView = playerView
        if (playerView != null) {
            playerView.uiState = 1
            // While suspended, the view stays subscribed and keeps receiving rotation values.
            if (playerView.isStaticSource() && !isSuspended) {
                stateLiveData.removeObserver(playerView)
            }
        }
    }

    fun release() {
        orientationListener.disable()
        // Stop before unbinding so that resetUi still sees the bound view and resets its uiState.
        stopPlay(false)
        bindPlayerView(null)
        muted = false
        progressMs = 0
    }

    // 绑定横竖屏监听和播放状态的监听
    private fun attachObservers() {
        val videoView = playerView
        if (videoView != null && videoView.isStaticSource() && !isSuspended) {
            orientationListener.enable()
            // Removing before observeForever keeps a single subscription per view across repeated
            // resume and startPlay calls.
            stateLiveData.removeObserver(videoView)
            stateLiveData.observeForever(videoView)
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        when (holder) {
            is DcProductModuleViewHolder, is DcRecommendProductViewHolder,
            is DcVideoProductViewHolder, is VideoHolder -> {
                // 被回收的条目持有当前播放视图时释放播放器
                val videoView = findVideoPlayer(holder.itemView)
                // Only the listed holder types are checked, and only when they hold the bound
                // view; other recycled items leave playback alone.
                if (videoView == playerView) {
                    release()
                }
            }
        }
    }

    /**
     * 用来监听播放器横竖屏幕变化的类
     */
    inner class PlayerOrientationListener(context: Context) : OrientationListener(context) {
        /**
         * Repeated values, including -1 between buckets, are dropped by PlayStateLiveData before
         * they reach observers.
         */
        override fun onRotationChanged(rotation: Int) {
            stateLiveData.postValue(rotation)
        }
    }

    companion object {
        /**
         * Created from the application context when the companion is first accessed, so every
         * screen shares one player.
         */
        val instance = VideoPlayerManager(VelverenApplication.getInstance())
    }

    init {

        // 初始化监听器
        orientationListener = PlayerOrientationListener(VelverenApplication.getInstance())
        // 初始化播放控件
        val config = TXVodPlayConfig()
        // Caches up to five items under txcache in the app's external files directory; if that
        // directory is unavailable, no cache path is set.
        config.setMaxCacheItems(5)
        VelverenApplication.getInstance().getExternalFilesDir(null)?.let {
            config.setCacheFolderPath(it.path + "/txcache")
        }

        setConfig(config)
        setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION)
        enableHardwareDecode(true) // 启用硬解码
        setStartTime(0F) // 设置从头开始播放
        setAutoPlay(true)
        // Calling super is needed here because the override only stores the listener; this routes
        // the player's callbacks into onPlayEvent and onNetStatus.
        super.setVodListener(this)
    }
}
