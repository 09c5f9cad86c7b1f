/*
 * Shows the shared video player full screen and hands it back when closed. On create it hides the
 * system bars (API 19+), puts VideoPlayerManager into the suspended state and moves the player's
 * container out of its old parent into this activity's video container, filling it. It also
 * subscribes the player view to the manager's state LiveData and lets the view finish this
 * activity through closeFullScreenHandler. Back presses go to the player. onDestroy undoes the
 * handler, the subscription and the suspended state.
 */
package cn.velveren.app.newdc.activity

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.newdc.util.VideoPlayerManager
import cn.velveren.app.newdc.util.removeFromParent

class FullScreenVideoPlayActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val decorView = window.decorView
        //隐藏状态条
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // IMMERSIVE_STICKY makes the bars reappear only briefly on a swipe, so playback stays
            // full screen.
            decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        }
        setContentView(R.layout.activity_video_play)
        VideoPlayerManager.instance.setSuspended(true)
        val playerView = VideoPlayerManager.instance.playerView
        playerView?.let {
            // observeForever is not tied to this activity's lifecycle, so the observer must be
            // removed in onDestroy or it stays attached to the manager.
            VideoPlayerManager.instance.stateLiveData.observeForever(playerView)
            playerView.closeFullScreenHandler = { finish() }
            val playerViewContainer = playerView.mContainer
            playerViewContainer?.let {
                // A view can have only one parent, so the container must be detached before
                // addView or addView throws.
                playerViewContainer.removeFromParent()
                val frameLayout = findViewById<FrameLayout>(ResourceIds.ViewIds.videoContainer)
                val lp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT)
                frameLayout.addView(playerViewContainer, lp)
            }
        }
    }

    override fun onBackPressed() {
        val playerView = VideoPlayerManager.instance.playerView
        // With no shared player there is nothing to restore, so back behaves normally.
        playerView ?: run {
            super.onBackPressed()
            return
        }
        // Asks the player to leave full-screen state instead of finishing here.
        playerView.setFullScreenState(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        VideoPlayerManager.instance.playerView?.run {
            // Clears the handler so the shared player no longer holds this destroyed activity or
            // calls finish on it.
            closeFullScreenHandler = null
            VideoPlayerManager.instance.stateLiveData.removeObserver(this)
        }
        VideoPlayerManager.instance.setSuspended(false)
    }
}
