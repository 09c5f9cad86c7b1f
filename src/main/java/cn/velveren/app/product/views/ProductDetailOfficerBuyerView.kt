/*
 * Builds a row with a round 54dp avatar at the left, a name above an up-to-two-line bold
 * description, and a thin divider along the bottom edge. The background drawable is chosen by the
 * app language. bind fills the texts and avatar and shows the row when user info is present, and
 * hides the whole row when it is absent.
 */
package cn.velveren.app.product.views

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import cn.velveren.app.R
import cn.velveren.app.base.image.AsyncImageView
import cn.velveren.app.product.model.ContentData
import cn.velveren.app.product.model.RecommendUserInfo
import cn.velveren.app.utils.LanguageUtil
import com.facebook.drawee.drawable.ScalingUtils
import com.tencent.srmsdk.ext.gone
import com.tencent.srmsdk.ext.visible
import com.tencent.srmsdk.utils.DisplayUtil

class ProductDetailOfficerBuyerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {
    private val avatarView = AsyncImageView(context)
    /**
     * Declared without an initializer and assigned in init; it must be created before its layout
     * params reference the avatar's id.
     */
    private val infoLayout: LinearLayout
    private val nameView = TextView(context)
    private val descView = TextView(context)
    private val divider = View(context)

    init {
        // The avatar is 54dp square and starts 45dp from the top, so the row's height comes mostly
        // from this margin plus the 114dp minimum height.
        avatarView.layoutParams = LayoutParams(DisplayUtil.dpToPx(54), DisplayUtil.dpToPx(54)).apply {
            startToStart = LayoutParams.PARENT_ID; topToTop = LayoutParams.PARENT_ID; setMargins(0, DisplayUtil.dpToPx(45), 0, 0)
        }
        avatarView.id = View.generateViewId()
        // The default header drawable shows until the URL loads, and also when bind passes an
        // empty URL.
        ContextCompat.getDrawable(context, R.drawable.mine_default_header)?.let { avatarView.setPlaceholderImage(it) }
        avatarView.setDefaultImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
        avatarView.setRoundCorner(DisplayUtil.dpToPx(50f))

        nameView.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            setMargins(DisplayUtil.dpToPx(10), 0, 0, 0)
        }
        nameView.apply {
            gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
            setTextColor(ContextCompat.getColor(context, R.color.color_222427))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            id = View.generateViewId()
        }


        descView.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            setMargins(DisplayUtil.dpToPx(10), DisplayUtil.dpToPx(3), 0, 0)
        }
        descView.apply {
            gravity = Gravity.LEFT
            typeface = Typeface.DEFAULT_BOLD
            setTextColor(ContextCompat.getColor(context, R.color.color_222427))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            // The description may wrap to two lines before being cut with an ellipsis, while the
            // name stays on one line.
            maxLines = 2
            ellipsize = TextUtils.TruncateAt.END
            id = View.generateViewId()
        }


        // The divider is 0.5dp converted to whole pixels, spans the width inside 16dp side
        // margins, and is pinned to the bottom.
        divider.layoutParams = LayoutParams(LayoutParams.MATCH_CONSTRAINT, DisplayUtil.dpToPx(0.5f).toInt()).apply {
            startToStart = LayoutParams.PARENT_ID; endToEnd = LayoutParams.PARENT_ID; bottomToBottom = LayoutParams.PARENT_ID
            setMargins(DisplayUtil.dpToPx(16), 0, DisplayUtil.dpToPx(16), 0)
        }
        divider.setBackgroundColor(Color.parseColor("#DCE0E4"))
        divider.id = View.generateViewId()

        infoLayout = LinearLayout(context)
        infoLayout.orientation = LinearLayout.VERTICAL
        infoLayout.gravity = Gravity.CENTER_VERTICAL
        // The text column runs from the avatar's end to the parent's end and is centered
        // vertically on the avatar, so a two-line description grows around the avatar's middle.
        infoLayout.layoutParams = LayoutParams(LayoutParams.MATCH_CONSTRAINT, LayoutParams.WRAP_CONTENT).apply {
            startToEnd = avatarView.id; endToEnd = LayoutParams.PARENT_ID; topToTop = avatarView.id; bottomToBottom = avatarView.id
        }
        infoLayout.addView(nameView);infoLayout.addView(descView)

        minHeight = DisplayUtil.dpToPx(114)
        // Horizontal padding also applies to the avatar's PARENT_ID constraints, so its left edge
        // sits 16dp in.
        setPadding(DisplayUtil.dpToPx(16), 0, DisplayUtil.dpToPx(12), 0)

        setBackgroundColor(ContextCompat.getColor(context, android.R.color.white))
        // The Chinese and non-Chinese variants are separate drawables, picked once at
        // construction.
        setBackgroundResource(if (LanguageUtil.isChinese()) R.drawable.product_detail_recommend_officer_zh_bg else R.drawable.product_detail_recommend_officer_en_bg)
        addView(avatarView);addView(infoLayout);addView(divider)
    }

    /**
     * apply returns the non-null info, so gone() runs only when info is null. A null data leaves
     * the description empty, and a null headImg sets an empty URL.
     */
    fun bind(data: ContentData?, info: RecommendUserInfo?) {
        info?.apply {
            visible()
            nameView.text = info.recUserName
            descView.text = data?.getContentDataStr()
            avatarView.setUrl(info.headImg.orEmpty())
        } ?: gone()
    }
}
