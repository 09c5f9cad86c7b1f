/*
 * Renders one video slot: a content container holding the video surface, cover, belt image and
 * sold-out label, plus an optional play-control overlay, a play icon and a close button. Assigning
 * videoPlayModel lays out the container according to the model's source, loads images and selects
 * the sold-out or cover state. After that, uiState drives visibility through applyUiState.
 * Playback goes through a VideoPlayerManager, by default the shared instance, which keeps one
 * bound playerView; binding this view returns the previously bound view to the cover state. Player
 * callbacks arrive in onPlayEvent and onNetStatus and are forwarded to the overlay, while
 * full-screen switching detaches the container and starts FullScreenVideoPlayActivity.
 */
package cn.velveren.app.newdc.widget

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.app.ActivityCompat

import cn.velveren.app.R
import cn.velveren.app.base.image.AsyncImageView
import cn.velveren.app.base.network.NetworkType
import cn.velveren.app.base.network.NetworkUtils
import cn.velveren.app.decoration.util.toArgbColor
import cn.velveren.app.newdc.activity.FullScreenVideoPlayActivity
import cn.velveren.app.newdc.module.ModuleType
import cn.velveren.app.newdc.model.VideoPlayModel
import cn.velveren.app.newdc.withStyledAttributes
import cn.velveren.app.newdc.util.PlayStateObserver
import cn.velveren.app.newdc.util.VideoPlayerManager
import cn.velveren.app.newdc.util.removeFromParent
import cn.velveren.app.utils.DataReportHelper
import cn.velveren.app.widget.setSingleClickListener

import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.RoundingParams
import com.tencent.rtmp.ITXVodPlayListener
import com.tencent.rtmp.TXLiveConstants
import com.tencent.rtmp.TXVodPlayer
import com.tencent.srmsdk.ext.gone
import com.tencent.srmsdk.ext.visible
import com.tencent.srmsdk.utils.DisplayUtil

/**
 * 视频播放控件: 封面、售罄、播放、暂停状态展示及全屏切换
 */
class DecorationVideoPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), PlayStateObserver, ITXVodPlayListener {

    /**
     * Model for this slot. Each assignment rewrites containerParams, reloads the images, resets
     * uiState and, for some sources, installs click handling or starts playback, so assigning
     * again repeats all of it.
     */
    var videoPlayModel: VideoPlayModel? = null
        set(value) {
            field = value

            // For any source other than 1, the container fills the view with no margins and no
            // fixed ratio. For source 1 it gets the model's background, border, side margins and
            // aspect ratio.
            if (!isStaticSource()) {
                setBackgroundColor(Color.TRANSPARENT)
                containerParams.apply {
                    topToTop = ConstraintSet.PARENT_ID
                    bottomToBottom = ConstraintSet.PARENT_ID
                    startToStart = ConstraintSet.PARENT_ID
                    endToEnd = ConstraintSet.PARENT_ID
                    dimensionRatio = null
                    leftMargin = 0
                    rightMargin = 0
                }
                container.layoutParams = containerParams
            } else {
                setBackgroundColor(value?.backgroundColor?.rgb.toArgbColor(Color.TRANSPARENT))
                applyBorder(value)
                containerParams.apply {
                    topToTop = ConstraintSet.PARENT_ID
                    bottomToBottom = ConstraintSet.PARENT_ID
                    startToStart = ConstraintSet.PARENT_ID
                    endToEnd = ConstraintSet.PARENT_ID

                    val horizontalPadding =
                        if (value?.fullShow == true) 0 else ModuleType.mediumSpacing
                    leftMargin = horizontalPadding
                    rightMargin = horizontalPadding

                    // A missing scale falls back to "16:9". Because the params have zero width and
                    // height, the ratio sizes the container from its constraints.
                    dimensionRatio = value?.scale ?: "16:9"
                }
                container.layoutParams = containerParams
            }

            // Local models load the cover from a path. When the play icon is explicitly hidden,
            // the cover is stretched with FIT_XY and, unless sold out, shows
            // pickVideoGifImageUrlCategorySearch instead of coverSrc. Otherwise coverSrc is
            // loaded. Missing URLs become empty strings.
            if (value?.isLocal == true) {
                this.coverImageView.setImagePath(value.coverSrc.orEmpty())
            } else if (value?.isShowPlayerIcon == false) {
                if (this.coverImageView.scaleType != ScalingUtils.ScaleType.FIT_XY) {
                    this.coverImageView.setDefaultImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                }
                if (value.isSoldOut == true) {
                    this.coverImageView.setGifSupportUrl(value.coverSrc ?: "")
                } else {
                    this.coverImageView.setGifSupportUrl(value.pickVideoGifImageUrlCategorySearch() ?: "")
                }
            } else {
                this.coverImageView.setGifSupportUrl(value?.coverSrc ?: "")
            }
            this.beltImageView.setGifSupportUrl(value?.beltSrc ?: "")

            // Assigning through the uiState setter applies the visibility immediately.
            uiState = if (value?.isSoldOut == true) UI_STATE_SOLD_OUT else UI_STATE_COVER

            // For source 2, a click on the whole view while playing passes the current position in
            // milliseconds to fullScreenHandler, then pauses and shows the unselected play icon. A
            // click while not playing does nothing, and the listener is installed again on every
            // model assignment.
            if (isInlineSource()) {
                setSingleClickListener {
                    if (tXVodPlayer.isPlaying()) {
                        fullScreenHandler?.invoke(tXVodPlayer.progressMs)
                        tXVodPlayer.pause()
                        setPlayIconState(show = true, isSelected = false)
                    }
                }
            }
            // For source 3, the hosting Activity's intent supplies a start position and an index.
            // For example, params_progress 15000 becomes a start time of 15.0 seconds, and only
            // index 0 starts playback automatically. A context that is not an Activity yields 0
            // for both.
            if (isActivitySource()) {
                val progress = (context as? Activity)?.intent?.getIntExtra(
                    "params_progress", 0
                ) ?: 0
                val index = (context as? Activity)?.intent?.getIntExtra(
                    "params_index", 0
                ) ?: 0
                tXVodPlayer.setStartTime(progress / 1000.0f)
                if (index == 0) {
                    // 第一次自动播放
                    updatePlayback(state = true)
                }
            }
        }

