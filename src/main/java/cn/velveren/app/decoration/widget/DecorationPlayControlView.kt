/*
 * Shows play/pause, mute and seek-bar controls over a video and drives the player held in
 * tXVodPlayer. Touches reach the gesture detector only while that player is playing or paused;
 * single taps toggle the controls, and double taps flip the play state through playHandler. Player
 * events keep the percent seek bar and the time labels current, and the view posts itself as a
 * Runnable to hide the controls 3 s later.
 */
package cn.velveren.app.decoration.widget

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.SeekBar
import androidx.core.view.GestureDetectorCompat
import cn.velveren.app.databinding.DecorationPlayControlBinding
import cn.velveren.app.decoration.player.ItemDecorations
import cn.velveren.app.settle.util.visible
import com.tencent.liteav.demo.play.utils.TCTimeUtil
import com.tencent.rtmp.ITXVodPlayListener
import com.tencent.rtmp.TXLiveConstants
import com.tencent.rtmp.TXVodPlayer
import com.tencent.srmsdk.ext.click
import com.tencent.srmsdk.ext.gone

class DecorationPlayControlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr),
    GestureDetector.OnDoubleTapListener,
    SeekBar.OnSeekBarChangeListener,
    ITXVodPlayListener, Runnable {
    /**
     * Invoked with true when a single tap lands while the player is not controllable.
     */
    var switchScreenHandler: ((isON: Boolean) -> Unit)? = null

    private val mGestureDetector: GestureDetectorCompat
    private val binding: DecorationPlayControlBinding

    /**
     * Gets the play icon's new selected state, passed as isPlay, after a click or a double tap.
     */
    var playHandler: ((isPlay: Boolean) -> Unit)? = null

    /**
     * 是否显示控件. 显示状态下, 底部默认3s隐藏控制条自动隐藏.
     */
    var showControl: Boolean = false
        set(value) {
            if (value) {
                showControls()
            } else {
                hideControls()
            }
            field = value
        }

    /**
     * While this is null, gestures are not handled and touches go to the base view.
     */
    var tXVodPlayer: ItemDecorations? = null

    init {
        mGestureDetector = GestureDetectorCompat(context, GestureListener())
        mGestureDetector.setIsLongpressEnabled(false)
        mGestureDetector.setOnDoubleTapListener(this)
        // Passing this as root attaches the inflated layout directly to this view.
        binding = DecorationPlayControlBinding.inflate(LayoutInflater.from(context), this)
        isClickable = true
        binding.playControlPlayPauseIv.isSelected = false
        binding.playControlVoiceIv.isSelected = false
        binding.playControlPlayPauseIv.click {
            binding.playControlPlayPauseIv.isSelected = !binding.playControlPlayPauseIv.isSelected
            playHandler?.invoke(binding.playControlPlayPauseIv.isSelected)
        }
        binding.playControlVoiceIv.click {
            binding.playControlVoiceIv.isSelected = !binding.playControlVoiceIv.isSelected
            // Selected means muted; the new state goes straight to setMute.
            tXVodPlayer?.setMute(binding.playControlVoiceIv.isSelected)
        }
        binding.playControlSeekBar.setOnSeekBarChangeListener(this)
        // A max of 100 makes progress a percentage, as updateProgress and onProgressChanged
        // assume.
        binding.playControlSeekBar.max = 100
    }

    //拖动改变进度
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // Skips changes set by updateProgress.
        if (fromUser) {
            tXVodPlayer?.let {
                // Example: getDuration() 200 at progress 50 of 100 gives seek(100).
                val seekTo = it.getDuration() * progress / seekBar.max
                binding.playControlCurrentTimeTv.text = TCTimeUtil.formattedTime(seekTo.toLong())
                it.seek(seekTo)
            }
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        // Keeps the controls up while dragging by cancelling the pending hide.
        removeCallbacks(this)
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        postDelayed(this, 3000)
    }

    override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
        // 不可控时单击切换屏幕, 否则切换控件显示.
        if (tXVodPlayer?.isControllable() == false) {
            switchScreenHandler?.invoke(true)
        } else {
            showControl = !showControl
        }
        return true
    }

    override fun onDoubleTap(e: MotionEvent?): Boolean {
        binding.playControlPlayPauseIv.setSelected(!binding.playControlPlayPauseIv.isSelected())
        playHandler?.invoke(binding.playControlPlayPauseIv.isSelected())
        showControl = true
        return true
    }

    override fun onDoubleTapEvent(e: MotionEvent?): Boolean = true

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // When the player is playing or paused, every event is consumed.
        val player = tXVodPlayer?.isPlaying() == true || tXVodPlayer?.isPaused() == true
        if (player) {
            mGestureDetector.onTouchEvent(event)
        }
        return player || super.onTouchEvent(event)
    }

    override fun onNetStatus(player: TXVodPlayer?, bundle: Bundle?) {

    }

    private fun updateProgress(current: Long, duration: Long) {
        val currentSecond = if (current < 0) 0L else current
        val totalSecond = if (duration < 0) 0L else duration
        binding.playControlCurrentTimeTv.setText(TCTimeUtil.formattedTime(currentSecond))
        // Example: current 30 and duration 120 give rint(25.0), so progress is 25.
        binding.playControlSeekBar.progress = Math.rint(100 * current / duration.toFloat()).toInt()
        binding.playControlTotalTimeTv.setText(TCTimeUtil.formattedTime(totalSecond))
    }

    override fun onPlayEvent(player: TXVodPlayer?, event: Int, bundle: Bundle?) {
        when (event) {
            TXLiveConstants.PLAY_EVT_PLAY_PROGRESS -> {
                val current = bundle?.getInt(TXLiveConstants.EVT_PLAY_PROGRESS_MS) ?: 0
                val duration = bundle?.getInt(TXLiveConstants.EVT_PLAY_DURATION_MS) ?: 0
                // Milliseconds are truncated to whole seconds, so 65900 becomes 65; a missing
                // bundle gives 0.
                updateProgress(
                    (current / 1000).toLong(), (duration / 1000).toLong()
                )
            }
            TXLiveConstants.PLAY_EVT_VOD_PLAY_PREPARED -> {
                // Resets the bar to 0 and shows the player's duration, or 0 when there is no
                // player.
                updateProgress(0, player?.getDuration()?.toLong() ?: 0)
            }
            TXLiveConstants.PLAY_EVT_PLAY_END -> {
                // Deselects the play icon without calling playHandler.
                binding.playControlPlayPauseIv.setSelected(false)
                showControl = false
                updateProgress(0, player?.getDuration()?.toLong() ?: 0)
            }
        }
    }

    private fun hideControls() {
        // Cancels any pending hide so it cannot fire later.
        removeCallbacks(this)
        binding.playControlBottomLl.gone()
        binding.playControlPlayPauseIv.gone()
    }

    private fun showControls() {
        binding.playControlBottomLl.visible()
        binding.playControlPlayPauseIv.visible()
        // The 3 s hide is posted only when removeCallbacks returns true.
        if (removeCallbacks(this)) {
            postDelayed(this, 3000)
        }
    }

    override fun run() {
        // Runs from the delayed post and hides the controls through the setter.
        showControl = false
    }

    class GestureListener : GestureDetector.SimpleOnGestureListener() {

    }

    /**
     * 设置播放按钮的选中状态.
     *
     * @param b 是否选中
     */
    fun setPlayIvSelected(b: Boolean) {
        // Only the icon changes; playHandler is not called.
        binding.playControlPlayPauseIv.setSelected(b)
    }

    /**
     * 设置底部的音量静音状态.
     *
     * @param b 是否静音
     */
    fun setBottomVoiceMute(b: Boolean) {
        // Only the icon changes; setMute is not called.
        binding.playControlVoiceIv.setSelected(b)
    }

    companion object
}
