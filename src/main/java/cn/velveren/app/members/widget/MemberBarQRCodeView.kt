/*
 * Shows a member's QR code and bar code, with a Lottie loading animation, a refresh countdown and
 * a failure message with tap-to-retry. updateStatus picks which code groups are visible and may
 * start loadQrCode, which asks the view model for a Base64 QR image and observes the result on the
 * hosting MembersMineActivity. A decoded image starts a 60-step countdown that reloads the code
 * when it ends, while a missing or undecodable image is retried after a delay until the retry
 * limit, then shown as failed. setQrCode separately runs a ticking clock under the bar code, and
 * release, also run on detach, stops the timer and both jobs.
 */
package cn.velveren.app.members.widget

import android.content.Context
import android.os.CountDownTimer
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewModelScope
import cn.velveren.app.R
import cn.velveren.app.ResourceIds.ViewIds
import cn.velveren.app.base.image.AsyncImageView
import cn.velveren.app.members.MembersMineActivity
import cn.velveren.app.members.model.MembersQrCodeData
import cn.velveren.app.members.repository.MembersPowerProvider
import cn.velveren.app.members.viewmodel.MembersViewModel
import cn.velveren.app.members.viewmodel.MembersViewModelFactory
import cn.velveren.app.utils.decodeBase64Bitmap
import cn.velveren.app.utils.formatTime
import com.tencent.srmsdk.ext.click
import com.tencent.srmsdk.ext.gone
import com.tencent.srmsdk.ext.invisible
import com.tencent.srmsdk.ext.isGone
import com.tencent.srmsdk.ext.visible
import com.tencent.srmsdk.lottie.LottieAnimView
import com.tencent.srmsdk.utils.CodeUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

/**
 * 会员卡-条码/二维码展示View
 *
 */
class MemberBarQRCodeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * attachToRoot is true, so the inflated children become children of this view and every
     * findViewById below searches them.
     */
    init {
        LayoutInflater.from(context)
            .inflate(R.layout.member_qrcode_layout, this, true)
    }

    companion object {

        /**
         * These three values select the branch in updateViewState, and any value other than the
         * last two takes the normal-display branch.
         */
        const val STATUS_LOAD_SUCCESS = 1
        const val STATUS_LOAD_FAILED = 2
        const val STATUS_REFRESHING = 3
        /**
         * Number of delayed retries after the first failed load, so one failing cycle makes at
         * most five requests.
         */
        const val MAX_RETRY_COUNT = 4
        /**
         * The countdown emits every value from this down to 0, one per interval, so the reload
         * comes about 61 seconds after a successful load.
         */
        const val MAX_TIME_COUNT_DOWN = 60
        /**
         * Used both as the CountDownTimer tick and as the per-step delay of the refresh countdown.
         */
        const val TIME_REFRESH_INTERVAL = 1000L
        /**
         * Wait before each automatic retry of a failed QR load.
         */
        const val TIME_REFRESH_DELAY = 1500L
        /**
         * Display modes accepted by updateStatus, where any other value, including null, changes
         * nothing.
         */
        const val BAR_CODE = 0
        const val QR_CODE = 1
        const val QR_AND_BAR_CODE = 2
    }

    /**
     * Starts at the expireMillis given to setQrCode and moves forward by exactly 1000 on each
     * tick, independent of real elapsed time.
     */
    private var timeMillis = 0L
    private var countDownTimer: CountDownTimer? = null
    /**
     * Counts retries in the current failure cycle, and a success or running out of retries resets
     * it to 0.
     */
    private var retryCount = 0

    private var refreshJob: Job? = null

    private var retryJob: Job? = null

    /**
     * Built through the factory's create on first use and then kept by this view, and its
     * viewModelScope runs the retry and countdown coroutines.
     */
    private val mViewModel by lazy {
        MembersViewModelFactory(MembersPowerProvider())
            .create(MembersViewModel::class.java)
    }

    fun setStatusByCardStatus(needShowForegroundView: Boolean) {
        // Skips the update when the view is not attached to a window.
        if (!isAttachedToWindow) return
        if (needShowForegroundView) {
            findViewById<View>(ViewIds.members_image_qr_code_cover).visible()
            // Dims the refresh-time labels while the covers are shown, and the else branch
            // restores full opacity.
            findViewById<TextView>(ViewIds.members_tv_qr_refresh_time).alpha = 0.3f
            findViewById<View>(ViewIds.members_image_bar_code_cover_imv).visible()
            findViewById<TextView>(ViewIds.members_tv_bar_refresh_time).alpha = 0.3f
        } else {
            findViewById<View>(ViewIds.members_image_qr_code_cover).gone()
            findViewById<TextView>(ViewIds.members_tv_qr_refresh_time).alpha = 1.0f
            findViewById<View>(ViewIds.members_image_bar_code_cover_imv).gone()
            findViewById<TextView>(ViewIds.members_tv_bar_refresh_time).alpha = 1.0f
        }
    }

    private fun setQrCodeGroupVisibility(visibility: Int) {
        findViewById<Group>(ViewIds.members_qr_code_group).visibility = visibility
    }

    private fun setBarCodeGroupVisibility(visibility: Int) {
        findViewById<Group>(ViewIds.members_bar_code_group).visibility = visibility
    }

    /**
     * Shows the Base64 image in the bar-code image view and replaces any running clock, and a null
     * or undecodable string leaves the current image unchanged.
     */
    fun setQrCode(qrCodeBase64String: String?, expireMillis: Long) {
        // 设置剩余时间
        timeMillis = expireMillis
        // 倒计时
        countDownTimer?.cancel()
        // A total duration of Int.MAX_VALUE ms is about 24.8 days, so the timer in practice ticks
        // until release cancels it.
        countDownTimer = object : CountDownTimer(Int.MAX_VALUE.toLong(), TIME_REFRESH_INTERVAL) {
            override fun onTick(millisUntilFinished: Long) {
                timeMillis += 1000L
                findViewById<TextView>(ViewIds.members_tv_bar_refresh_time).text =
                    timeMillis.formatTime("yyyy.MM.dd HH:mm:ss")
            }

            override fun onFinish() {
            }
        }
        countDownTimer?.start()

        qrCodeBase64String?.let { str ->
            str.decodeBase64Bitmap()?.let { bitmap ->
                findViewById<AsyncImageView>(ViewIds.members_image_bar_code).setImageBitmap(bitmap)
            }
        }
    }

    /**
     * BAR_CODE shows only the QR group and loads it, QR_CODE shows only the bar-code group without
     * loading, and QR_AND_BAR_CODE shows both and loads the QR code.
     */
    fun updateStatus(status: Int?) {
        when (status) {
            BAR_CODE -> {
                setBarCodeGroupVisibility(View.GONE)
                setQrCodeGroupVisibility(View.VISIBLE)
                loadQrCode()
            }

            QR_CODE -> {
                setBarCodeGroupVisibility(View.VISIBLE)
                setQrCodeGroupVisibility(View.GONE)
            }

            // 条码码都要展示
            QR_AND_BAR_CODE -> {
                setBarCodeGroupVisibility(View.VISIBLE)
                setQrCodeGroupVisibility(View.VISIBLE)
                loadQrCode()
            }
        }
    }

    /**
     * Entry point for the first load, each retry, each countdown reload and the failure-text tap,
     * and it always shows the refreshing state first.
     */
    private fun loadQrCode() {
        updateViewState(STATUS_REFRESHING)
        // The lambda handles a request failure exactly like an undecodable image, with a default
        // picture, then a retry or the failed state.
        mViewModel.getQrCode {
            findViewById<AsyncImageView>(ViewIds.members_image_qr_code).setImageResourceID(
                R.drawable.member_default_qrcode,
                false
            )
            // 如果超过重试次数还是没有二维码，则直接显示异常刷新
            if (!retryRequestQrCode()) {
                updateViewState(STATUS_LOAD_FAILED)
            }
        }.observe((context as MembersMineActivity)) {
            onQrCodeLoaded(it)
        }
    }

    private fun onQrCodeLoaded(it: MembersQrCodeData) {
        // 加载中二维码
        val currentQrCodeBitmap = (it.qrCode ?: "").decodeBase64Bitmap()

        // 解码bitmap为空，显示默认二维码
        if (currentQrCodeBitmap == null) {
            findViewById<AsyncImageView>(ViewIds.members_image_qr_code).setImageResourceID(
                R.drawable.member_default_qrcode,
                false
            )
            // 如果超过重试次数还是没有二维码，则直接显示异常刷新
            if (!retryRequestQrCode()) updateViewState(STATUS_LOAD_FAILED)
        } else {
            // 重置重试次数
            retryCount = 0
            val mResultQrCodeBitmap = currentQrCodeBitmap
            findViewById<AsyncImageView>(ViewIds.members_image_qr_code).setImageBitmap(mResultQrCodeBitmap)
            updateViewState(STATUS_LOAD_SUCCESS)
            // 倒计时刷新
            refreshTimeCountDown()
        }
    }

    /**
     * Returns true when a retry was scheduled; with MAX_RETRY_COUNT 4, retryCount 0 through 3
     * schedule one, and the fifth failure resets the count and returns false.
     */
    private fun retryRequestQrCode(): Boolean {
        return if (retryCount < MAX_RETRY_COUNT) {
            // This runs in the view model's scope; release() cancels it through retryJob.
            retryJob = mViewModel.viewModelScope.launch {
                delay(TIME_REFRESH_DELAY)
                // The count rises only after the delay, just before the next request.
                retryCount++
                loadQrCode()
            }
            true
        } else {
            // Resetting here lets a later tap on the failure text start a full new set of retries.
            retryCount = 0
            false
        }
    }

    private fun updateViewState(status: Int) {
        when (status) {
            STATUS_REFRESHING -> {
                showLoadingAnim()
                showRefreshing()
            }

            STATUS_LOAD_FAILED -> {
                hideLoadingAnim()
                showLoadingError()
                showLoadFailed()
            }

            else -> {
                showNormalRefreshTime()
                hideLoadingAnim()
            }
        }
    }

    /**
     * 展示倒计时，正常颜色
     */
    private fun showNormalRefreshTime() {
        findViewById<TextView>(ViewIds.members_tv_qr_refresh_time).visible()
        findViewById<TextView>(ViewIds.members_tv_qr_refresh_time).setTextColor(
            ContextCompat.getColor(
                context as MembersMineActivity,
                R.color.color_898E92
            )
        )
        // Invisible rather than gone, so the error text keeps its layout space in the normal
        // state.
        findViewById<TextView>(ViewIds.members_load_error_tv).invisible()
    }

    /**
     * 展示加载失败提示，清空倒计时
     */
    private fun showLoadingError() {
        findViewById<TextView>(ViewIds.members_tv_qr_refresh_time).visible()
        // On failure the countdown text is cleared but stays visible.
        findViewById<TextView>(ViewIds.members_tv_qr_refresh_time).text = ""
        findViewById<TextView>(ViewIds.members_load_error_tv).visible()
    }

    /**
     * 展示正在刷新颜色
     */
    private fun showRefreshing() {
        findViewById<TextView>(ViewIds.members_tv_qr_refresh_time).visible()
        findViewById<TextView>(ViewIds.members_tv_qr_refresh_time).setTextColor(
            ContextCompat.getColor(
                context as MembersMineActivity,
                R.color.color_222427
            )
        )
        findViewById<TextView>(ViewIds.members_tv_qr_refresh_time).text =
            CodeUtil.getStringFromResource(R.string.members_qr_code_refreshing)

        // Unlike the normal state, the error text is fully removed from layout while refreshing.
        findViewById<TextView>(ViewIds.members_load_error_tv).gone()
    }

    /**
     * 展示开始Lottie动效
     */
    private fun showLoadingAnim() {
        // Makes the wrapper visible first, because the animation view would not show while its
        // parent is gone.
        if (findViewById<FrameLayout>(ViewIds.member_qr_loading_anim_view_wrapper_layout).isGone)
            findViewById<FrameLayout>(ViewIds.member_qr_loading_anim_view_wrapper_layout).visible()
        findViewById<LottieAnimView>(ViewIds.member_qr_loading_anim_view).visible()
        findViewById<LottieAnimView>(ViewIds.member_qr_loading_anim_view).playAnimation()
    }

    /**
     * 隐藏Lottie动效
     */
    private fun hideLoadingAnim() {
        // Cancels playback before hiding both the animation and its wrapper.
        if (findViewById<LottieAnimView>(ViewIds.member_qr_loading_anim_view).isAnimating
        ) {
            findViewById<LottieAnimView>(ViewIds.member_qr_loading_anim_view).cancelAnimation()
        }
        findViewById<LottieAnimView>(ViewIds.member_qr_loading_anim_view).gone()
        findViewById<FrameLayout>(ViewIds.member_qr_loading_anim_view_wrapper_layout).gone()
    }

    /**
     * The countdown text starts at 60 in onStart and then shows 60, 59 and so on down to 0, one
     * value per second.
     */
    private fun refreshTimeCountDown() {
        refreshJob = mViewModel.viewModelScope.launch {
            flow {
                for (i in MAX_TIME_COUNT_DOWN downTo 0) {
                    delay(TIME_REFRESH_INTERVAL)
                    emit(i)
                }
            }.flowOn(Dispatchers.Main)
                .onStart {
                    findViewById<TextView>(ViewIds.members_tv_qr_refresh_time).text =
                        CodeUtil.getStringFromResource(
                            R.string.members_qr_code_count_down_refresh,
                            MAX_TIME_COUNT_DOWN
                        )
                }.catch {
                    // The countdown's end reloads the QR code below, after a failure too.
                }.collect { sc ->
                    findViewById<TextView>(ViewIds.members_tv_qr_refresh_time).text =
                        CodeUtil.getStringFromResource(
                            R.string.members_qr_code_count_down_refresh,
                            sc
                        )
                }
            // Runs once the flow finishes, which starts the next load cycle and, on success, a new
            // countdown.
            loadQrCode()
        }
    }

    /**
     * Shows the error text and makes it a tap-to-reload control.
     */
    private fun showLoadFailed() {
        findViewById<TextView>(ViewIds.members_load_error_tv)?.visible()
        bindLoadFailedRetry()
    }

    /**
     * The string resource is parsed as HTML, so markup in it is shown styled.
     */
    private fun bindLoadFailedRetry() {
        findViewById<TextView>(ViewIds.members_load_error_tv)?.text =
            Html.fromHtml(
                CodeUtil.getStringFromResource(
                    R.string.members_load_qr_code_failed
                )
            )
        // A tap starts a fresh load, and retryCount was already reset to 0 when the retries ran
        // out.
        findViewById<TextView>(ViewIds.members_load_error_tv)?.click {
            loadQrCode()
        }
    }

    // 页面释放
    fun release() {
        countDownTimer?.cancel()
        countDownTimer = null
        timeMillis = 0L
        refreshJob?.cancel()
        retryJob?.cancel()
    }

    /**
     * Releasing on detach stops the timer and coroutines from updating views that are no longer on
     * screen.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        release()
    }
}