    /**
     * Read-only access to the inner content container, which is the view removed from this layout
     * when entering full screen.
     */
    val mContainer: ConstraintLayout
        get() = container

    /**
     * Defaults to the shared VideoPlayerManager.instance and is replaced during init by a private
     * player when customControl is false. Views using the shared instance compete for its single
     * bound playerView.
     */
    var tXVodPlayer: VideoPlayerManager =
        VideoPlayerManager.instance

    /**
     * Last value passed to toggleFullScreen; the overlay's play handler reads it to decide whether
     * to update the play icon.
     */
    private var fullScreen: Boolean = false
    /**
     * Params reused each time the container is attached to this view; the model setter mutates
     * them in place and reapplies them.
     */
    private val containerParams: LayoutParams = LayoutParams(0, 0).apply {
        topToTop = ConstraintSet.PARENT_ID
        bottomToBottom = ConstraintSet.PARENT_ID
        startToStart = ConstraintSet.PARENT_ID
        endToEnd = ConstraintSet.PARENT_ID
    }

    /**
     * Starts at -1 so the first assignment in init always applies a state. Assigning the same
     * value again still reapplies all the visibility.
     */
    var uiState = -1
        set(value) {
            applyUiState(value)
            field = value
        }

    /** 当前View 的内容容器 */
    private val container = ConstraintLayout(context)

    /** 视频渲染容器, 用于视频渲染过程展示封面图 */
    private val videoContainer = FrameLayout(context)

    /** 视频View 主体 */
    val txCloudVideoView = DecorationTXCloudVideoView(context)

    /** 封面图 */
    val coverImageView = AsyncImageView(context).also {
        it.setPlaceholderImage(
            ColorDrawable(
                ActivityCompat.getColor(
                    context,
                    R.color.default_image_color
                )
            )
        )
        it.setDefaultImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
    }
    /**
     * The belt overlay stays transparent until loaded and rounds only its top two corners, by 6dp.
     */
    val beltImageView = AsyncImageView(context).also {
        it.setPlaceholderImage(ColorDrawable(ActivityCompat.getColor(context, R.color.transparent)))
        it.setDefaultImageScaleType(ScalingUtils.ScaleType.FIT_XY)
        val radiusCorner = DisplayUtil.dpToPx(6f)
        it.hierarchy.setRoundingParams(
            RoundingParams.fromCornersRadii(
                radiusCorner,
                radiusCorner,
                0f,
                0f
            )
        )
    }

