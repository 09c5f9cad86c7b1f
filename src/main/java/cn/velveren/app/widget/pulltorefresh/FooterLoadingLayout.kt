/*
 * Drives a pull-to-load footer that shows either one text label or a looping Lottie animation,
 * switched by the base class's pull, release, refreshing and reset callbacks. The four label
 * strings are read from resources once in init. mode, set from defaultMode before inflation, picks
 * the starting views. Every label state hides the arrow image, and refreshing always starts the
 * animation. showOnAttach is set true by refreshing and cleared by each reset state and by
 * setVisibility(GONE).
 */
package cn.velveren.app.widget.pulltorefresh

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.velveren.app.R
import cn.velveren.app.widget.pulltorefresh.base.BaseLoadingLayout
import com.airbnb.lottie.LottieDrawable
import kotlinx.android.synthetic.main.footer_loading_v5.view.*

class FooterLoadingLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    private val defaultMode: Int = 33
) : BaseLoadingLayout(context, attrs, defStyleAttr) {

    private var pullLabel: String
    private var releaseLabel: String
    private var pageOverLabel: String
    private var failedLabel: String

    init {
        // mode is assigned before inflating so the when below sees it; only 33 and 36 have a
        // branch.
        mode = defaultMode
        pullLabel = resources.getString(R.string.pull_refresh_footer_pull_l_label)
        releaseLabel = resources.getString(R.string.pull_refresh_footer_release_label)
        pageOverLabel = resources.getString(R.string.pull_refresh_footer_page_over)
        failedLabel = resources.getString(R.string.pull_refresh_footer_refresh_failed_label)

        container =
            LayoutInflater.from(context).inflate(R.layout.footer_loading_v5, this, true) as ViewGroup
        when (mode) {
            33 -> {
                footerLabelText.text = pullLabel
                footerLabelText.visibility = View.VISIBLE
                footerArrowImage.visibility = View.GONE
            }

            36 -> {
                footerLoadingLayout.visibility = View.VISIBLE
                footerLabelLayout.visibility = View.GONE
            }
        }
    }

    // The pull distance does not change the footer.
    override fun onPull(scaleOfLayout: Int) {
    }

    // hasNext false takes precedence and shows page-over. Otherwise reset false shows the failed
    // label. Otherwise the pull label is shown, except in mode 20, where the views stay as they
    // are.
    override fun onReset(hasNext: Boolean, reset: Boolean) {
        if (!hasNext) {
            // show footer is page over
            showPageOverState()
        } else if (!reset) {
            // show footer is refresh fail
            showFailedState()
        } else if (mode != 20) {
            // show footer is pull
            showLoadingState()
        }

    }

    // Shows the static pull label and stops the animation; it does not show the loader.
    private fun showLoadingState() {
        showOnAttach = false
        footerLoadingLayout.visibility = View.GONE
        footerLabelLayout.visibility = View.VISIBLE
        stopAnimation()
        footerLabelText.text = pullLabel
        footerLabelText.visibility = View.VISIBLE
        footerArrowImage.visibility = View.GONE
    }

    private fun showFailedState() {
        showOnAttach = false
        footerLoadingLayout.visibility = View.GONE
        stopAnimation()
        footerLabelLayout.visibility = View.VISIBLE
        footerLabelText.text = failedLabel
        footerLabelText.visibility = View.VISIBLE
        footerArrowImage.visibility = View.GONE
    }

    private fun showPageOverState() {
        showOnAttach = false
        footerLoadingLayout.visibility = View.GONE
        footerLabelLayout.visibility = View.VISIBLE
        stopAnimation()
        footerLabelText.text = pageOverLabel
        footerLabelText.visibility = View.VISIBLE
        footerArrowImage.visibility = View.GONE
    }

    private fun stopAnimation() {
        if (footerLottieView.isAnimating) {
            footerLottieView.cancelAnimation()
        }
    }

    // Reloads the asset and loops it until stopAnimation runs, which each reset state calls.
    private fun startAnimation() {
        footerLottieView.apply {
            setAnimation("anim/pull_loading.json")
            progress = 0F
            repeatCount = LottieDrawable.INFINITE
            playAnimation()
        }
    }

    // Unlike the header, this has no mode check, so the loader and animation start in every mode.
    override fun refreshing() {
        showOnAttach = true
        footerLoadingLayout.visibility = View.VISIBLE
        footerLabelLayout.visibility = View.GONE
        startAnimation()
    }

    override fun pullToRefresh() {
        footerLoadingLayout.visibility = View.GONE
        footerLabelLayout.visibility = View.VISIBLE
        footerLabelText.text = pullLabel
        footerLabelText.visibility = View.VISIBLE
        footerArrowImage.visibility = View.GONE
    }

    // Passes defaultMode on, so the copy starts in the same mode as this footer.
    override fun copy2(): BaseLoadingLayout {
        return FooterLoadingLayout(context, defaultMode = defaultMode).also {
            it.mode = it.defaultMode
        }
    }

    override fun releaseToRefresh() {
        footerLoadingLayout.visibility = View.GONE
        footerLabelLayout.visibility = View.VISIBLE
        footerLabelText.text = releaseLabel
        footerLabelText.visibility = View.VISIBLE
        footerArrowImage.visibility = View.GONE
    }

    // Unlike the header, this only clears showOnAttach and leaves the children's visibility alone.
    override fun setVisibility(visibility: Int) {
        if (visibility == View.GONE) {
            showOnAttach = false
        }
        super.setVisibility(visibility)
    }

    // The view is looked up by id on each call; if findViewById returns null, the safe call makes
    // this a no-op.
    fun setLoadingTextColor(color: Int) {
        findViewById<TextView>(R.id.footerLoadingText)?.setTextColor(color)
    }
}
