/*
 * Draws a two-part tag: a horizontal LinearLayout with a white rounded border holding a title text
 * view and a content text view side by side. The init block reads colours, pixel sizes, padding,
 * corner radius and both texts from the SaveMoneyTagView styleable, then builds the children
 * through initViews and addChildren. Each part gets its own GradientDrawable from getRoundRectBg,
 * with corners chosen so the pieces fit the outer shape. setTitle and setContent update the texts
 * later and hide the whole view when given blank text.
 */
package com.tencent.srm.tagview

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.tencent.srmsdk.logutil.LogUtil
import com.tencent.srmsdk.utils.DisplayUtil

/**
 * 省钱标签：左侧标题、右侧内容
 */
class SaveMoneyTagView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Built in initViews; they stay null if reading attributes throws, and then setTitle and
     * setContent ignore non-blank text.
     */
    private var vTitle: AppCompatTextView? = null
    private var vContent: AppCompatTextView? = null
    /**
     * One shared instance for both children: wrap width, full height.
     */
    private val childLayoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)

    /**
     * Corner radius in pixels; replaced by the stag_round_corner attribute, which also defaults to
     * 4dp.
     */
    private var mRoundCorner = DisplayUtil.dpToPx(4f)
    /**
     * Outer padding matching the 0.6dp border stroke, so the children sit inside the drawn border.
     */
    private val mWidthPoint6 = DisplayUtil.dpToPx(0.6f).toInt()

    /**
     * Initial texts from attributes, used only when the children are created; the setters do not
     * update these fields.
     */
    private var mTitle: String
    private var mContent: String

    private var mTitleTextColor: Int = 0
    private var mTitleTextSize: Float = 0.toFloat()

    private var mContentTextColor: Int = 0
    private var mContentTextSize: Float = 0.toFloat()

    private var mTagPaddingLeft: Int = 0
    private var mTagPaddingRight: Int = 0
    private var mTagPaddingTop: Int = 0
    private var mTagPaddingBottom: Int = 0

    init {
        mTitle = ""
        mContent = ""
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        setPadding(mWidthPoint6, mWidthPoint6, mWidthPoint6, mWidthPoint6)
        var typedArray: TypedArray? = null
        try {
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.SaveMoneyTagView)

            mTitleTextColor = typedArray.getColor(R.styleable.SaveMoneyTagView_stag_title_text_color, ContextCompat.getColor(context, R.color.color_685530))
            // Sizes are read as pixels, with 11dp and 12dp defaults, and applied with
            // COMPLEX_UNIT_PX in createAppTextView so they are not scaled a second time.
            mTitleTextSize = typedArray.getDimension(R.styleable.SaveMoneyTagView_stag_title_text_size, DisplayUtil.dpToPx(11).toFloat())
            mRoundCorner = typedArray.getDimension(R.styleable.SaveMoneyTagView_stag_round_corner, DisplayUtil.dpToPx(4).toFloat())

            mContentTextColor = typedArray.getColor(R.styleable.SaveMoneyTagView_stag_content_text_color, ContextCompat.getColor(context, R.color.color_685530))
            mContentTextSize = typedArray.getDimension(R.styleable.SaveMoneyTagView_stag_content_text_size, DisplayUtil.dpToPx(12).toFloat())

            mTagPaddingLeft = typedArray.getDimensionPixelSize(R.styleable.SaveMoneyTagView_stag_padding_left, DisplayUtil.dpToPx(4))
            mTagPaddingRight = typedArray.getDimensionPixelSize(R.styleable.SaveMoneyTagView_stag_padding_right, DisplayUtil.dpToPx(4))
            mTagPaddingTop = typedArray.getDimensionPixelSize(R.styleable.SaveMoneyTagView_stag_padding_top, 0)
            mTagPaddingBottom = typedArray.getDimensionPixelSize(R.styleable.SaveMoneyTagView_stag_padding_bottom, 0)

            // A missing string attribute becomes an empty string rather than null.
            mTitle = typedArray.getString(R.styleable.SaveMoneyTagView_stag_textTitle) ?: ""
            mContent = typedArray.getString(R.styleable.SaveMoneyTagView_stag_textContent) ?: ""
            // Runs inside the try, so a failure here is logged instead of breaking inflation; the
            // finally block recycles the TypedArray either way.
            initViews()
        } catch (t: Throwable) {
            LogUtil.e(t)
        } finally {
            typedArray?.recycle()
        }
    }

    private fun initViews() {
        //根容器背景
        background = getRoundRectBg(floatArrayOf(0f, 0f, mRoundCorner, mRoundCorner, mRoundCorner, mRoundCorner, mRoundCorner, mRoundCorner), Color.WHITE, DisplayUtil.dpToPx(0.6f), ContextCompat.getColor(context, R.color.color_F4EC74))
        addChildren()
    }

    private fun addChildren() {
        //标题
        vTitle = createAppTextView(mTitle, mTitleTextSize, mTitleTextColor,
            getRoundRectBg(floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, mRoundCorner, mRoundCorner), ContextCompat.getColor(context, R.color.color_FFFDE2), DisplayUtil.dpToPx(0f), ContextCompat.getColor(context, R.color.color_F4EC74))
        )
        addView(vTitle, childLayoutParams)

        //内容
        vContent = createAppTextView(mContent, mContentTextSize, mContentTextColor,
            getRoundRectBg(floatArrayOf(0f, 0f, mRoundCorner, mRoundCorner, mRoundCorner, mRoundCorner, 0f, 0f), ContextCompat.getColor(context, R.color.color_FDED40), DisplayUtil.dpToPx(0f), ContextCompat.getColor(context, R.color.color_F4EC74))
        )
        addView(vContent, childLayoutParams)
    }

    private fun createAppTextView(text: String, textSize: Float, textColor: Int, roundRectBg: GradientDrawable): AppCompatTextView {
        val textView = AppCompatTextView(context)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        textView.setTextColor(textColor)
        textView.background = roundRectBg
        // Title and content share the same inner padding, taken from the stag_padding attributes.
        textView.setPadding(mTagPaddingLeft, mTagPaddingTop, mTagPaddingRight, mTagPaddingBottom)
        textView.layoutParams = childLayoutParams
        textView.text = text
        return textView
    }


    /**
     * 创建一个圆角矩形GradientDrawable
     */
    private fun getRoundRectBg(rids: FloatArray, color: Int = 0, strokeWidth: Float = DisplayUtil.dpToPx(0f), strokeColor: Int = 0): GradientDrawable {
        // The stroke width is truncated to whole pixels, so 0.6dp at density 2 (1.2px) or density
        // 3 (1.8px) becomes a 1px border.
        val gd = GradientDrawable()
        gd.setColor(color)
        gd.cornerRadii = rids
        gd.setStroke(strokeWidth.toInt(), strokeColor)
        return gd
    }

    /**
     * A null or blank title hides the whole tag, not only the title. Non-blank text shows the tag
     * again only if the title view exists. Example: setTitle("A") and then setContent(" ") leaves
     * the tag GONE.
     */
    fun setTitle(title: CharSequence?) {
        if (title == null || title.isBlank()) {
            visibility = View.GONE
        } else {
            if (vTitle != null) {
                visibility = View.VISIBLE
                vTitle?.text = title
            }
        }
    }

    /**
     * Same rule for the content; either setter can hide the tag, so both need non-blank text for
     * it to stay visible.
     */
    fun setContent(content: CharSequence?) {
        if (content == null || content.isBlank()) {
            visibility = GONE
        } else {
            if (vContent != null) {
                visibility = View.VISIBLE
                vContent?.text = content
            }
        }
    }
}