    // PlayControl
    var playControlView: DecorationPlayControlView? = null

    /**
     * The drawable is a selector, so isSelected switches between its two looks.
     */
    private val playIconView = ImageView(context).also {
        it.setImageDrawable(
            ActivityCompat.getDrawable(
                context,
                R.drawable.product_detail_play_selector
            )
        )
        it.isSelected = false
    }

    /**
     * Created only when customControl is false; every progress update is skipped while it is null.
     */
    private var progressBar: ProgressBar? = null

    /**
     * Sold-out label covering the video area, shown only in UI_STATE_SOLD_OUT.
     */
    val textView: TextView = TextView(context).also {
        it.text = resources.getString(R.string.category_product_sold_out)
        it.gravity = Gravity.CENTER
        it.alpha = 0.8f
        it.setTextColor(Color.BLACK)
        it.background = ActivityCompat.getDrawable(
            context,
            R.drawable.decoration_common_round_top_bg
        )
    }

    /**
     * Shown only after toggleFullScreen(true); a click leaves full screen through
     * setFullScreenState(false).
     */
    private val closeButton = ImageButton(context).also {
        it.setImageResource(R.drawable.ic_decoration_play_close)
        it.setPadding(
            ModuleType.mediumSpacing,
            ModuleType.mediumSpacing,
            ModuleType.mediumSpacing,
            ModuleType.mediumSpacing
        )
    }

    /**
     * playEndHandler runs on PLAY_EVT_PLAY_END, fullScreenHandler receives the millisecond
     * position on a source-2 click, and closeFullScreenHandler runs when leaving full screen.
     */
    var playEndHandler: (() -> Unit)? = null
    var fullScreenHandler: ((Int) -> Unit)? = null
    var closeFullScreenHandler: (() -> Unit)? = null

    companion object {
        const val UI_STATE_PLAYING = 0
        const val UI_STATE_COVER = 1
        const val UI_STATE_SOLD_OUT = 2
        const val UI_STATE_PAUSE = 3
    }

    /**
     * Keeps onStateChanged from requesting full screen repeatedly. toggleFullScreen clears it
     * again once full screen is actually entered.
     */
    private var autoFullScreened = false

