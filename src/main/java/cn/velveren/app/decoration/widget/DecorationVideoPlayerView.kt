/*
 * A ConstraintLayout that shows one decoration video slot. It layers a cloud video view, a cover
 * image, a belt image and a sold-out label, and adds a play icon, an optional control bar and a
 * close button on top. It drives the player held in txVodPlayer. Setting videoPlayModel lays out
 * the container and loads images. The play methods register this view as the player's listener,
 * start the source and move the previously current view back to state 1. Player callbacks update
 * uiState and the progress bar, and can trigger full screen. Full screen moves mContainer between
 * this view and an overlay added to the Activity.
 */
package cn.velveren.app.decoration.widget

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat

import cn.velveren.app.AppResources
import cn.velveren.app.R
import cn.velveren.app.base.image.AsyncImageView
import cn.velveren.app.base.network.NetworkType
import cn.velveren.app.base.network.NetworkUtil
import cn.velveren.app.decoration.component.DecorationDimens
import cn.velveren.app.decoration.player.DecorationPlayerListener
import cn.velveren.app.decoration.player.DecorationViewUtils
import cn.velveren.app.decoration.player.ItemDecorations
import cn.velveren.app.decoration.tryObtainStyledAttributes
import cn.velveren.app.decoration.util.DecorationColorUtil
import cn.velveren.app.decoration.model.VideoPlayModel
import cn.velveren.app.statusbar.StatusBarUtil
import cn.velveren.app.utils.EventTracker
import cn.velveren.app.widget.clickWithDebounce

import com.facebook.drawee.e.q
import com.facebook.drawee.f.e
import com.tencent.rtmp.ITXVodPlayListener
import com.tencent.rtmp.TXLiveConstants
import com.tencent.rtmp.TXVodPlayer
import com.tencent.srmsdk.ext.gone
import com.tencent.srmsdk.ext.visible
import com.tencent.srmsdk.logutil.LogUtil
import com.tencent.srmsdk.utils.DisplayUtil

import kotlin.math.round

/**
 * Implements both listener interfaces so that it can register itself on the player (setVodListener
 * and setPlayerListener) before every start, and receive onPlayEvent, onNetStatus and
 * onPlayStateChanged.
 */
