/*
 * Plays a product's videos and images full screen in one pager, videos first and images after
 * them. onCreate hides the system bars, marks the shared VideoPlayerManager as suspended, reads
 * the media lists from the intent and builds the pager. Selecting a video page lets the screen
 * rotate, while selecting an image page forces portrait and pauses any playing video. Closing or
 * going back writes the player's progress and playing state into the intent and returns it as the
 * result. onDestroy releases the player and clears the suspended flag set in onCreate.
 */
package cn.velveren.app.product

import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import cn.velveren.app.R
import cn.velveren.app.ResourceIds.ViewIds
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.newdc.util.VideoPlayerManager
import cn.velveren.app.product.adapter.ProductImageAdapter
import cn.velveren.app.widget.setSingleClickListener

class ProductDetailFullscreenPlayActivity : BaseActivity() {
    /**
     * Videos followed by images; a position below the video count is a video page.
     */
    private val mediaList = mutableListOf<String>()
    /**
     * Assigned in parseIntentParams, which must run before setupPager reads it.
     */
    private lateinit var videoCovers: List<String>
    private var isLocal = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //隐藏底部导航栏
        val decorView = window.decorView
        // The immersive-sticky flag used here requires API level 19 (KitKat), so older devices
        // keep their system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            decorView.systemUiVisibility = uiOptions
        }
        setContentView(R.layout.activity_product_detail_video_play)
        // Paired with setSuspended(false) in onDestroy.
        VideoPlayerManager.instance.setSuspended(true)
        val (videoList, videoIndex) = parseIntentParams()
        setupPager(videoList, videoIndex)
    }

    private fun parseIntentParams(): Pair<List<String>, Int> {
        val imageList = intent?.getStringArrayListExtra(PARAMS_IMAGE) ?: mutableListOf()
        val videoList = intent?.getStringArrayListExtra(PARAMS_VIDEOS) ?: mutableListOf()
        videoCovers = intent?.getStringArrayListExtra(PARAMS_VIDEO_COVERS) ?: mutableListOf()
        // The start index is a position in the combined list, where videos come first.
        val videoIndex = intent?.getIntExtra(PARAMS_INDEX, 0) ?: 0
        isLocal = intent?.getBooleanExtra(PARAMS_IS_LOCAL, false) ?: false
        // Order matters for onPageSelected: with 2 videos and 3 images, positions 0 and 1 are
        // videos and 2 to 4 are images.
        mediaList.apply {
            addAll(videoList)
            addAll(imageList)
        }
        return videoList to videoIndex
    }

    private fun setupPager(list: List<String>, index: Int) {
        val pager = findViewById<ViewPager2>(ViewIds.FULLSCREEN_PAGER)
        // Keeps every page alive off screen; an empty list falls back to 1 because ViewPager2
        // rejects a limit below 1.
        pager.offscreenPageLimit = mediaList.size.takeIf { it > 0 } ?: 1
        val adapter =
            ProductImageAdapter(
                R.layout.item_full_screen_video,
                R.layout.item_full_screen_image,
            )
        adapter.setUseLocalUri(isLocal)
        // The adapter gets the combined list, the video sublist and the covers, passed as
        // titleList.
        adapter.setData(mediaList, list, titleList = videoCovers)
        pager.adapter = adapter
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                updatePageIndicator(position)
                val manager = VideoPlayerManager.instance
                // list holds only the videos, so comparing with its size tells video pages from
                // image pages.
                requestedOrientation =
                    if (position < list.size) {
                        // 视频 适配横屏
                        ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                    } else {
                        // 更改为竖屏 且 停止播放视频
                        if (manager.isPlaying()) {
                            manager.playerView?.uiState = 3
                            // Pauses only when something is playing, before the image page locks
                            // the screen to portrait.
                            manager.pause()
                        }
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    }
            }
        })
        // Jumps to the start page without scrolling through the pages before it.
        pager.setCurrentItem(index, false)

        findViewById<AppCompatImageView>(ViewIds.FULLSCREEN_CLOSE).setSingleClickListener {
            // Records the result before finishing, the same as the back-press path.
            setCurrentProgress()
            finish()
        }
    }

    private fun updatePageIndicator(position: Int) {
        findViewById<TextView>(ViewIds.FULLSCREEN_INDEX).text = (position + 1).toString()
        findViewById<TextView>(ViewIds.FULLSCREEN_TOTAL).text= "/${mediaList.size}"
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Landscape, which only video pages allow, disables swiping and hides the header; portrait
        // restores both.
        val isPortrait = newConfig.orientation == (Configuration.ORIENTATION_PORTRAIT)
        findViewById<ViewPager2>(ViewIds.FULLSCREEN_PAGER).isUserInputEnabled = isPortrait
        findViewById<ConstraintLayout>(ViewIds.FULLSCREEN_HEADER).visibility = if (isPortrait) View.VISIBLE else View.GONE
    }

    override fun onBackPressed() {
        setCurrentProgress()
        super.onBackPressed()
    }

    /**
     * Puts the player's current position in milliseconds and its playing state into the launching
     * intent and returns that intent with RESULT_OK.
     */
    fun setCurrentProgress() {
        intent.putExtra(
            PARAMS_PROGRESS,
            VideoPlayerManager.instance.progressMs,
        )
        intent.putExtra(
            PARAMS_STATE,
            VideoPlayerManager.instance.isPlaying(),
        )
        setResult(Activity.RESULT_OK, intent)
    }

    override fun onDestroy() {
        // Releases the shared player when the activity goes away, then lets it leave the suspended
        // state.
        super.onDestroy()
        VideoPlayerManager.instance.release()
        VideoPlayerManager.instance.setSuspended(false)
    }

    /**
     * Intent keys for the launch extras and for the progress and playing state returned as the
     * result.
     */
    companion object {
        const val PARAMS_IMAGE: String = "params_image"
        const val PARAMS_IS_LOCAL: String = "params_is_local"
        const val PARAMS_VIDEOS: String = "params_videos"
        const val PARAMS_VIDEO_COVERS: String = "params_video_covers"
        const val PARAMS_INDEX: String = "params_index"
        const val PARAMS_PROGRESS: String = "params_progress"
        const val PARAMS_MUTE: String = "params_mute"
        const val PARAMS_STATE: String = "params_state"
    }
}
