/*
 * Builds a white header row, at least 50dp tall, with a left icon and a top-right background
 * image, both chosen by member tier and UI language, and a horizontal text row beside the icon.
 * The constructor creates the four child views and links their ConstraintLayout constraints. It
 * adds them in the order icon, background image, text row, so the text row draws on top, and then
 * applies the tier artwork. Membership state is read into fields when the view is built, and
 * callers supply the two strings through setAnnounceText.
 */
package cn.velveren.app.product.views

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import cn.velveren.app.R
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.members.model.MembersCardData
import cn.velveren.app.mine.manager.MembersCardHelper
import cn.velveren.app.personalcenter.utils.MemberUtils
import cn.velveren.app.utils.LanguageUtil

import com.tencent.srmsdk.utils.DisplayUtil

class ProductDetailTopAnnounceView : ConstraintLayout {
    private val titleView: TextView
    private val topTextView: TextView
    private val backgroundView: AppCompatImageView
    private val announceIconView: AppCompatImageView
    private val contentLayout: LinearLayout
    /**
     * Both tier fields are initialised after the super constructor returns and before the
     * constructor body runs, so they are ready when updateAnnounceIcon and updateBackground run at
     * its end. noMemberCard is true when the user is logged out or when the member info has no
     * bound card.
     */
    private var membersCardData: MembersCardData = MembersCardHelper.getMembersCardData()
    private val noMemberCard = !LoginStorage.isLoggedIn() || !MembersCardHelper.getMemberInfo().bindMemCard

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // The generated id lets contentLayout constrain its left edge to this icon, so the icon
        // must be built before contentLayout.
        announceIconView = AppCompatImageView(context).apply {
            layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            ).also {
                it.leftToLeft = LayoutParams.PARENT_ID
                it.topToTop = LayoutParams.PARENT_ID
                it.bottomToBottom = LayoutParams.PARENT_ID
            }
            id = View.generateViewId()
        }

        // Pinned to the parent's top-right corner, and added before contentLayout so the text row
        // is drawn over it.
        backgroundView = AppCompatImageView(context).apply {
            layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            ).also {
                it.rightToRight = LayoutParams.PARENT_ID
                it.topToTop = LayoutParams.PARENT_ID
            }
            scaleType = ImageView.ScaleType.FIT_XY
        }

        // Width 0 with weight 1 gives the title whatever width topTextView's wrapped width leaves
        // in the row. A long title is therefore cut with an ellipsis instead of pushing the arrow
        // text out.
        titleView = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                1f
            ).also {
                it.setMargins(DisplayUtil.dpToPx(12), 0, DisplayUtil.dpToPx(8), 0)
            }
            compoundDrawablePadding = DisplayUtil.dpToPx(8)
            gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
            setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.color_222427
                )
            )
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            id = View.generateViewId()
        }

        // Keeps its wrapped width, and the arrow drawable sits at the relative end, which is the
        // right side in left-to-right layouts.
        topTextView = TextView(context).apply {
            layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
            compoundDrawablePadding = DisplayUtil.dpToPx(8)
            setCompoundDrawablesRelativeWithIntrinsicBounds(
                0,
                0,
                R.drawable.personal_center_member_arrow_right_ic,
                0
            )
            gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
            setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.color_222427
                )
            )
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            id = View.generateViewId()
        }

        // MATCH_CONSTRAINT stretches the row from the icon's right edge to the parent's right
        // padding edge, and the top and bottom constraints centre it vertically.
        contentLayout = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            layoutParams = LayoutParams(
                LayoutParams.MATCH_CONSTRAINT,
                LayoutParams.WRAP_CONTENT
            ).also {
                it.leftToRight = announceIconView.id
                it.topToTop = LayoutParams.PARENT_ID
                it.bottomToBottom = LayoutParams.PARENT_ID
                it.rightToRight = LayoutParams.PARENT_ID
            }
            addView(titleView)
            addView(topTextView)
        }

        minHeight = DisplayUtil.dpToPx(50)
        // The horizontal padding is 16dp on the left and 12dp on the right, with none vertically,
        // so minHeight alone sets the 50dp floor.
        setPadding(DisplayUtil.dpToPx(16), 0, DisplayUtil.dpToPx(12), 0)
        setBackgroundColor(ContextCompat.getColor(context, android.R.color.white))
        // Add order sets the drawing order, so later children are drawn over earlier ones.
        addView(announceIconView)
        addView(backgroundView)
        addView(contentLayout)
        updateAnnounceIcon()
        updateBackground()
    }

    /**
     * Only the text changes here, and the tier artwork stays as it was set during construction.
     */
    fun setAnnounceText(title: String, top: String) {
        titleView.text = title
        topTextView.text = top
    }

    private fun updateAnnounceIcon() {
        announceIconView.setBackgroundResource(getAnnounceIconRes())
    }

    /**
     * The ordinary art is used when the card is an ordinary member card or when there is no card,
     * and excellent art otherwise. The language then picks the English or Chinese variant. For
     * example, a logged-out user with English gets the ordinary English icon.
     */
    private fun getAnnounceIconRes(): Int {
        val icon: Int = if (MemberUtils.isOrdinaryMember(membersCardData) || noMemberCard) {
            R.drawable.product_detail_recommend_title_ordernary_zh_ic
        } else {
            R.drawable.product_detail_recommend_title_excellent_zh_ic
        }
        return if (LanguageUtil.isEnglish()) {
            if (MemberUtils.isOrdinaryMember(membersCardData) || noMemberCard) {
                R.drawable.product_detail_recommend_title_ordernary_en_ic
            } else {
                R.drawable.product_detail_recommend_title_excellent_en_ic
            }
        } else icon
    }

    /**
     * Uses the same tier rule as getAnnounceIconRes, so the icon and background always match in
     * tier.
     */
    private fun updateBackground() {
        if (MemberUtils.isOrdinaryMember(membersCardData) || noMemberCard) {
            backgroundView
                .setBackgroundResource(R.drawable.product_detail_buyer_recommend_ordernary_bg)
        } else {
            backgroundView
                .setBackgroundResource(R.drawable.product_detail_buyer_recommend_excellent_bg)
        }
    }
}
