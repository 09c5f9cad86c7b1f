/*
 * Shows a member-points tip strip whose look, text, button and analytics depend on a scene read
 * from XML attributes and on a mode passed to bind. Construction inflates the layout and reads the
 * attributes. Styling waits until the view has a window; it then applies background, corners, the
 * close icon and one of three scene layouts. Callers then call bind. It stores the mode, builds
 * the spanned message and the button, and reports an exposure. Later taps on the button, the tail
 * icon or the rules dialog read that stored mode to pick a page to open and the tracking ids to
 * send.
 */
package cn.velveren.app.members.widget

import android.content.Context
import android.graphics.Color
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnAttachStateChangeListener

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat

import cn.velveren.app.AppResources
import cn.velveren.app.R
import cn.velveren.app.databinding.MemberScoreWidgetBinding
import cn.velveren.app.decoration.view.ViewVisibility
import cn.velveren.app.members.MembersMineIntegralActivity
import cn.velveren.app.members.MembersOrdinaryRenewalActivity
import cn.velveren.app.members.MembersPowerActivity
import cn.velveren.app.members.dialog.rules.RulesDialogBuilder
import cn.velveren.app.utils.DataReportHelper
import cn.velveren.app.utils.ViewHelper
import cn.velveren.app.utils.span.addTailView
import cn.velveren.app.widget.ViewClickUtil
import cn.velveren.common.dialog.RuleDialog

import com.tencent.srmsdk.ext.KtImgTxtSpan
import com.tencent.srmsdk.ext.click
import com.tencent.srmsdk.ext.gone
import com.tencent.srmsdk.ext.visible
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srmsdk.utils.DisplayUtil

/**
 * JvmOverloads produces the one-, two- and three-argument View constructors, so the widget can be
 * inflated from XML as well as created in code.
 */
class MemberScoreTipsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * attachToRoot is true, so the layout's views become children of this ConstraintLayout and the
     * binding keeps references to them.
     */
    private val binding = MemberScoreWidgetBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Read right after inflation, so it holds the gravity set in the layout; bind puts it back
     * whenever the centring case does not apply.
     */
    private val defaultContentGravity = binding.scoreWidgetContentTv.gravity

    private var activity: AppCompatActivity? = null

    /**
     * The helpers below treat 0 as sign-up, 1 as upgrade and 2 as remarkable; it stays 0 until a
     * bind with a non-blank message.
     */
    private var mode: Int = 0

    /**
     * This initial value is always replaced in init, because the attribute read falls back to
     * CartScene when it is absent.
     */
    private var scene = ScoreWidgetScene.ProductScene.value
    private var iconVisible = true

    init {
        // Index 0 holds the scene and index 1 the close-icon flag; the TypedArray is recycled once
        // both are read.
        context.obtainStyledAttributes(attrs, AppResources.Styleable.MemberScoreTipsView).apply {
            iconVisible = getBoolean(1, true)
            scene = getInt(0, ScoreWidgetScene.CartScene.value)
            recycle()
        }

        // Inside a constructor the view normally has no window yet, so the listener branch usually
        // runs; both branches apply the same setup.
        if (isAttachedToWindow) {
            // The cast throws ClassCastException unless the widget was created with an
            // AppCompatActivity as its context.
            activity = context as AppCompatActivity
            ViewHelper.setRoundCorner(binding.memberScorePluginWidgetWrapperLayout, DisplayUtil.dpToPx(4))
            if (scene == ScoreWidgetScene.ProductScene.value) {
                binding.memberScorePluginWidgetWrapperLayout.setBackgroundResource(R.drawable.score_widget_detail_bg)
            } else {
                binding.memberScorePluginWidgetWrapperLayout.setBackgroundColor(
                    ContextCompat.getColor(context, R.color.color_FDE8D1)
                )
            }
            ViewHelper.setRoundCorner(binding.scoreWidgetUpgradeBtn, DisplayUtil.dpToPx(2))
            binding.scoreRulesDialogCloseImv.visibility = if (iconVisible) View.VISIBLE else View.GONE
            binding.scoreRulesDialogCloseImv.apply {
                // The hide handler is registered only when iconVisible left the icon visible.
                if (visibility == View.VISIBLE) {
                    click {
                        ViewVisibility.hide(this@MemberScoreTipsView)
                    }
                }
            }
            // Pay-result and product each get their own layout; cart and any other scene value
            // fall through to the wrapper layout.
            if (scene == ScoreWidgetScene.PayResultScene.value) {
                styleUpgradeButton()
            } else if (scene == ScoreWidgetScene.ProductScene.value) {
                adjustButtonLayout()
            } else {
                adjustWrapperLayout()
            }
        } else {
            addOnAttachStateChangeListener(object : OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(view: View) {
                    // Removing the listener first makes the setup run only on the first attach, so
                    // later re-attaches do not restyle the view or register more click handlers.
                    removeOnAttachStateChangeListener(this)
                    activity = context as AppCompatActivity
                    ViewHelper.setRoundCorner(binding.memberScorePluginWidgetWrapperLayout, DisplayUtil.dpToPx(4))
                    if (scene == ScoreWidgetScene.ProductScene.value) {
                        binding.memberScorePluginWidgetWrapperLayout.setBackgroundResource(R.drawable.score_widget_detail_bg)
                    } else {
                        binding.memberScorePluginWidgetWrapperLayout.setBackgroundColor(
                            ContextCompat.getColor(context, R.color.color_FDE8D1)
                        )
                    }
                    ViewHelper.setRoundCorner(binding.scoreWidgetUpgradeBtn, DisplayUtil.dpToPx(2))
                    binding.scoreRulesDialogCloseImv.visibility = if (iconVisible) View.VISIBLE else View.GONE
                    binding.scoreRulesDialogCloseImv.apply {
                        if (visibility == View.VISIBLE) {
                            click {
                                ViewVisibility.hide(this@MemberScoreTipsView)
                            }
                        }
                    }
                    if (scene == ScoreWidgetScene.PayResultScene.value) {
                        styleUpgradeButton()
                    } else if (scene == ScoreWidgetScene.ProductScene.value) {
                        adjustButtonLayout()
                    } else {
                        adjustWrapperLayout()
                    }
                }

                override fun onViewDetachedFromWindow(view: View) {
                }

            })
        }
    }

    fun bind(mode: Int, message: String) {
        // Returns before the mode is stored, so a blank message leaves the previous mode in place.
        if (message.isBlank()) {
            ViewVisibility.hide(this)
            return
        }
        visible()
        // Stored before setContent and setButton, because both read the mode through the helpers
        // and getters below.
        this.mode = mode
        // Centring applies only in remarkable mode on the pay-result scene; any other bind restores
        // the original gravity.
        if (isRemarkableMode() && scene == ScoreWidgetScene.PayResultScene.value) {
            binding.scoreWidgetContentTv.gravity = Gravity.CENTER_HORIZONTAL
        } else {
            binding.scoreWidgetContentTv.gravity = defaultContentGravity
        }
        setContent(message)
        // setButton hides the button when the mode has no label; for example, mode 2 gives an
        // empty label, so no button is shown.
        setButton {
            openMemberPage()
        }
        // Component exposure event for the current scene
        val compoId = when (scene) {
            ScoreWidgetScene.ProductScene.value -> productCompoExposeEventTrackingId
            ScoreWidgetScene.CartScene.value -> cartCompoExposeEventTrackingId
            ScoreWidgetScene.PayResultScene.value -> payResultCompoExposeEventTrackingId
            else -> Unit
        }
        DataReportHelper.reportExposeSkuComponent(
            context,
            context.javaClass.simpleName,
            "component" to mapOf("component_id" to "", "component_name" to ""),
            "event_tracking_id" to compoId
        )
    }

    private fun isSignUpMode() = mode == 0

    private fun isUpgradeMode() = mode == 1

    private fun isRemarkableMode() = mode == 2

    /**
     * Any mode other than 0 or 1 yields an empty string, which setButton treats as "no button".
     */
    private fun getButtonTxt() = when (mode) {
        0 -> CodeUtil.getStringFromResource(R.string.members_to_sign_up)
        1 -> CodeUtil.getStringFromResource(R.string.members_to_upgrade)
        else -> ""
    }

    private fun setButton(
        action: (() -> Unit)? = null
    ) {
        val buttonTxt = getButtonTxt()
        if (buttonTxt.isNullOrBlank()) {
            binding.scoreWidgetUpgradeBtn.gone()
            return
        }
        binding.scoreWidgetUpgradeBtn.visible()
        binding.scoreWidgetUpgradeBtn.apply {
            text = buttonTxt
            // Debounced against rapid repeat taps. The action runs before the report, and both
            // event ids are read at tap time, so they follow the latest bound mode.
            ViewClickUtil.clickWithDebounce(this) {
                action?.invoke()
                DataReportHelper.reportElementTap(
                    context,
                    context.javaClass.simpleName,
                    clickButtonEventElementId,
                    "event_tracking_id" to clickButtonEventTrackingId
                )
            }
        }
    }

    private fun setContent(
        content: String
    ) {
        // bind already returns on blank text; this guard covers any other caller.
        if (content.isBlank()) return
        KtImgTxtSpan().with(binding.scoreWidgetContentTv)
            .apply {
                text(content)
                // The tail icon is placed after the message with 12dp margins on both sides.
                // Tapping it first reports the tap and then runs the mode-specific tip action.
                addTailView(
                    getTailIcon(),
                    rightMarginDrawable = DisplayUtil.dpToPx(8),
                    rightMargin = DisplayUtil.dpToPx(12),
                    leftMargin = DisplayUtil.dpToPx(12)
                ) {
                    DataReportHelper.reportElementTap(
                        context,
                        context.javaClass.simpleName,
                        clickRuleEventElementId,
                        "event_tracking_id" to clickRuleEventTrackingId
                    )
                    onTipsClick()
                }
                // The text built up in the span builder is written to the TextView only here,
                // after the tail view has been added.
                mTextView.text = mSpanBuilder
            }
        // LinkMovementMethod lets clickable spans in the TextView receive taps; without it their
        // click handlers do not fire.
        binding.scoreWidgetContentTv.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Only sign-up is checked, so upgrade and remarkable modes both report the upgrade id.
     */
    private val clickButtonEventTrackingId get() = if (isSignUpMode()) "sam_app_element_Goods_open_membership" else "sam_app_element_Goods_upgrade_membership"

    private fun getTailIcon(): Int {
        // Product and cart share the reminder icon; pay-result, and any other scene, gets the
        // warning icon.
        if (scene == ScoreWidgetScene.ProductScene.value || scene == ScoreWidgetScene.CartScene.value) {
            return R.drawable.member_score_details_cart_remind_icon
        }
        return R.drawable.member_score_pay_result_warning_icon
    }

    private fun onTipsClick() {
        // Sign-up and upgrade both open the rules dialog; every other mode opens the points page
        // instead.
        if (isSignUpMode()) {
            showRulesDialog()
        } else if (isUpgradeMode()) {
            showRulesDialog()
        } else {
            MembersMineIntegralActivity.start(
                context
            )
        }
    }

    private fun showRulesDialog() {
        // A detached view does not open a dialog, so a late tap after removal does nothing.
        if (!this.isAttachedToWindow) {
            return
        }
        RulesDialogBuilder(context as AppCompatActivity)
            .setButtonText(getButtonTxt())
            .setOnButtonClick {
                openMemberPage()
                DataReportHelper.reportElementTap(
                    context,
                    context.javaClass.simpleName,
                    clickRuleDialogButtonEventElementId,
                    "event_tracking_id" to rulesDialogNextClickEventTrackingId
                )
            }
            .build()
            .apply {
                // The listener is set before show, so the exposure report fires when the dialog
                // actually appears.
                setShowListener(RuleDialog.DialogShowListener {
                    DataReportHelper.reportExposeSkuComponent(
                        this@MemberScoreTipsView.context,
                        this@MemberScoreTipsView.context.javaClass.simpleName,
                        "component" to mapOf("component_id" to "", "component_name" to ""),
                        "event_tracking_id" to rulesDialogExposeEventTrackingId
                    )
                })
                show()
            }
    }

    private fun openMemberPage() {
        // Only modes 0 and 1 have a destination; for other modes this does nothing.
        when (mode) {
            0 -> MembersPowerActivity.launch(
                context
            )
            1 -> MembersOrdinaryRenewalActivity.start(
                context,
                2
            )
        }
    }

    private val rulesDialogExposeEventTrackingId
        get() = if (isSignUpMode()) "sam_app_component_Goods_integral_rule" else "sam_app_component_Goods_integral_rule_upgrade"

    private val rulesDialogNextClickEventTrackingId
        get() = if (isSignUpMode()) "sam_app_element_Goods_rule_membership" else "sam_app_element_Goods_rule_upgrade_membership"

    private val clickButtonEventElementId
        get() = if (isSignUpMode()) "click_open_membership" else "click_upgrade_membership"

    /**
     * For non-sign-up modes this shares "click_upgrade_membership" with the strip button's element
     * id, so the two taps are reported under the same element.
     */
    private val clickRuleDialogButtonEventElementId
        get() = if (isSignUpMode()) "click_rule_membership" else "click_upgrade_membership"

    private val clickRuleEventTrackingId
        get() = if (isSignUpMode()) "sam_app_element_Goods_integral_rule" else "sam_app_element_Goods_integral_rule_upgrade"

    private val clickRuleEventElementId
        get() = if (isSignUpMode()) "click_integral_rule" else "click_upgrade_integral"

    /**
     * Unlike the two-way getters above, the exposure ids also separate mode 2; any mode other than
     * 0 or 1 gets the third id.
     */
    private val productCompoExposeEventTrackingId
        get() = if (isSignUpMode()) "sam_app_component_Goods_integral" else if (isUpgradeMode()) "sam_app_component_Goods_integral_upgrade" else "sam_app_component_Goods_remarkable_membership"

    private val cartCompoExposeEventTrackingId
        get() = if (isSignUpMode()) "sam_app_component_Goods_integral" else if (isUpgradeMode()) "sam_app_component_Cart_integral_remarkable" else "sam_app_component_Cart_integral_personal"

    private val payResultCompoExposeEventTrackingId
        get() = if (isSignUpMode()) "sam_app_component_Goods_integral" else if (isUpgradeMode()) "sam_app_component_Goods_integral_remarkable" else "sam_app_component_Goods_integral_personal"

    /**
     * Turns the upgrade button into a transparent text link with an end arrow, matching the
     * content colour. It is then centred vertically against the parent with a 12dp end margin.
     */
    private fun styleUpgradeButton() {
        binding.scoreWidgetContentTv.setTextColor(ContextCompat.getColor(context, R.color.color_AE6529))
        binding.scoreWidgetUpgradeBtn.apply {
            setTextColor(ContextCompat.getColor(context, R.color.color_AE6529))
            setCompoundDrawablesRelativeWithIntrinsicBounds(
                0,
                0,
                R.drawable.score_widget_arrow_right_ic,
                0
            )
            setBackgroundColor(Color.TRANSPARENT)
            setPadding(0, 0, 0, 0)
            // The cast needs the button's parent to be a ConstraintLayout. Assigning the params
            // back makes the view request a new layout.
            layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                setMargins(0, 0, DisplayUtil.dpToPx(12), 0)
                topToTop = ConstraintSet.PARENT_ID
                bottomToBottom = ConstraintSet.PARENT_ID
            }
        }
        // This runs after the close icon's visibility was set from iconVisible, so the pay-result
        // scene never shows the close icon.
        binding.scoreRulesDialogCloseImv.gone()
    }

    /**
     * Used for the product scene: the button keeps its styling but is centred vertically with a
     * 12dp end margin.
     */
    private fun adjustButtonLayout() {
        binding.scoreWidgetUpgradeBtn.apply {
            layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                setMargins(0, 0, DisplayUtil.dpToPx(12), 0)
                topToTop = ConstraintSet.PARENT_ID
                bottomToBottom = ConstraintSet.PARENT_ID
            }
        }
    }

    /**
     * Used for cart and unmatched scenes. It insets the wrapper by 12dp horizontally and 8dp
     * vertically and centres it vertically in this view.
     */
    private fun adjustWrapperLayout() {
        binding.memberScorePluginWidgetWrapperLayout.apply {
            layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                setMargins(
                    DisplayUtil.dpToPx(12),
                    DisplayUtil.dpToPx(8),
                    DisplayUtil.dpToPx(12),
                    DisplayUtil.dpToPx(8)
                )
                topToTop = ConstraintSet.PARENT_ID
                bottomToBottom = ConstraintSet.PARENT_ID
            }
            // The cart scene image is shown only on this path; the other two scene layouts leave
            // it as the layout defines it.
            binding.scoreWidgetSceneCartImv.visible()
        }
    }
}
