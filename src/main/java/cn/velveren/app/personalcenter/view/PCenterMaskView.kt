/*
 * Shows a one-time, full-screen guide overlay made of a half-transparent black mask, a top image
 * picked from the member card state and a bottom tip image picked by language, stacked in that
 * order. The three children are built only once the view is attached to a window, either at
 * construction or from a one-shot attach listener. attachTo puts the overlay into a container and
 * refreshes the top image. Tapping anywhere stores a "shown" flag in MMKV and removes the overlay
 * from its parent.
 */
package cn.velveren.app.personalcenter.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.View.OnAttachStateChangeListener
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import cn.velveren.app.R
import cn.velveren.app.mine.manager.MembersCardHelper
import cn.velveren.app.personalcenter.utils.MemberUtils
import cn.velveren.app.utils.LanguageUtil
import cn.velveren.app.widget.singClick
import com.tencent.srmsdk.storage.MmkvStorage
import com.tencent.srmsdk.utils.DisplayUtil

/**
 * Built entirely in code with no inflated layout; both construction branches add the same three
 * children in the same order.
 */
class PCenterMaskView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr:Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Kept as a field so updateGuideImage can change its background later; it stays null until the
     * children are built, so earlier updates change nothing.
     */
    private var topImage: AppCompatImageView? = null


    init {
        // The overlay consumes taps itself, so touches do not reach the page beneath while the
        // guide is shown.
        isClickable = true
        // Build the guide right away when attached, otherwise on the first attach
        if (ViewCompat.isAttachedToWindow(this)) {
            val imageViewTip = AppCompatImageView(context)
            val maskView = View(context)
            // Constrained to all four parent edges, so the mask is centered in the overlay.
            maskView.layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
            }
            // Alpha 0.5 over a black background gives the dimming layer behind the two guide
            // images.
            maskView.alpha = 0.5f
            maskView.setBackgroundColor(Color.parseColor("#000000"))
            // The generated id lets the tip image anchor itself below the top image through
            // topToBottom.
            val id = View.generateViewId()
            topImage = AppCompatImageView(context).apply {
                layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    // Pins the top image 30dp from the top and 42dp from the right edge, since
                    // setMargins takes left, top, right, bottom.
                    setMargins(0, DisplayUtil.dpToPx(30), DisplayUtil.dpToPx(42), 0)
                }
                this.id = id
            }
            // Runs after topImage is assigned, so the member-based background lands on the new
            // image.
            updateGuideImage()
            imageViewTip.layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                topToBottom = id
                setMargins(0, 0, DisplayUtil.dpToPx(10), 0)
            }
            // The tip graphic has a Chinese and an English variant, chosen once when the children
            // are built.
            imageViewTip.setBackgroundResource(
                (if (LanguageUtil.isChinese()) {
                    R.drawable.personal_center_new_guide_bottom_ic
                } else { R.drawable.personal_center_new_guide_bottom_en_ic })
            )

            // addView order sets drawing order: the mask goes first so both images are drawn above
            // it.
            addView(maskView)
            addView(topImage)
            addView(imageViewTip)
            // The flag is written before removal, so the guide counts as shown even when
            // removeFromParent finds no ViewGroup parent.
            singClick {
                MmkvStorage.getMmkv().encode("showed_personal_center_user_guide", true)
                removeFromParent()
            }
        } else {
            addOnAttachStateChangeListener(object : OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(view: View) {
                    // The listener removes itself first, so only the first attach builds children;
                    // a later detach and re-attach would otherwise add a second set.
                    removeOnAttachStateChangeListener(this)
                    val imageViewTip = AppCompatImageView(context)
                    val maskView = View(context)
                    maskView.layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                        rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                        topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                        bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                        leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                    }
                    maskView.alpha = 0.5f
                    maskView.setBackgroundColor(Color.parseColor("#000000"))
                    val id = View.generateViewId()
                    topImage = AppCompatImageView(context).apply {
                        layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                            rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                            setMargins(0, DisplayUtil.dpToPx(30), DisplayUtil.dpToPx(42), 0)
                        }
                        this.id = id
                    }
                    updateGuideImage()
                    imageViewTip.layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                        rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                        topToBottom = id
                        setMargins(0, 0, DisplayUtil.dpToPx(10), 0)
                    }
                    imageViewTip.setBackgroundResource(
                        (if (LanguageUtil.isChinese()) {
                            R.drawable.personal_center_new_guide_bottom_ic
                        } else { R.drawable.personal_center_new_guide_bottom_en_ic })
                    )

                    addView(maskView)
                    addView(topImage)
                    addView(imageViewTip)
                    // Qualified with this@PCenterMaskView so the tap handler goes on the overlay,
                    // not on the anonymous listener object.
                    this@PCenterMaskView.singClick {
                        MmkvStorage.getMmkv().encode("showed_personal_center_user_guide", true)
                        removeFromParent()
                    }
                }

                // Detach needs no handling; the built children stay in place for a later
                // re-attach.
                override fun onViewDetachedFromWindow(view: View) {
                }

            })
        }

    }

    /**
     * A bound card whose member info MemberUtils accepts gives the member image, a bound card
     * otherwise gives the "excellent" variant, and no bound card gives the unbind image. When
     * animBuilderData is null nothing changes, so the image keeps its previous background or none.
     */
    private fun updateGuideImage() {
        MembersCardHelper.animBuilderData?.let {
            val memInfo = it.memInfo
            if (it.bindMemCard) {
                if (memInfo != null && MemberUtils.isVelveRenMember(memInfo)) {
                    topImage?.setBackgroundResource(R.drawable.personal_center_new_guide_member_top_ic)
                } else
                    topImage?.setBackgroundResource(R.drawable.personal_center_new_guide_member_top_excellent_ic)
            } else {
                topImage?.setBackgroundResource(R.drawable.personal_center_new_guide_unbind_top_ic)
            }
        }
    }

    /**
     * Acts only when the parent is a ViewGroup; with no parent it does nothing, so a second call
     * has no effect.
     */
    fun removeFromParent() {
        val parent = parent
        if (parent is ViewGroup) {
            parent.removeView(this)
        }
    }

    /**
     * If the overlay already has a parent it only refreshes the top image, so repeated calls never
     * add it twice.
     */
    fun attachTo(outParent: ViewGroup) {
        if (parent != null) {
            updateGuideImage()
            return
        }

        // When outParent is already attached, this addView attaches the overlay and its listener
        // builds the children before the refresh below runs.
        outParent.addView(
            this,
            FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
        )
        // When the children do not exist yet, for example outParent is not attached, this call
        // changes nothing and the image is set once they are built.
        updateGuideImage()
    }


}
