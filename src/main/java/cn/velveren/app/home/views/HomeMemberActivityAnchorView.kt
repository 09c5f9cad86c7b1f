/*
 * Shows a dismissible member-activity banner that tracks exposures and clicks and slides partly
 * off to the side and back. setAnchorViewContent stores the display data, loads its image and
 * decides visibility; the same stored data then feeds the exposure events, the click handler and
 * the web page that opens. Each attach hides the view and binds both clicks again.
 * prepareAndAnimate measures the view if needed and then runs one of two lazily built animations,
 * with the two state fields gating when each may start.
 */
package cn.velveren.app.home.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.AnticipateInterpolator
import android.view.animation.TranslateAnimation
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import cn.velveren.app.R
import cn.velveren.app.databinding.MemberActivityAnchorWidgetBinding
import cn.velveren.app.members.model.MemberActivityDisplay
import cn.velveren.app.utils.AdsPrefsUtil
import cn.velveren.app.utils.EventTracker
import cn.velveren.app.webview.WebUrlHelper
import cn.velveren.app.webview.WebViewActivity
import cn.velveren.app.widget.ViewClickUtil
import com.tencent.srmsdk.ext.gone
import com.tencent.srmsdk.storage.MmkvStorage
import com.tencent.srmsdk.utils.DisplayUtil

class HomeMemberActivityAnchorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Last valid display data; read at click and exposure time, and cleared on detach.
     */
    private var memberActivityDisplay: MemberActivityDisplay? = null
    private var binding: MemberActivityAnchorWidgetBinding? = null
    /**
     * Starts at OPENED and holds ANIMATING only while one of the animation sets is running.
     */
    private var animationState: Int
    /**
     * Records the end position of the last finished animation, starting at SHOWING_STATE.
     */
    private var targetState: Int

    companion object {
        // animationState: an animation is running / no animation is running
        private const val ANIMATING = 1
        private const val OPENED = 2
        // targetState: the view was last shown / last slid away
        private const val SHOWING_STATE = 3
        private const val HIDING_STATE = 4
    }

    init {
        val inflater = LayoutInflater.from(context)
        binding = DataBindingUtil.inflate(inflater, R.layout.member_activity_anchor_widget, this, true)
        val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        setPadding(0, 0, DisplayUtil.dpToPx(5), 0)
        layoutParams = params
        animationState = OPENED
        targetState = SHOWING_STATE
    }

    /**
     * The binding is kept, so a re-attach binds the clicks again and later content can show the
     * view.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        memberActivityDisplay = null
    }

    /**
     * The view ends GONE unless the data is valid and the binding and image view exist. For
     * example, null input or invalid data gives GONE. Valid data with an image view takes the
     * visibility from AdsPrefsUtil.
     */
    fun setAnchorViewContent(memberActivityDisplay: MemberActivityDisplay?) {
        var reset = false
        if (memberActivityDisplay != null) {
            if (memberActivityDisplay.isActDisplayDataValid()) {
                visibility = AdsPrefsUtil.getDisplayVisibility()
                this.memberActivityDisplay = memberActivityDisplay
                val binding = this.binding
                if (binding != null) {
                    val drawee = binding.adImage
                    if (drawee != null) {
                        // A missing image link loads an empty URL rather than skipping the load.
                        drawee.setImageUrl(memberActivityDisplay.imgAdLink ?: "")
                        reset = true
                    }
                }
            } else {
                visibility = View.GONE
                reset = true
            }
        }
        if (!reset) {
            visibility = View.GONE
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Keeps the banner hidden after every attach until setAnchorViewContent shows it again.
        gone()
        bindClicks()
    }

    /**
     * Reports an exposure only when scrolling has stopped, the view is VISIBLE and display data is
     * held.
     */
    fun updateExposure(isScrollIdle: Boolean) {
        if (isScrollIdle && visibility == View.VISIBLE) {
            val memberActivityDisplay = this.memberActivityDisplay
            if (memberActivityDisplay != null) {
                trackExposure(memberActivityDisplay)
            }
        }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // The callback also fires when an ancestor changes, so both this view's own visibility and
        // the new value must be VISIBLE.
        if (this.visibility == View.VISIBLE && visibility == View.VISIBLE) {
            val memberActivityDisplay = this.memberActivityDisplay
            if (memberActivityDisplay != null) {
                trackExposure(memberActivityDisplay)
            }
        }
    }

    /**
     * A missing activity id is sent as an empty string, and ads_name is always empty.
     */
    private fun trackExposure(memberActivityDisplay: MemberActivityDisplay) {
        EventTracker.trackExpose(
            context, "expose_ads", "HomeFragment",
            "event_tracking_id" to "sam_app_expose_Home_ads",
            "ads_info" to mapOf(
                "ads_id" to (memberActivityDisplay.activityId ?: ""),
                "ads_name" to ""
            )
        )
    }

    private fun bindClicks() {
        val binding = this.binding
        if (binding != null) {
            val btnClose = binding.closeImage
            if (btnClose != null) {
                ViewClickUtil.click(btnClose) {
                    val currentTimeMillis = System.currentTimeMillis()
                    // Stores the close time under the key from AdsPrefsUtil before hiding the
                    // banner.
                    MmkvStorage.mmkv.encode(AdsPrefsUtil.getCloseTimeKey(), currentTimeMillis)
                    gone()
                }
            }
        }

        val binding2 = this.binding
        if (binding2 != null) {
            val imgAd = binding2.adImage
            if (imgAd != null) {
                ViewClickUtil.click(imgAd) {
                    // The click is tracked even without data, with an empty id, but a page opens
                    // only when an activity id is present.
                    EventTracker.trackClick(
                        context, "HomeFragment", "click_home_ads",
                        "event_tracking_id" to "sam_app_element_Home_ads",
                        "ads_info" to mapOf(
                            "ads_id" to (memberActivityDisplay?.activityId ?: ""),
                            "ads_name" to ""
                        )
                    )
                    val activityId = memberActivityDisplay?.activityId
                    if (activityId != null) {
                        WebViewActivity.start(
                            context,
                            WebUrlHelper.activityUrl(activityId),
                            isMemberActivity = true
                        )
                    }
                }
            }
        }
    }

    /**
     * Does nothing while the view is GONE or INVISIBLE. Measuring first gives the lazy animations
     * a width to base their offset on, because that width is captured only once, at first use.
     */
    fun prepareAndAnimate(canAnimate: Boolean) {
        if (visibility != View.GONE && visibility != View.INVISIBLE) {
            if (measuredWidth == 0) {
                measure(
                    MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.UNSPECIFIED)
                )
            }
            animateForState(canAnimate)
        }
    }

    private fun animateForState(canAnimate: Boolean) {
        // Calls arriving while an animation runs are ignored, because both branches need OPENED.
        // Passing false in SHOWING_STATE slides the view away. A later true, after targetState has
        // become HIDING_STATE, slides it back.
        if (targetState == HIDING_STATE && canAnimate && animationState == OPENED) {
            startShowAnimation()
        }
        if (targetState == SHOWING_STATE && !canAnimate && animationState == OPENED) {
            startHideAnimation()
        }
    }

    /**
     * Moves the view from half its measured width back to its resting place while fading from 50%
     * to full opacity over 250 ms. For example, a width of 200 px starts the slide at 100 px.
     */
    private val showAnimation: AnimationSet by lazy {
        val translateAnimation = TranslateAnimation(measuredWidth.toFloat() / 2, 0f, 0f, 0f)
        translateAnimation.duration = 250
        translateAnimation.interpolator = AnticipateInterpolator()

        val alphaAnimation = AlphaAnimation(0.5f, 1.0f)
        alphaAnimation.duration = 250

        AnimationSet(true).apply {
            // Keeps the final transform after the animation ends, so the view stays where it
            // landed.
            fillAfter = true
            addAnimation(translateAnimation)
            addAnimation(alphaAnimation)
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                    animationState = ANIMATING
                }

                override fun onAnimationEnd(animation: Animation?) {
                    // The state is updated only on end, so animateForState rejects new requests
                    // until the animation finishes.
                    targetState = SHOWING_STATE
                    animationState = OPENED
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }
            })
        }
    }

    /**
     * Mirrors showAnimation: slides right by half the measured width and fades to 50%, then stays
     * there because fillAfter is set.
     */
    private val hideAnimation: AnimationSet by lazy {
        val translateAnimation = TranslateAnimation(0f, measuredWidth.toFloat() / 2, 0f, 0f)
        translateAnimation.duration = 250
        translateAnimation.interpolator = AnticipateInterpolator()

        val alphaAnimation = AlphaAnimation(1.0f, 0.5f)
        alphaAnimation.duration = 250

        AnimationSet(true).apply {
            fillAfter = true
            addAnimation(translateAnimation)
            addAnimation(alphaAnimation)
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                    animationState = ANIMATING
                }

                override fun onAnimationEnd(animation: Animation?) {
                    // Marks the view as slid away, so the next call with canAnimate true starts
                    // showAnimation.
                    targetState = HIDING_STATE
                    animationState = OPENED
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }
            })
        }
    }

    private fun startShowAnimation() {
        startAnimation(showAnimation)
    }

    private fun startHideAnimation() {
        startAnimation(hideAnimation)
    }
}