    /**
     * Builds the fixed view tree: the container in this view, videoContainer filling it, then the
     * optional progress bar and overlay, then the play icon and close button on top. Inside
     * videoContainer, later children draw over earlier ones, so the sold-out text sits above the
     * belt, cover and video.
     */
    init {
        addView(container, this.containerParams)

        val containerShapeDrawable = GradientDrawable().apply {
            setColor(Color.TRANSPARENT)
            cornerRadius = ModuleType.tinySpacing
        }
        container.background = containerShapeDrawable

        container.addView(videoContainer, LayoutParams(0, 0).apply {
            topToTop = ConstraintSet.PARENT_ID
            bottomToBottom = ConstraintSet.PARENT_ID
            startToStart = ConstraintSet.PARENT_ID
            endToEnd = ConstraintSet.PARENT_ID
        })

        var showPlayControl = false
        var customControl = true
        // Styled attribute index 0 enables the overlay (default false), and index 1 selects the
        // shared player (default true).
        context.withStyledAttributes(attrs, R.styleable.DecorationVideoPlayerView) {
            showPlayControl = getBoolean(
                0,
                false
            )
            customControl = getBoolean(
                1,
                true
            )
            if (!customControl) {
                // 不使用共享播放器, 创建独立播放器
                tXVodPlayer = VideoPlayerManager(context)
                // videoPlayModel is still null during construction, so this check passes and the
                // bar is created whenever a private player is. Its visibility is decided later in
                // onPlayEvent.
                if (videoPlayModel?.isShowPlayerIcon != false) {
                    progressBar = ProgressBar(
                        context,
                        null,
                        android.R.attr.progressBarStyleHorizontal
                    ).also {
                        it.progressDrawable =
                            ActivityCompat.getDrawable(
                                context,
                                R.drawable.product_detail_video_progress
                            )
                        it.progress = 0
                        it.max = 100
                        it.visibility = View.GONE
                    }
                    // A 4dp strip pinned to the container's bottom edge.
                    container.addView(progressBar, LayoutParams(
                        0, DisplayUtil.dpToPx(4)
                    ).apply {
                        startToStart = ConstraintSet.PARENT_ID
                        endToEnd = ConstraintSet.PARENT_ID
                        bottomToBottom = ConstraintSet.PARENT_ID
                    })
                }
            }

            // The overlay drives playback through playHandler with showControl false, so its own
            // play/pause neither re-selects ivPlay nor reports a click. In full screen the play
            // icon follows the state and is hidden while playing.
            if (showPlayControl) {
                playControlView = DecorationPlayControlView(context).also {
                    // tXVodPlayer has already been replaced above when customControl is false, so
                    // the overlay receives the same player this view uses.
                    it.txVodPlayer = tXVodPlayer
                    it.playHandler = { state ->
                        updatePlayback(state = state, showControl = false)
                        if (fullScreen) {
                            setPlayIconState(show = !state, isSelected = state)
                        }
                    }
                    it.switchScreenHandler = { fullScreen ->
                        this@DecorationVideoPlayerView.setFullScreen(fullScreen)
                    }
                }
                container.addView(playControlView, LayoutParams(0, 0).apply {
                    topToTop = ConstraintSet.PARENT_ID
                    bottomToBottom = ConstraintSet.PARENT_ID
                    startToStart = ConstraintSet.PARENT_ID
                    endToEnd = ConstraintSet.PARENT_ID
                })
            }
        }

        // The play icon gets a click handler only when the overlay exists or a private player is
        // used.
        if (showPlayControl || !customControl) {
            playIconView.setSingleClickListener {
                updatePlayback(state = true)
            }
        }
        container.addView(playIconView,
            LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                topToTop = ConstraintSet.PARENT_ID
                bottomToBottom = ConstraintSet.PARENT_ID
                startToStart = ConstraintSet.PARENT_ID
                endToEnd = ConstraintSet.PARENT_ID
            })
        container.addView(closeButton,
            LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                startToStart = ConstraintSet.PARENT_ID
                topToTop = ConstraintSet.PARENT_ID
            })
        closeButton.gone()
        closeButton.setSingleClickListener {
            setFullScreenState(false)
        }

        videoContainer.addView(txCloudVideoView, FrameLayout.LayoutParams(
            MATCH_PARENT,
            MATCH_PARENT
        ))
        videoContainer.addView(coverImageView, FrameLayout.LayoutParams(
            MATCH_PARENT,
            MATCH_PARENT
        ))
        videoContainer.addView(beltImageView, FrameLayout.LayoutParams(
            MATCH_PARENT,
            MATCH_PARENT
        ))
        videoContainer.addView(textView, FrameLayout.LayoutParams(
            MATCH_PARENT,
            MATCH_PARENT
        ))

        // Applies the cover state once all children exist, because applyUiState touches each of
        // them.
        this@DecorationVideoPlayerView.uiState = UI_STATE_COVER
    }

    /**
     * Every call first hides the overlay and play icon, and each state then re-shows what it
     * needs. With an overlay, COVER shows the icon and hides the overlay, PLAYING shows the
     * overlay without the icon, and PAUSE shows both with the icon unselected. PAUSE leaves
     * beltImageView unchanged. An unknown value only hides those two views.
     */
    private fun applyUiState(value: Int) {
        playControlView?.gone()
        playIconView.gone()
        val inlineSource = isInlineSource()
        when (value) {
            UI_STATE_PLAYING -> {
                textView.gone()
                txCloudVideoView.visible()
                coverImageView.gone()
                beltImageView.gone()
                playControlView?.let {
                    setPlayIconVisibility(View.GONE)
                    it.visible()
                }
            }
            UI_STATE_COVER -> {
                textView.gone()
                txCloudVideoView.gone()
                coverImageView.visible()
                beltImageView.visible()
                // Without an overlay, the cover shows the play icon only for a network video or a
                // source-2 model, and only if setPlayIconVisibility allows it.
                if (isNetworkVideo() || inlineSource) {
                    setPlayIconVisibility(View.VISIBLE)
                } else {
                    setPlayIconVisibility(View.GONE)
                }
                playControlView?.let {
                    setPlayIconVisibility(View.VISIBLE)
                    it.gone()
                }
            }
            UI_STATE_PAUSE -> {
                textView.gone()
                txCloudVideoView.visible()
                coverImageView.gone()
                playControlView?.let {
                    setPlayIconState(show = true, isSelected = false)
                    it.visible()
                }
            }
            UI_STATE_SOLD_OUT -> {
                textView.visible()
                txCloudVideoView.gone()
                coverImageView.visible()
                beltImageView.visible()
                playControlView?.let {
                    setPlayIconVisibility(View.GONE)
                    it.gone()
                }
            }
        }
    }

    /**
     * The numeric source picks the layout and playback path: 1 here, 2 in isInlineSource, 3 in
     * isActivitySource, and 0 with a non-empty videoSrc in isNetworkVideo. A null model matches
     * none of them.
     */
    fun isStaticSource(): Boolean = videoPlayModel?.source == 1
    private fun isActivitySource(): Boolean =
        videoPlayModel?.source == 3

    private fun isInlineSource(): Boolean =
        videoPlayModel?.source == 2

    fun isNetworkVideo(): Boolean {
        return videoPlayModel?.source == 0 &&
                !videoPlayModel?.videoSrc.isNullOrEmpty()
    }

    /**
     * With borderSwitch on, a 1dp stroke is drawn in borderColor (black if the colour is missing),
     * and the container is padded by the same 1dp so its children sit inside the stroke. Otherwise
     * the stroke and padding are cleared, which is also what passing null does.
     */
    private fun applyBorder(model: VideoPlayModel?) {
        if (model?.borderSwitch == true) {
            val strokeWidth = DisplayUtil.dpToPx(1)
            container.background = GradientDrawable().apply {
                setColor(Color.TRANSPARENT)
                cornerRadius = ModuleType.tinySpacing
                setStroke(strokeWidth, model.borderColor?.rgb.toArgbColor(Color.BLACK))
            }
            container.setPadding(strokeWidth, strokeWidth, strokeWidth, strokeWidth)
        } else {
            container.background = GradientDrawable().apply {
                setColor(Color.TRANSPARENT)
                cornerRadius = ModuleType.tinySpacing
            }
            container.setPadding(0, 0, 0, 0)
        }
    }

    /**
     * For source 3, any switch request, on or off, finishes the hosting Activity when the context
     * is one, and nothing else happens.
     */
    private fun setFullScreen(fullScreen: Boolean) {
        if (isActivitySource()) {
            (context as? Activity)?.finish()
            return
        }
        toggleFullScreen(fullScreen)
    }

    /**
     * Also sets the overlay's iv_full selected flag to the requested mode, even when setFullScreen
     * returned early.
     */
    fun setFullScreenState(fullScreen: Boolean) {
        setFullScreen(fullScreen)
        playControlView?.findViewById<ImageView>(R.id.iv_full)?.isSelected = fullScreen
    }

    /**
     * Does nothing if this view is already bound. Otherwise autoPlay decides both mute and loop,
     * this view becomes the listener and the bound view, and the previously bound view falls back
     * to the cover state.
     */
    fun startPlayback() {
        val playerView = tXVodPlayer.playerView
        if (playerView != this) {
            val isAutoPlay = videoPlayModel?.autoPlay ?: false
            tXVodPlayer.setMute(isAutoPlay)
            tXVodPlayer.setLoop(isAutoPlay)
            tXVodPlayer.setVodListener(this)
            tXVodPlayer.bindPlayerView(this)
            tXVodPlayer.startPlay(videoPlayModel?.videoSrc)
            playerView?.uiState = UI_STATE_COVER
            uiState = UI_STATE_PLAYING
        }
    }

    /**
     * Unlike startPlayback, this rebinds and restarts even when this view is already bound, always
     * muted and looping, and sets full-fill render mode.
     */
    fun playMutedLoop() {
        val playerView = tXVodPlayer.playerView
        tXVodPlayer.setMute(true)
        tXVodPlayer.setLoop(true)
        tXVodPlayer.setVodListener(this)
        tXVodPlayer.bindPlayerView(this)
        tXVodPlayer.startPlay(videoPlayModel?.videoSrc)
        tXVodPlayer.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN)
        // If this view was already bound, playerView is this view, and the next line replaces the
        // cover state with PLAYING.
        playerView?.uiState = UI_STATE_COVER
        uiState = UI_STATE_PLAYING
    }

    fun stopPlayback() {
        // Resets the UI first, then stops the player.
        uiState = if (videoPlayModel?.isSoldOut == true) UI_STATE_SOLD_OUT else UI_STATE_COVER
        tXVodPlayer.stopPlay(false)
    }

    fun setPlayIconState(show: Boolean, isSelected: Boolean) {
        if (show) {
            setPlayIconVisibility(View.VISIBLE)
        } else {
            setPlayIconVisibility(View.GONE)
        }
        playIconView.isSelected = isSelected
    }

    /**
     * Central play/pause entry point. If another view or none is bound, it sets mute and loop per
     * source, binds this view, starts videoSrc and reports a click when showControl is true. If
     * this view is already bound, state true resumes and false pauses. Before either path, the
     * play icon is hidden for source 2 and toggled otherwise.
     */
    fun updatePlayback(state: Boolean, showControl: Boolean = true) {
        val inlineSource = isInlineSource()
        if (inlineSource) {
            playIconView.isSelected = !playIconView.isSelected
            setPlayIconVisibility(View.GONE)
        } else {
            // Toggles the icon: VISIBLE becomes GONE, anything else becomes VISIBLE, still subject
            // to setPlayIconVisibility.
            setPlayIconVisibility(if (playIconView.visibility != VISIBLE) VISIBLE else GONE)
        }
        if (showControl) {
            playControlView?.findViewById<ImageView>(R.id.ivPlay)?.isSelected = true
            playControlView?.showControl = true
        }
        val playerView = tXVodPlayer.playerView
        if (playerView != this) {
            // used for other video is playing
            if (inlineSource) {
                tXVodPlayer.setMute(true)
                tXVodPlayer.setLoop(false)
            } else if (isActivitySource()) {
                // params_mute defaults to true when it is missing or the context is not an
                // Activity; the overlay's ivMuteFlag is kept in step.
                val mute =
                    (context as? Activity)
                        ?.intent
                        ?.getBooleanExtra("params_mute", true) ?: true
                tXVodPlayer.setMute(mute)
                playControlView?.findViewById<ImageView>(R.id.ivMuteFlag)?.isSelected = mute
                tXVodPlayer.setLoop(false)
            } else {
                // For other sources, autoPlay true means muted looping, and false or missing means
                // sound and a single pass.
                val muteAndLoop = videoPlayModel?.autoPlay ?: false
                tXVodPlayer.setMute(muteAndLoop)
                tXVodPlayer.setLoop(muteAndLoop)
            }

            tXVodPlayer.setVodListener(this)
            tXVodPlayer.bindPlayerView(this)
            tXVodPlayer.startPlay(videoPlayModel?.videoSrc)
            playerView?.uiState = UI_STATE_COVER
            uiState = UI_STATE_PLAYING
            if (showControl) {
                DataReportHelper.reportEvent(
                    context,
                    DataReportHelper.getPageName(context),
                    "click_video",
                    "event_tracking_id" to "sam_app_element_Home_video"
                )
            }
        } else {
            // used for play current when paused
            if (state) {
                tXVodPlayer.resume()
                uiState = UI_STATE_PLAYING
            } else {
                tXVodPlayer.pause()
                uiState = UI_STATE_PAUSE
            }
        }
    }

    /**
     * Returns early when the player's isSuspended flag already equals the request. Both directions
     * detach the container. Entering shows the close button, drops the border and starts
     * FullScreenVideoPlayActivity without re-adding the container here. Leaving calls
     * closeFullScreenHandler, restores the border and re-adds the container with containerParams.
     */
    private fun toggleFullScreen(fullScreen: Boolean) {
        if (tXVodPlayer.isSuspended == fullScreen) {
            // FullScreen not changed
            return
        }
        this.fullScreen = fullScreen
        container.removeFromParent()
        if (fullScreen) {
            closeButton.visible()
            applyBorder(null)
            context.startActivity(Intent(context, FullScreenVideoPlayActivity::class.java))
            autoFullScreened = false
        } else {
            closeFullScreenHandler?.invoke()
            closeButton.gone()
            applyBorder(videoPlayModel)
            addView(container, containerParams)
        }
    }

    /**
     * Updates this view's state and progress bar first, then forwards every event to the overlay.
     */
    override fun onPlayEvent(player: TXVodPlayer?, event: Int, bundle: Bundle?) {
        when (event) {
            TXLiveConstants.PLAY_EVT_PLAY_BEGIN -> {
                uiState = UI_STATE_PLAYING
                // The bar appears only when a private player created it and isShowPlayerIcon is
                // not false.
                progressBar?.takeIf { videoPlayModel?.isShowPlayerIcon != false }?.apply {
                    this.visible()
                }
            }
            TXLiveConstants.PLAY_EVT_PLAY_END -> {
                uiState = UI_STATE_COVER
                progressBar?.apply {
                    this.gone()
                }
                playEndHandler?.invoke()
            }
            TXLiveConstants.PLAY_EVT_VOD_PLAY_PREPARED -> {
                uiState = UI_STATE_PLAYING
                progressBar?.takeIf { videoPlayModel?.isShowPlayerIcon != false }?.apply {
                    this.visible()
                    // On any network type other than Wi-Fi, a tip is shown on each prepared event.
                    if (NetworkUtils.getNetworkType2(this.context) != NetworkType.NETWORK_WIFI) {
                        showNoNetworkTip()
                    }
                    this.progress = 0
                }
            }
            TXLiveConstants.PLAY_EVT_PLAY_PROGRESS -> {
                progressBar?.apply {
                    // Example: 12345 ms of 60000 ms gives 20.575, which rint rounds to 21. A zero
                    // or missing duration, or a negative position, gives 0.
                    val current = bundle?.getInt("EVT_PLAY_PROGRESS_MS") ?: 0
                    val duration = bundle?.getInt("EVT_PLAY_DURATION_MS") ?: 0
                    val progress = if (duration > 0 && current >= 0) {
                        Math.rint((current * 100.0f / duration).toDouble()).toFloat()
                    } else {
                        0f
                    }
                    this.progress = progress.toInt()
                }
            }
        }
        playControlView?.onPlayEvent(player, event, bundle)
    }

    /**
     * The tip is added to this view rather than the container, centred, and removed after 1500 ms.
     * Each call adds a separate tip.
     */
    private fun showNoNetworkTip() {
        val tipTextView = TextView(context).apply {
            setBackgroundColor(
                ActivityCompat.getColor(
                    this.context,
                    R.color.black_alpha_80
                )
            )
            setTextColor(Color.WHITE)
            gravity = Gravity.CENTER
            val horizontalPadding = DisplayUtil.dpToPx(13)
            val verticalPadding = DisplayUtil.dpToPx(16)
            setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
            text = this.context.getString(R.string.product_details_video_no_network_tips)
        }

        addView(tipTextView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            topToTop = ConstraintSet.PARENT_ID
            bottomToBottom = ConstraintSet.PARENT_ID
            startToStart = ConstraintSet.PARENT_ID
            endToEnd = ConstraintSet.PARENT_ID
        })

        tipTextView.postDelayed({
            this.removeView(tipTextView)
        }, 1500)
    }

    override fun onNetStatus(player: TXVodPlayer?, bundle: Bundle?) {
        playControlView?.onNetStatus(player, bundle)
    }

    /**
     * Any state other than 1 or 9 requests full screen once, unless the player reports isSuspended
     * or a request is already pending.
     */
    override fun onStateChanged(state: Int) {
        if (state != 1 && state != 9) {
            if (tXVodPlayer.isSuspended || autoFullScreened) {
                return
            }
            autoFullScreened = true
            setFullScreenState(true)
        }
    }

    /**
     * The icon follows value only when isShowPlayerIcon is exactly true; false or null forces
     * GONE.
     */
    private fun setPlayIconVisibility(value: Int) {
        if (videoPlayModel?.isShowPlayerIcon == true) {
            playIconView.visibility = value
        } else {
            playIconView.visibility = View.GONE
        }
    }

    /**
     * Resets to the cover and releases tXVodPlayer, which is the shared instance unless a private
     * one was created in init.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        uiState = UI_STATE_COVER
        tXVodPlayer.release()
    }

    /**
     * A later model assignment with isShowPlayerIcon false forces FIT_XY again, overriding this
     * setting.
     */
    fun setCoverImageScaleType(defaultImageScaleType: ScalingUtils.ScaleType) {
        coverImageView.setDefaultImageScaleType(defaultImageScaleType)
    }
}
