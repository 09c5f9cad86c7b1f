/*
 * Overlay of controls for a video player that turns taps, double taps, button clicks and seek bar
 * drags into play, pause, fullscreen, mute and seek requests, and turns player events back into
 * time labels and seek bar position. Each button's selected flag holds its own on/off state, so
 * clicks, double taps and player events all flip the same flags. The view is its own Runnable:
 * posting it with a 7000 ms delay hides the bottom bar, and removeCallbacks cancels that pending
 * hide.
 */
package cn.velveren.app.newdc.widget

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.SeekBar

import androidx.core.view.GestureDetectorCompat

import cn.velveren.app.R
import cn.velveren.app.newdc.util.VideoPlayerManager
import com.tencent.srmsdk.ext.visible
import cn.velveren.app.widget.setSingleClickListener

import com.tencent.liteav.demo.play.utils.TCTimeUtil
import com.tencent.rtmp.ITXVodPlayListener
import com.tencent.rtmp.TXVodPlayer
import com.tencent.srmsdk.ext.gone

import kotlinx.android.synthetic.main.view_decoration_play_control.view.*

import kotlin.math.round

class DecorationPlayControlView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), GestureDetector.OnDoubleTapListener, SeekBar.OnSeekBarChangeListener, ITXVodPlayListener, Runnable {
    /**
     * Called with the new fullscreen state after iv_full is toggled, true meaning selected.
     */
    var switchScreenHandler: ((Boolean) -> Unit)? = null

    var playHandler: ((Boolean) -> Unit)? = null

    /**
     * The setter shows or hides the bar before storing the flag, so every assignment, even of the
     * same value, reruns showControls or hideControls.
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

    var txVodPlayer: VideoPlayerManager? = null

    /**
     * Long press is off so a held finger still yields single and double taps; tap callbacks go to
     * this view's OnDoubleTapListener methods, and the empty base listener adds nothing.
     */
    private val gestureDetector = GestureDetectorCompat(context, object : GestureDetector.SimpleOnGestureListener() {})
            .apply {
                setIsLongpressEnabled(false)
                setOnDoubleTapListener(this@DecorationPlayControlView)
            }

    init {
        inflate(context, R.layout.view_decoration_play_control, this)
        isClickable = true

        // All three toggles start unselected, so the first click on each sends true.
        ivPlay.isSelected = false
        iv_full.isSelected = false
        ivMuteFlag.isSelected = false
        ivPlay.setSingleClickListener {
            it.isSelected = !it.isSelected
            playHandler?.invoke(it.isSelected)
        }
        iv_full.setSingleClickListener {
            it.isSelected = !it.isSelected
            switchScreenHandler?.invoke(it.isSelected)
        }
        ivMuteFlag.setSingleClickListener {
            it.isSelected = !it.isSelected
            txVodPlayer?.setMute(it.isSelected)
        }
        sbTime.setOnSeekBarChangeListener(this)
        // A max of 100 makes progress a percentage, matching the scaling in updateProgress.
        sbTime.max = 100
    }

    override fun onDoubleTap(e: MotionEvent?): Boolean {
        ivPlay.isSelected = !ivPlay.isSelected
        playHandler?.invoke(ivPlay.isSelected)
        showControl = true
        return true
    }

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        if (fromUser) {
            txVodPlayer?.let {
                // Scales the thumb position to the player's duration, e.g. 25 of 100 on a duration
                // of 200 gives 50, which is shown and sought to at once while dragging.
                val currentSec = progress * it.duration / seekBar.max
                tvTime.text = TCTimeUtil.formattedTime(currentSec.toLong())
                it.seek(currentSec)
            }
        }
    }

    override fun onDoubleTapEvent(e: MotionEvent?): Boolean {
        return true
    }

    override fun onStartTrackingTouch(sb: SeekBar?) {
        // Cancels a pending auto-hide so the bar stays up while dragging; onStopTrackingTouch
        // queues it again.
        removeCallbacks(this)
    }

    override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
        showControl = !showControl
        return true
    }

    override fun onStopTrackingTouch(sb: SeekBar?) {
        postDelayed(this, 7000)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Elvis binds tighter than ||, so each nullable check defaults to false and a missing
        // player counts as not playing.
        val isPlaying = txVodPlayer?.isPlaying ?: false || txVodPlayer?.isPlaybackActive() ?: false
        if (isPlaying) {
            // Taps reach the gesture detector only during playback, and the event is then
            // consumed; otherwise the default clickable handling applies.
            gestureDetector.onTouchEvent(event)
        }
        return isPlaying || super.onTouchEvent(event)
    }

    private fun updateProgress(current: Long, total: Long) {
        // Negative times are clamped to zero for the labels only; the seek bar uses the raw
        // values, e.g. 30 of 120 gives round(25.0) = 25.
        val currentTime = if (current >= 0) current else 0L
        val totalTime = if (total >= 0) total else 0L
        tvTime.text = TCTimeUtil.formattedTime(currentTime)
        sbTime.progress = round(current * 100f / total).toInt()
        tvAll.text = TCTimeUtil.formattedTime(totalTime)
    }

    override fun onNetStatus(player: TXVodPlayer?, bundle: Bundle?) {
    }

    override fun run() {
        showControl = false
    }

    override fun onPlayEvent(player: TXVodPlayer?, event: Int, param: Bundle?) {
        when (event) {
            // progress update, values in milliseconds
            2005 -> {
                // Both values arrive in milliseconds and are cut to whole seconds by integer
                // division, e.g. 1500 ms gives 1.
                val progress = param?.getInt("EVT_PLAY_PROGRESS_MS") ?: 0
                val duration = param?.getInt("EVT_PLAY_DURATION_MS") ?: 0
                updateProgress(progress / 1000L, duration / 1000L)

            }
            2006 -> {
                // Resets the play toggle, hides the bar and rewinds the display to 0 against the
                // player's duration truncated to a whole number.
                ivPlay.isSelected = false
                showControl = false
                updateProgress(0, player?.duration?.toLong() ?: 0)
            }
            2013 -> {
                updateProgress(0, player?.duration?.toLong() ?: 0)
            }
        }
    }

    private fun hideControls() {
        removeCallbacks(this)
        play_control_bottom_ll.gone()
    }

    private fun showControls() {
        play_control_bottom_ll.visible()
        // The 7000 ms hide is restarted only when one was already pending; if none was queued, the
        // bar stays until hidden another way.
        if (removeCallbacks(this)) {
            postDelayed(this, 7000)
        }
    }
}
