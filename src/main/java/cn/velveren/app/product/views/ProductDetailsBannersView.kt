/*
 * Shows a product's videos, then its images, as square pages in a ViewPager2 with an auto-advance
 * loop, a "current/total" indicator and a video player taken from the first page. setData fills
 * the lists and the adapter, and attaching wires the pager and its page callback. The callback
 * looks up the player on the first selection and, on later selections, pauses it and starts or
 * stops the loop. Touches pause the loop until the finger lifts, and detaching releases the player
 * and stops the loop. launchFullscreen hands the lists, the progress and the mute state to a
 * fullscreen activity, and seekVideo moves the held player.
 */
package cn.velveren.app.product.views

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.manager.PhoneInfoManager
import cn.velveren.app.model.BeltInfo
import cn.velveren.app.newdc.util.findVideoPlayer
import cn.velveren.app.newdc.widget.DecorationVideoPlayerView
import cn.velveren.app.product.ProductDetailFullscreenPlayActivity
import cn.velveren.app.product.ProductDetailsActivity
import cn.velveren.app.product.adapter.ProductImageAdapter
import cn.velveren.app.product.startLoop
import cn.velveren.app.product.stopLoop

class ProductDetailsBannersView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {


    /**
     * Pager order is all videos, then all images, rebuilt on each setData call.
     */
    private val allBanners = mutableListOf<String>()
    private val images = mutableListOf<String>()
    private val videos = mutableListOf<String>()
    /**
     * Null until the first page selection after an attach finds a player in page 0's item view.
     */
    private var videoPlayer: DecorationVideoPlayerView? = null
    /**
     * Kept so that a repeated attach can remove the old callback before it registers a new one.
     */
    private var pageCallback: ViewPager2.OnPageChangeCallback? = null