class DecorationVideoPlayerView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    ConstraintLayout(context, attrs, defStyleAttr), DecorationPlayerListener, ITXVodPlayListener {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context) : this(context, null)

    /**
     * closeFullScreenHandler runs when leaving full screen. fullScreenHandler receives
     * txVodPlayer.getCurrentState() on entering full screen, or when a playing live source is
     * clicked. playEndHandler runs on PLAY_EVT_PLAY_END.
     */
    var closeFullScreenHandler: (() -> Unit)? = null
    var fullScreenHandler: ((Int) -> Unit)? = null
    var playEndHandler: (() -> Unit)? = null
    /**
     * Inflated on the first full-screen entry and then reused. Exiting hides it, and the next
     * entry re-adds mContainer and shows it again.
     */
    var fullScreenLayout: View? = null

    // 控制栏切换播放时是否同步播放按钮状态
    private var syncPlayIcon = false

    /**
     * 播放控制栏
     */
    var playControlView: DecorationPlayControlView? = null

    // 播放进度条
    private var progressBar: ProgressBar? = null

    // 自动切换全屏的标记，全屏切换完成后重置
    private var resumePending = false

    /**
     * The JvmName annotations expose getTXVodPlayer/setTXVodPlayer to Java. It starts as
     * ItemDecorations.getInstance() and is replaced in init by a per-view ItemDecorations(context)
     * when styleable index 1 is false.
     */
    @get:JvmName("getTXVodPlayer")
    @set:JvmName("setTXVodPlayer")
    var txVodPlayer: ItemDecorations = ItemDecorations.getInstance()

    /**
     * 是否自动暂停
     */
    var autoPauseFlag = true

    /**
     * This single params object is reused every time mContainer is re-added to this view. The
     * videoPlayModel setter mutates it, so the ratio and margins survive a full-screen round trip.
     */
    private val contentLayoutParams =
        ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.MATCH_CONSTRAINT).apply {
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        }

    // 0 播放中，1 停止，2 已售罄，3 暂停
    var uiState: Int = -1
        // 更换ui状态隐藏和展示
        set(uiState) {
            updateUiState(uiState)
            field = uiState
        }

    /**
     * 外部容器
     */
    val mContainer = ConstraintLayout(context)

    /**
     * 视频显示容器
     */
    private val videoFrame = FrameLayout(context)
    /**
     * 直播/点播底图
     */
    val txCloudVideoView = DecorationTXCloudVideoView(context)
    /**
     * 默认展示图
     */
    val coverImageView = AsyncImageView(context).apply {
        setPlaceholderImage(ColorDrawable(ActivityCompat.getColor(context, R.color.default_image_color)))
        setDefaultImageScaleType(q.b_2.e_3)
    }

    /**
     * 腰带图片
     */
    val beltImageView = AsyncImageView(context).apply {
        setPlaceholderImage(ColorDrawable(ActivityCompat.getColor(context, R.color.transparent)))
        setDefaultImageScaleType(q.b_2.a)
        val radius = DisplayUtil.dpToPx(6f)
        hierarchy.a(e.b(radius, radius, 0f, 0f))
    }

    /**
     * 播放按钮
     */
    private val playIcon = ImageView(context).apply {
        // The play icon's selected flag switches the selector's drawable. updateUiState,
        // updatePlayIcon and togglePlayback set or flip it.
        setImageDrawable(ActivityCompat.getDrawable(context, R.drawable.product_detail_play_selector))
        isSelected = false
    }

    /**
     * 已售罄
     */
    val textView = TextView(context).apply {
        text = resources.getString(R.string.category_product_sold_out)
        gravity = Gravity.CENTER
        alpha = .8f
        setTextColor(Color.BLACK)
        background = ActivityCompat.getDrawable(context, R.drawable.decoration_common_round_top_bg)
    }

    /*** 关闭全屏按钮 */
    private val closeButton = ImageButton(context).apply {
        setImageResource(R.drawable.ic_decoration_play_close)
        setPadding(DecorationDimens.instance.padding(), DecorationDimens.instance.padding(), DecorationDimens.instance.padding(), DecorationDimens.instance.padding())
    }

    var videoPlayModel: VideoPlayModel? = null
        set(model) {
            // The field is stored first because isImageSource, isLiveSource, isActivitySource and
            // updateUiState, reached through uiState, all read videoPlayModel.
            field = model
            val isImageMode = isImageSource()
            //视频 下面整体间距变为0
            if (!isImageMode) {
                // For video sources the container fills this view: no dimension ratio, no side
                // margins and a transparent background.
                setBackgroundColor(Color.TRANSPARENT)
                contentLayoutParams.apply {
                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    dimensionRatio = null
                    leftMargin = 0
                    rightMargin = 0
                    mContainer.layoutParams = this
                }
            } else {
                val rgb = model?.backgroundColor?.rgb
                // An image source takes the model background colour, falling back to transparent,
                // and applies the optional border. With fullShow false each side gets
                // DecorationDimens padding. A null scale uses "16:9", so a 1080px-wide slot gets a
                // height of about 607px.
                setBackgroundColor(DecorationColorUtil.parseColor(rgb, Color.TRANSPARENT))
                applyBorder(model)
                // 如果是全屏展示，左右间距为0
                val padding = if (model?.fullShow == true) 0 else DecorationDimens.instance.padding()
                val ratio = model?.scale ?: "16:9"
                contentLayoutParams.apply {
                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    dimensionRatio = ratio
                    leftMargin = padding
                    rightMargin = padding
                    mContainer.layoutParams = this
                }
            }

            // A local model loads coverSrc as a path. With isShowPlayerIcon false, the scale type
            // is forced, then coverSrc is loaded when sold out and
            // pickVideoGifImageUrlCategorySearch() otherwise. Any other case loads coverSrc as a
            // URL. A null value becomes an empty string.
            if (model?.isLocal == true) {
                coverImageView.setImagePath(model?.coverSrc ?: "")
            } else if (model?.isShowPlayerIcon == false) {
                coverImageView.apply {
                    if (scaleType != q.b_2.a) {
                        setDefaultImageScaleType(q.b_2.a)
                    }
                }
                if (model?.isSoldOut == true) {
                    val imageUrl = model?.coverSrc ?: ""
                    coverImageView.loadImage(imageUrl)
                } else {
                    val imageUrl = model?.pickVideoGifImageUrlCategorySearch() ?: ""
                    coverImageView.loadImage(imageUrl)
                }
            } else {
                // 设置图片展示图
                coverImageView.loadImage(model?.coverSrc ?: "")
            }

            beltImageView.loadImage(model?.beltSrc ?: "")
            // Re-runs updateUiState for the new model: state 2 when sold out, otherwise state 1.
            uiState = if (model?.isSoldOut == true) 2 else 1
            // This runs after uiState because state 2 shows the cover and belt unconditionally;
            // these blocks hide them again when their source is empty. They use plain .let rather
            // than ?.let, so a null model hides both.
            model?.coverSrc.let {
                if (it.isNullOrEmpty()) {
                    coverImageView.gone()
                } else {
                    coverImageView.visible()
                }
            }
            model?.beltSrc.let {
                if (it.isNullOrEmpty()) {
                    beltImageView.gone()
                } else {
                    beltImageView.visible()
                }
            }

            if (isLiveSource()) {
                // 直播点击时暂停播放
                this.clickWithDebounce {
                    if (txVodPlayer.isPlaying()) {
                        fullScreenHandler?.invoke(txVodPlayer.getCurrentState())
                        txVodPlayer.pause()

                        updatePlayIcon(true, false)
                    }
                }
            }

            // 根据页面参数恢复播放进度
            if (isActivitySource()) {
                // An activity source restores position from the Intent. params_progress is in
                // milliseconds and is converted to seconds, so 12500 becomes 12.5. A params_index
                // of 0, which is also the value when the extra is absent, starts playback
                // immediately.
                val activity = context as? Activity
                val intent = activity?.intent
                val progress = intent?.getIntExtra("params_progress", 0) ?: 0
                val index = intent?.getIntExtra("params_index", 0) ?: 0
                txVodPlayer.setStartTime(progress.toFloat() / 1000)
                if (index == 0) {
                        togglePlayback(true)
                }
            }

        }

    init {
        // mContainer is added first so that later setter and full-screen code can find it in this
        // view. It gets a rounded transparent background that applyBorder later replaces.
        addView(mContainer, contentLayoutParams)

        mContainer.background = GradientDrawable().apply {
            setColor(Color.TRANSPARENT)
            cornerRadius = DecorationDimens.instance.cornerRadius()
        }
        mContainer.addView(videoFrame, ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
            ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
        ).apply {
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        })

        var showPlayControl = false
        var useDefaultPlayer = true

        // 根据组件配置设置参数
        context.tryObtainStyledAttributes(attrs, AppResources.Styleable.DecorationVideoPlayerView) {
            // Styleable index 0 enables the control bar (default false). Index 1 keeps the default
            // player (default true).
            showPlayControl = getBoolean(0, false)
            useDefaultPlayer = getBoolean(1, true)

            // 进度条
            if (useDefaultPlayer.not()) {
                txVodPlayer = ItemDecorations(context)

                // 播放进度条
                if (videoPlayModel?.isShowPlayerIcon != false) {
                    // A 4dp bar pinned to the container bottom. Its 0..100 range matches the
                    // percentage computed in onPlayEvent, and it stays hidden until PLAY_BEGIN or
                    // VOD_PLAY_PREPARED.
                    progressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal).apply {
                        progressDrawable = ActivityCompat.getDrawable(context, R.drawable.product_detail_video_progress)
                        progress = 0
                        max = 100
                        visibility = View.GONE
                    }.also {
                        mContainer.addView(it, ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, DisplayUtil.dpToPx(4)).apply {
                            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                        })
                    }
                }
            }

            if (showPlayControl) {
                // The control bar shares this view's player. Its play handler passes showIcon
                // false so that togglePlayback does not re-force the bar's own state. With
                // syncPlayIcon on, pausing shows an unselected icon and playing hides a selected
                // one. Its screen switch goes through setFullScreen, which finishes the Activity
                // for activity sources.
                playControlView = DecorationPlayControlView(context).apply {
                    setTXVodPlayer(this@DecorationVideoPlayerView.txVodPlayer)
                    setPlayHandler { pos ->
                        run { togglePlayback(position = pos, showIcon = false) }
                        if (syncPlayIcon) {
                            updatePlayIcon(!pos, pos)
                        }
                    }
                    setSwitchScreenHandler { isFull -> this@DecorationVideoPlayerView.setFullScreen(isFull) }
                }
                mContainer.addView(playControlView, ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                    ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
                ).apply {
                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                })
            }
        }

        // Added after the control bar so that the centred icon draws above it.
        mContainer.addView(playIcon, ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        })

        // 有控制栏或自定义播放器时，点击播放按钮开始播放
        if (showPlayControl || useDefaultPlayer.not()) {
            playIcon.clickWithDebounce { togglePlayback(position = true) }
        }

        // Pinned top-start and hidden until full screen; a click leaves full screen through
        // switchFullScreen(false).
        mContainer.addView(closeButton, ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        })
        closeButton.gone()
        closeButton.clickWithDebounce { switchFullScreen(false) }

        videoFrame.addView(txCloudVideoView, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        ))
        videoFrame.addView(coverImageView, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        ))
        videoFrame.addView(beltImageView, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        ))
        videoFrame.addView(textView, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        ))

        // Runs once every child exists. With no model yet, state 1 hides the cover and belt, and
        // setPlayIconVisibility hides the icon.
        uiState = 1

    }

    // 更换ui状态隐藏和展示
    private fun updateUiState(uiState: Int) {
        // Every state starts with the control bar and icon hidden. State 0 is playing, 1 stopped,
        // 2 sold out and 3 paused; any other value leaves only those two hidden. State 3 does not
        // touch the belt image.
        playControlView?.gone()
        playIcon.gone()
        val isLive = isLiveSource()
        when (uiState) {
            0 -> {
                textView.gone()
                txCloudVideoView.visible()
                coverImageView.gone()
                beltImageView.gone()
                playControlView?.let { cV ->
                    setPlayIconVisibility(View.GONE)
                    cV.visible()
                }
            }
            1 -> {
                textView.gone()
                videoPlayModel?.coverSrc.let {
                    if (it.isNullOrEmpty()) {
                        coverImageView.gone()
                    } else {
                        coverImageView.visible()
                    }
                }

                videoPlayModel?.beltSrc.let {
                    if (it.isNullOrEmpty()) {
                        beltImageView.gone()
                    } else {
                        beltImageView.visible()
                    }
                }
                // The icon is requested when the source is 0 with a non-empty videoSrc, or when
                // the source is live. setPlayIconVisibility still hides it unless isShowPlayerIcon
                // is true.
                if (isDefaultSourceEmpty()||isLive) {
                    setPlayIconVisibility(View.VISIBLE)
                    playIcon.isSelected = false
                } else {
                    setPlayIconVisibility(View.GONE)
                }
                // With a control bar, state 1 requests the unselected icon whatever the source and
                // hides the bar.
                playControlView?.let { cV ->
                    setPlayIconVisibility(View.VISIBLE)
                    playIcon.isSelected = false
                    cV.gone()
                }
            }
            2 -> {
                textView.visible()
                txCloudVideoView.gone()
                coverImageView.visible()
                beltImageView.visible()
                playControlView?.let { cV ->
                    setPlayIconVisibility(View.GONE)
                    cV.gone()
                }
            }
            3 -> {
                textView.gone()
                txCloudVideoView.visible()
                coverImageView.gone()
                playControlView?.let { cV ->
                    updatePlayIcon(false, false)
                    cV.visible()
                }
            }
        }
    }

    /**
     * With borderSwitch on, a 1dp stroke is drawn (black if the colour fails to parse) and padded
     * by the same width so that children sit inside the stroke. A null model gives no border,
     * which is how full-screen mode clears it.
     */
    private fun applyBorder(model: VideoPlayModel?) {
        if (model?.borderSwitch == true) {
            val width = DisplayUtil.dpToPx(1)
            mContainer.background = GradientDrawable().apply {
                setColor(Color.TRANSPARENT)
                cornerRadius = DecorationDimens.instance.cornerRadius()
                setStroke(width, DecorationColorUtil.parseColor(model?.borderColor?.rgb, Color.BLACK))
            }
            mContainer.setPadding(width, width, width, width)
        } else {
            mContainer.background = GradientDrawable().apply {
                setColor(Color.TRANSPARENT)
                cornerRadius = DecorationDimens.instance.cornerRadius()
            }
            mContainer.setPadding(0, 0, 0, 0)
        }
    }

    /**
     * The source codes checked here are 1 for image, 3 for activity and 2 for live.
     * isDefaultSourceEmpty is true only for source 0 with a non-empty videoSrc.
     */
    fun isImageSource() = videoPlayModel?.source == 1
    private fun isActivitySource() = videoPlayModel?.source == 3
    fun isLiveSource() = videoPlayModel?.source == 2
    fun isDefaultSourceEmpty() = videoPlayModel?.source == 0 && !videoPlayModel?.videoSrc.isNullOrEmpty()

    private fun setFullScreen(isFullScreen: Boolean) {
        // For activity sources, leaving or entering full screen finishes the host Activity instead
        // of moving views.
        if (isActivitySource()) {
            (context as? Activity)?.finish()
        } else {
            toggleFullScreenLayout(isFullScreen)
        }
    }
    /**
     * 切换全屏展示
     *
     * @param toFullScreen 是否需要全屏
     */
    fun switchFullScreen(toFullScreen: Boolean) {
        // Both calls may reach toggleFullScreenLayout. Its early return when the player already
        // reports the requested mode makes the second call a no-op after a successful first one.
        setFullScreen(toFullScreen)
        toggleFullScreenLayout(toFullScreen)
    }

    /**
     * 开始播放，由外部来触发开始播放时机
     */
    fun startPlayback() {
        // Does nothing when this view is already the player's current view. autoPlay drives both
        // mute and loop, so an autoPlay model plays muted and looping. The previously current view
        // is sent back to state 1.
        val curPlayingView = txVodPlayer.currentView()
        if (curPlayingView != this) {
            val autoPlay = videoPlayModel?.autoPlay ?: false
            txVodPlayer.setMute(autoPlay)
            txVodPlayer.setLoop(autoPlay)
            txVodPlayer.setVodListener(this)
            txVodPlayer.setPlayerListener(this)
            txVodPlayer.startPlay(videoPlayModel?.videoSrc)
            curPlayingView?.uiState = 1
            uiState = 0
        }
    }

    fun startMutedPlayback() {
        // Unlike startPlayback it has no current-view check, so calling it while this view plays
        // restarts the source. It is always muted, looping and fill-screen.
        val curPlayingView = txVodPlayer.currentView()
        txVodPlayer.setMute(true)
        txVodPlayer.setLoop(true)
        txVodPlayer.setVodListener(this)
        txVodPlayer.setPlayerListener(this)
        txVodPlayer.startPlay(videoPlayModel?.videoSrc)
        txVodPlayer.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN)
        curPlayingView?.uiState = 1
        uiState = 0
    }
    fun stopPlayback() {
        // The UI returns to the sold-out or stopped state before the player stops.
        uiState = if (videoPlayModel?.isSoldOut == true) 2 else 1
        txVodPlayer.stopPlay(false)
    }

    /**
     * 更新播放按钮
     *
     * @param position 是否显示播放按钮
     * @param showIcon 播放按钮是否选中
     */
    fun updatePlayIcon(position: Boolean, showIcon: Boolean) {
        // position decides the icon's visibility and showIcon its selected flag, both subject to
        // setPlayIconVisibility.
        if (position) {
            setPlayIconVisibility(View.VISIBLE)
        } else {
            setPlayIconVisibility(View.GONE)
        }
        playIcon.isSelected = showIcon
    }

    // 切换播放/暂停
    fun togglePlayback(position: Boolean, showIcon: Boolean =true) {
        // A live source flips the icon selection and hides the icon; other sources toggle icon
        // visibility. When showIcon is true, the control bar is shown in its playing state.
        val isLive = isLiveSource()
        if (isLive) {
            playIcon.isSelected = playIcon.isSelected.not()
            setPlayIconVisibility(View.GONE)
        } else {
            setPlayIconVisibility(if (playIcon.visibility != View.VISIBLE) View.VISIBLE else View.GONE)
        }
        if (showIcon) {
            // 设置播放状态
            playControlView?.setPlayIvSelected(true)
            playControlView?.setShowControl(true)
        }
        val curPlayingView = txVodPlayer.currentView()
        // If another view, or none, is current, mute and loop are set per source before starting.
        // Live plays muted without looping. An activity source uses params_mute (default true)
        // without looping. Other sources use autoPlay for both mute and loop. The click is tracked
        // only when showIcon is true.
        if (curPlayingView != this) {
            // 直播默认静音
            if (isLive) {
                txVodPlayer.setMute(true)
                playControlView?.setPlayIvSelected(true)
                playControlView?.setBottomVoiceMute(true)
                txVodPlayer.setLoop(false)
            } else if (isActivitySource()) {
                val activity = context as? Activity
                val intent = activity?.intent
                val mutedValue = intent?.getBooleanExtra("params_mute", true) ?: true
                txVodPlayer.setMute(mutedValue)
                playControlView?.setBottomVoiceMute(mutedValue)
                txVodPlayer.setLoop(false)
            } else {
                val autoPlay = videoPlayModel?.autoPlay ?: false
                txVodPlayer.setMute(autoPlay)
                playControlView?.setBottomVoiceMute(autoPlay)
                txVodPlayer.setLoop(autoPlay)
            }
            txVodPlayer.setVodListener(this)
            txVodPlayer.setPlayerListener(this)
            txVodPlayer.startPlay(videoPlayModel?.videoSrc)
            curPlayingView?.uiState = 1
            uiState = 0
            if (showIcon) {
                EventTracker.trackEvent(context, EventTracker.getPageName(context), "click_video", "event_tracking_id" to "sam_app_element_Home_video")
            }
        } else {
            // If this view is already current, position true resumes into state 0 and false pauses
            // into state 3.
            if (position) {
                txVodPlayer.resume()
                uiState = 0
            } else {
                txVodPlayer.pause()
                uiState = 3
            }
        }
    }

    private fun toggleFullScreenLayout(isFullScreen: Boolean) {
        // The early return makes repeated calls for the same mode harmless. mContainer is detached
        // first because a view can have only one parent.
        if (txVodPlayer.isFullScreen() == isFullScreen) return
        DecorationViewUtils.removeFromParent(mContainer)
        if (isFullScreen) {
            closeButton.visible()
            // Full screen drops the border by passing null to applyBorder. The close button
            // becomes the way out.
            applyBorder(null)
            val activity = context
            if (activity is Activity) {
                if (fullScreenLayout ==null) {
                    // The layout's root must be a ViewGroup for the cast. It is added to the
                    // Activity content once, then reused on later entries.
                    fullScreenLayout = View.inflate(activity, R.layout.full_screen_video, null)
                    (fullScreenLayout as ViewGroup).addView(mContainer, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
                    activity.addContentView(fullScreenLayout, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
                } else {
                    (fullScreenLayout as ViewGroup).addView(mContainer, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
                    fullScreenLayout?.visible()
                }
                if (fullScreenHandler != null) {
                    fullScreenHandler?.invoke(txVodPlayer.getCurrentState())
                }
                // Sets the window fullscreen flag and hides the status bar. Exit clears the flag
                // and shows the bar.
                activity.window.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
                )
                StatusBarUtil.hideStatusBar(activity)
            } else {
                // Outside an Activity, the container is put back and the method returns before
                // setFullScreen on the player, so the player keeps reporting windowed mode.
                // resumePending is cleared so that onPlayStateChanged can try again.
                LogUtil.e("非Activity无法全屏播放")
                closeButton.gone()
                applyBorder(videoPlayModel)
                addView(mContainer, contentLayoutParams)
                resumePending = false
                return
            }
        } else {
            // On exit the handler runs first. The container is then restored with the shared
            // params and border, and the Activity is forced to portrait.
            closeFullScreenHandler?.apply {
                invoke()
            }

            closeButton.gone()
            applyBorder(videoPlayModel)
            if (fullScreenLayout != null) {
                fullScreenLayout?.gone()
            }

            addView(mContainer, contentLayoutParams)
            val activity = context
            if (activity is Activity) {
                activity.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                StatusBarUtil.showStatusBar(activity)
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }
        // Records the mode on the player for the guard above and for onPlayStateChanged, and
        // re-arms onPlayStateChanged by clearing resumePending.
        txVodPlayer.setFullScreen(isFullScreen)
        resumePending = false
    }


    override fun onPlayEvent(player: TXVodPlayer?, event: Int, bundle: Bundle?) {
        when (event) {
            TXLiveConstants.PLAY_EVT_PLAY_BEGIN -> {//播放开始
                uiState = 0
                progressBar?.visible()
            }
            // The progress is a rounded percentage: 12345 ms of 60000 ms gives 20.575, shown as
            // 21. A duration of zero or less, or a negative position, shows 0, which also guards
            // against dividing by zero.
            TXLiveConstants.PLAY_EVT_PLAY_PROGRESS -> {//进度更新
                if (progressBar != null) {
                    val position = bundle?.getInt("EVT_PLAY_PROGRESS_MS") ?: 0
                    val duration = bundle?.getInt("EVT_PLAY_DURATION_MS") ?: 0
                    progressBar?.progress =
                        if (duration <= 0 || position < 0) 0 else round(position * 100f / duration).toInt()
                }

            }
            TXLiveConstants.PLAY_EVT_PLAY_END -> {//播放完成
                uiState = 1
                progressBar?.gone()
                playEndHandler?.invoke()
            }
            // Once prepared, the bar resets to 0. Unless isShowPlayerIcon is false (null counts as
            // shown), a connection other than Wi-Fi gets a short tip.
            TXLiveConstants.PLAY_EVT_VOD_PLAY_PREPARED -> {
                uiState = 0
                progressBar?.apply {
                    visible()
                    progress = 0
                }
                if (videoPlayModel?.isShowPlayerIcon !=false) {
                    if (NetworkUtil.getNetworkType(context) != NetworkType.NETWORK_WIFI) {
                        showNoNetworkTips()
                    }
                }
            }
        }
        // Every event, handled or not, is forwarded to the control bar after this view's own
        // handling.
        playControlView?.onPlayEvent(player, event, bundle)
    }

    /**
     * Each call adds a new centred TextView to this view rather than to mContainer, so in full
     * screen it stays behind. It is removed 1500 ms later.
     */
    private fun showNoNetworkTips() {
        val noNetworkTipsTv = TextView(context)
        noNetworkTipsTv.setBackgroundColor(ActivityCompat.getColor(noNetworkTipsTv.context, R.color.black_alpha_80))
        noNetworkTipsTv.setTextColor(Color.WHITE)
        noNetworkTipsTv.gravity = Gravity.CENTER
        val horizontalPadding = DisplayUtil.dpToPx(13)
        val verticalPadding = DisplayUtil.dpToPx(16)
        noNetworkTipsTv.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
        noNetworkTipsTv.text = noNetworkTipsTv.context.getString(R.string.product_details_video_no_network_tips)
        val params = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        addView(noNetworkTipsTv, params)
        noNetworkTipsTv.postDelayed({
            removeView(noNetworkTipsTv)
        }, 1500)

    }

    override fun onNetStatus(player: TXVodPlayer?, bundle: Bundle?) {
        playControlView?.onNetStatus(player, bundle)
    }

    override fun onPlayStateChanged(playState: Int) {
        // Any state except 9 or 1 while windowed switches to full screen. resumePending blocks
        // repeated switches until toggleFullScreenLayout clears it.
        if (playState != 9 && playState != 1 && !txVodPlayer.isFullScreen() && !resumePending) {
            resumePending = true
            switchFullScreen(true)
        }
    }

    private fun setPlayIconVisibility(visibility: Int) {
        // The icon is shown only when isShowPlayerIcon is exactly true; false or null hide it
        // whatever is requested.
        if (videoPlayModel?.isShowPlayerIcon ==true) {
            playIcon.visibility = visibility
        } else {
            playIcon.visibility = View.GONE
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Releases whichever player this view holds, whether the default from getInstance() or its
        // own instance, whenever the view leaves the window.
        txVodPlayer.release()
    }

    /**
     * 暂停播放
     */
    fun pausePlayback() {
        if (txVodPlayer.isPlaying()) {
            txVodPlayer.pause()
            autoPauseFlag = true
        }
    }

    /**
     * 继续播放
     */
    fun resumePlayback() {
        // If the player can resume and is idle it resumes in place. Otherwise togglePlayback(true)
        // starts this source, or resumes it if this view is already current. The flag is cleared
        // so that repeated calls do nothing until pausePlayback runs again.
        if (autoPauseFlag) {
            if (txVodPlayer.canResume() && !txVodPlayer.isPlaying()) {
                txVodPlayer.resume()
            } else {
                togglePlayback(position = true)
            }
            autoPauseFlag = false
        }
    }

    fun setCoverImageScaleType(defaultImageScaleType: q.b_2) {
        // A later videoPlayModel with isShowPlayerIcon false sets a fixed scale type over this
        // value.
        coverImageView.setDefaultImageScaleType(defaultImageScaleType)
    }

    companion object

}