    private val mBannerAdapter by lazy {
        ProductImageAdapter().apply {
            // The click's value is passed on as the fullscreen index, with a progress of 0.
            setOnItemClickListener {
                launchFullscreen(it, 0)
            }
        }
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.product_details_banner_head, this, true)
        background = ContextCompat.getDrawable(context, R.drawable.common_product_preview_default_bg)
    }

    /**
     * Pauses the loop only where it could be running: with no videos, when there is more than one
     * image, and with videos, on any page but the first. Returning false lets the pager still
     * handle the gesture.
     */
    private fun onPagerTouch(view: View, motionEvent: MotionEvent?): Boolean {
        if (videos.isEmpty()) {
            if (images.size > 1) {
                handleTouchEvent(motionEvent)
            }
        } else {
            if (images.size > 1 && findViewById<ViewPager2>(ResourceIds.ViewIds.product_details_vp2).currentItem != 0) {
                handleTouchEvent(motionEvent)
            }
        }
        return false
    }

    private fun handleTouchEvent(motionEvent: MotionEvent?) {
        this@ProductDetailsBannersView.findViewById<ViewPager2>(ResourceIds.ViewIds.product_details_vp2).stopLoop()
        // A null event gives a null action, which matches no case, so the loop stays stopped.
        motionEvent?.action.let {
            if (it == MotionEvent.ACTION_UP || it == MotionEvent.ACTION_CANCEL || it == MotionEvent.ACTION_OUTSIDE) {
                this@ProductDetailsBannersView.findViewById<ViewPager2>(ResourceIds.ViewIds.product_details_vp2).startLoop()
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if(isInEditMode) return
        setupPager()
    }

    /**
     * An empty list keeps the previous videos or images rather than clearing them.
     */
    fun setData(images: List<String>, detailVideos: List<String>, beltInfo: BeltInfo?) {
        allBanners.clear()
        if (detailVideos.isNotEmpty()) {
            this.videos.clear()
            this.videos.addAll(detailVideos)
        }
        if (images.isNotEmpty()) {
            this.images.clear()
            this.images.addAll(images)
        }
        allBanners.addAll(this.videos)
        allBanners.addAll(this.images)
        mBannerAdapter.setData(allBanners, this.videos, beltInfo)
        // The loop starts here only for an image-only set with more than one image. With videos it
        // starts when playback ends or on a later move off page 0.
        if(this.videos.isEmpty() && this.images.size>1){
            findViewById<ViewPager2>(ResourceIds.ViewIds.product_details_vp2).startLoop()
        }

    }


    private fun setupPager() {
        findViewById<ViewPager2>(ResourceIds.ViewIds.product_details_vp2).let { pager ->
            pager.getChildAt(0)?.setOnTouchListener { view, motionEvent -> onPagerTouch(view, motionEvent) }

            // The height equals the screen width, which makes the pager square.
            val lp = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                PhoneInfoManager.instance.getScreenWidthPx()
            )
            pager.layoutParams = lp
            // This is read at attach time, so data set later leaves the limit as it was. Keeping
            // every page alive lets position 0's holder still be found while another page is
            // shown.
            pager.offscreenPageLimit = if (allBanners.isEmpty()) 1 else allBanners.size
            pager.adapter = mBannerAdapter
            pageCallback?.let { pager.unregisterOnPageChangeCallback(it) }
            pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // The indicator is one-based: position 2 of 5 banners shows "3" and "/5".
                    updateIndicator(position + 1, allBanners.size)
                    if (videoPlayer == null) {
                        // Searching the pager for its own id returns the pager, and its child 0 is
                        // the internal RecyclerView. If this lookup fails, it runs again on the
                        // next selection.
                        videoPlayer = pager.findViewById<ViewPager2>(ResourceIds.ViewIds.product_details_vp2)?.let {
                            (it.getChildAt(0) as? RecyclerView)?.findViewHolderForAdapterPosition(0)?.itemView?.let { view -> findVideoPlayer(view) }?.also { player ->
                                player.playEndHandler = { pager.startLoop() }
                                player.fullScreenHandler = { progress -> launchFullscreen(0, progress) }
                            }
                        }
                        // After the first lookup, the video plays only if the selected page is 0.
                        videoPlayer?.updatePlayback(position == 0, false)
                    } else {
                        // Later selections pause the video and show its play icon, even when
                        // returning to page 0.
                        videoPlayer?.updatePlayback(false, false)
                        videoPlayer?.setPlayIconState(true, false)
                        if (videoPlayer != null && position == 0) {
                            pager.findViewById<ViewPager2>(ResourceIds.ViewIds.product_details_vp2).stopLoop()
                        } else {
                            pager.findViewById<ViewPager2>(ResourceIds.ViewIds.product_details_vp2)?.startLoop()
                        }
                    }
                }
            }.also { pageCallback = it })
        }
    }


    private fun launchFullscreen(index: Int, progress: Int) {
        // The host context must be a ProductDetailsActivity, otherwise this cast throws.
        val hostActivity = context as ProductDetailsActivity
        val intent = Intent(context, ProductDetailFullscreenPlayActivity::class.java).apply {
            putStringArrayListExtra("params_image", ArrayList(images))
            putStringArrayListExtra("params_videos", ArrayList(videos))
            putExtra("params_progress", progress)
            putExtra("params_index", index)
            // 全屏页延续当前播放器的静音状态
            putExtra("params_mute", videoPlayer?.tXVodPlayer?.isMuted ?: true)
        }
        hostActivity.launchActivityForResult(intent)
        findViewById<ViewPager2>(ResourceIds.ViewIds.product_details_vp2)?.stopLoop()
    }

    private fun updateIndicator(current: Int, total: Int) {
        findViewById<TextView>(ResourceIds.ViewIds.banner_current_index).text = current.toString()
        findViewById<TextView>(ResourceIds.ViewIds.banner_total_count).text = "/$total"
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The player is released on detach and the field is cleared, so it is looked up again
        // after a later attach.
        videoPlayer?.tXVodPlayer?.release()
        videoPlayer = null
        findViewById<ViewPager2>(ResourceIds.ViewIds.product_details_vp2)?.stopLoop()
    }

    /**
     * 将播放器定位到 progress（毫秒，换算为浮点秒），isPlaying 为 true 时继续播放。
     */
    fun seekVideo(progress: Int, isPlaying: Boolean) {
        val seconds = progress.toFloat() / 1000
        // This does nothing while no player is held, for example after a detach.
        videoPlayer?.tXVodPlayer?.seek(seconds)
        if (isPlaying) {
            videoPlayer?.tXVodPlayer?.resume()
        }
    }
}
