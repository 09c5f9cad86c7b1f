/*
 * Title bar that inflates a fixed layout into a FrameLayout, with a back button, a replaceable
 * center view, up to two right icons, a count badge, text action buttons and a bottom line. The
 * center view starts as a bold single-line TextView, and the text setters reach it only while it
 * is still a TextView. The right-side setters and hiders call updateMargins, which widens the
 * center container's side margins only when both right areas are visible. XML attributes are
 * applied after the default center view is attached, so a title attribute lands on that default
 * TextView.
 */
package cn.velveren.app.view

import android.app.Activity
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.chat.utils.DensityUtil
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srmsdk.utils.DisplayUtil
import com.tencent.srmsdk.utils.TouchScopeCompact

/**
 * 自定义封装的标题栏
 * 继承自FrameLayout
 * 支持居中View，可传递自定义文字或视图
 */
class TitleBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Current center child, replaced by setCenterView; the text setters and getCenterTxt cast it
     * to TextView and silently do nothing or return null when it is not one.
     */
    private var centerView: View

    init {
        // 初始化一个默认显示文本的居中视图，并进行常用样式处理
        centerView = TextView(context).apply {
            this.setTextColor(Color.parseColor("#000000"))
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f)
            this.gravity = Gravity.CENTER
            // Boldness comes from the fake-bold paint flag rather than a bold typeface, and long
            // titles are cut to one line with an ending ellipsis.
            paint.isFakeBoldText = true
            isSingleLine = true
            ellipsize = TextUtils.TruncateAt.END
        }

        // 加载自定义标题栏布局
        LayoutInflater.from(context).inflate(R.layout.layout_title_bar, this@TitleBar, true)
            .layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // White is the default; when attrs are given, the block below overrides it with the
        // attribute's background color, which itself defaults to white.
        this.setBackgroundColor(Color.WHITE)

        // 扩大返回按钮的触控范围
        val backImg: AppCompatImageView = findViewById(ResourceIds.ViewIds.back)
        TouchScopeCompact.expandTouchAreaDp(backImg, 32f)
        // 默认点击返回时关闭当前Activity
        findViewById<AppCompatImageView>(ResourceIds.ViewIds.back)
            .setOnClickListener { v: View ->
                if (context is Activity) {
                    context.finish()
                }
            }

        // 将默认的居中视图添加到布局中
        setCenterView(centerView)

        // 解析自定义属性，并应用到视图
        attrs?.let {
            // Attributes are read by index into ResourceIds.Styleable.TitleBar: 1 is the title
            // text, 0 the line flag and 2 the background color, so these indices must follow that
            // array's order.
            val ta: TypedArray = context.obtainStyledAttributes(it, ResourceIds.Styleable.TitleBar)
            val centerText = ta.getString(1)
            val showLine = ta.getBoolean(0, false)
            val bgColor = ta.getColor(2, Color.WHITE)
            setBackgroundColor(bgColor)
            // The bottom line stays hidden unless the attribute is explicitly true.
            findViewById<View>(ResourceIds.ViewIds.line).visibility =
                if (showLine) View.VISIBLE else View.GONE
            // A missing title attribute becomes an empty string, which clears any text on the
            // default center view.
            setCenterTxt(centerText ?: "")
            // Recycling must come after every read from the TypedArray.
            ta.recycle()
        }
    }

    /**
     * Width is never altered, and explicit or match_parent heights pass the parent's spec through
     * unchanged.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 高度为wrap_content时使用固定的标题栏高度
        val height = if (layoutParams.height == LayoutParams.WRAP_CONTENT) {
            // EXACTLY makes the bar exactly title_bar_height tall, so the match_parent inflated
            // layout fills that fixed height.
            MeasureSpec.makeMeasureSpec(
                context.resources.getDimensionPixelSize(R.dimen.title_bar_height),
                MeasureSpec.EXACTLY
            )
        } else heightMeasureSpec
        super.onMeasure(widthMeasureSpec, height)
    }

    /**
     * 设置返回按钮的点击事件
     *
     * @param listener 点击返回按钮时的回调函数
     */
    fun setBackClickListener(listener: () -> Unit) {
        // This replaces the default finish-Activity handler, so the Activity is no longer closed
        // unless the listener closes it.
        findViewById<AppCompatImageView>(ResourceIds.ViewIds.back)
            .setOnClickListener { listener() }
    }

    /**
     * 设置居中的视图，可自定义视图布局参数
     *
     * @param view         要显示的居中视图
     * @param layoutParams 可选的视图布局参数
     */
    fun setCenterView(
        view: View, layoutParams: ViewGroup.LayoutParams = LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
    ) {
        // Storing the view first makes later setCenterTxt calls target it; a non-TextView turns
        // those calls into no-ops and makes getCenterTxt return null.
        centerView = view
        // Clearing first leaves exactly one child in the center container after the add.
        findViewById<FrameLayout>(ResourceIds.ViewIds.centerLayout).removeAllViews()
        findViewById<FrameLayout>(ResourceIds.ViewIds.centerLayout).addView(view, layoutParams)

    }

    /**
     * 设置居中文本内容 (资源ID方式)
     *
     * @param text 要显示的文本资源ID
     */
    fun setCenterTxt(text: Int) {
        (centerView as? TextView)?.setText(text)
    }

    /**
     * 设置居中文本内容 (字符串方式)
     *
     * @param string 要显示的文本字符串
     */
    fun setCenterTxt(string: String) {
        (centerView as? TextView)?.setText(string)
    }

    /**
     * 获取当前居中文本视图
     *
     * @return 当前的TextView实例，若不存在则返回null
     */
    fun getCenterTxt(): TextView? {
        return centerView as? TextView
    }

    fun getBackIv(): AppCompatImageView {
        return findViewById(ResourceIds.ViewIds.back)

    }

    fun getRightIv(): AppCompatImageView {
        return findViewById(ResourceIds.ViewIds.rightView)
    }

    /**
     * 设置右侧图标及其点击事件
     *
     * @param iconRes 图标资源ID
     * @param onClick 点击图标时的回调函数
     */
    fun setRightIcon(iconRes: Int, onClick: () -> Unit) {
        // 显示右侧图标
        findViewById<AppCompatImageView>(ResourceIds.ViewIds.rightView)?.visibility = View.VISIBLE
        // 设置右侧图标及其行为
        findViewById<AppCompatImageView>(ResourceIds.ViewIds.rightView)?.apply {
            setImageResource(iconRes)
            visibility = View.VISIBLE
            setOnClickListener { onClick() }
        }
        // Right-icon visibility has just changed, so the center margins are recomputed.
        updateMargins()
    }

    /**
     * 隐藏右侧图标
     */
    fun hideRightIcon() {
        findViewById<AppCompatImageView>(ResourceIds.ViewIds.rightView)?.visibility = View.GONE
        updateMargins()
    }

    /**
     * 获取第二右侧图标是否显示
     *
     * @return true, 如果第二右侧图标可见，false 否则
     */
   fun getRightSectionShown(): Boolean = (findViewById<AppCompatImageView?>(ResourceIds.ViewIds.rightSecondView)?.visibility == View.VISIBLE)
        && (findViewById<ConstraintLayout?>(ResourceIds.ViewIds.rightSecondLayout)?.visibility == View.VISIBLE)

    /**
     * 设置第二右侧图标及其点击事件
     *
     * @param iconRes 图标资源ID
     * @param onClick 点击图标时的回调函数
     */
    fun setSecondaryRightIcon(iconRes: Int, onClick: () -> Unit) {
        // Both the second-right container and its icon are made visible, because
        // getRightSectionShown requires both.
        findViewById<ConstraintLayout>(ResourceIds.ViewIds.rightSecondLayout)?.visibility = View.VISIBLE
        findViewById<AppCompatImageView>(ResourceIds.ViewIds.rightSecondView)?.apply {
            setImageResource(iconRes)
            visibility = View.VISIBLE
            setOnClickListener { onClick() }
        }
        updateMargins()
    }

    /**
     * 设置右侧角标数量
     *
     * @param count 角标数字，小于等于0时隐藏，大于99时显示资源中的文案
     */
    fun setRightNewCount(count: Int) {
        // Example: 0 or -3 hides the badge, 5 shows the text 5, and 100 shows the
        // common_message_count_plus string instead of the number.
        if (count <= 0) {
            findViewById<TextView>(ResourceIds.ViewIds.rightNewCount)?.visibility = View.GONE
        } else if (count > 99) {
            findViewById<TextView>(ResourceIds.ViewIds.rightNewCount)?.visibility = View.VISIBLE
            findViewById<TextView>(ResourceIds.ViewIds.rightNewCount)?.text = CodeUtil.getStringFromResource(R.string.common_message_count_plus)
        } else {
            findViewById<TextView>(ResourceIds.ViewIds.rightNewCount)?.visibility = View.VISIBLE
            findViewById<TextView>(ResourceIds.ViewIds.rightNewCount)?.text = count.toString()
        }
    }

    /**
     * 隐藏第二右侧图标
     */
    fun hideSecondaryRight() {
        // Only the container is hidden and the inner icon keeps its visibility;
        // getRightSectionShown still turns false through the container alone.
        findViewById<ConstraintLayout>(ResourceIds.ViewIds.rightSecondLayout)?.visibility = View.GONE
        updateMargins()
    }

    /**
     * 添加文本操作按钮
     *
     * @param txt   按钮显示的文本
     * @param onClick 点击按钮时的回调函数
     */
    fun addTextAction(txt: String, onClick: (TextView) -> Unit): TextView {
        // 隐藏右侧图标
        findViewById<AppCompatImageView>(ResourceIds.ViewIds.rightView)?.visibility = View.GONE
        // With both right areas hidden, updateMargins falls back to the 52dp default margins.
        findViewById<ConstraintLayout>(ResourceIds.ViewIds.rightSecondLayout)?.visibility = View.GONE
        updateMargins()
        // 创建并添加文本操作按钮
        val textView = TextView(context).apply {
            setText(txt)
            setTextColor(Color.parseColor("#4F5356"))
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
            gravity = Gravity.CENTER
            isSingleLine = true
            ellipsize = TextUtils.TruncateAt.END
            // The 20dp right padding is the only spacing between the text and the bar's right
            // edge.
            setPadding(0, 0, DensityUtil.dpToPx(20f), 0)
            setOnClickListener { onClick(this) }
        }

        // The button is added to the TitleBar itself, not to the inflated layout, right-aligned
        // and full height. Each call adds another TextView without removing earlier ones, and the
        // right icons come back only through their own setters.
        addView(textView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT).apply {
            gravity = Gravity.RIGHT
        })
        return textView
    }

    /**
     * 添加彩色文本操作按钮
     *
     * @param txt   按钮显示的文本
     * @param color 按钮字体颜色
     * @param onClick 点击按钮时的回调函数
     */
    fun addColoredTextAction(
        txt: String, @ColorRes color: Int, onClick: (TextView) -> Unit
    ): TextView {
        // 隐藏右侧图标
        findViewById<AppCompatImageView>(ResourceIds.ViewIds.rightView)?.visibility = View.GONE
        findViewById<ConstraintLayout>(ResourceIds.ViewIds.rightSecondLayout)?.visibility = View.GONE
        updateMargins()
        // 创建并添加文本操作按钮
        val textView = TextView(context).apply {
            setText(txt)
            // The color is a resource ID resolved through CodeUtil, unlike the fixed hex color
            // used in addTextAction.
            setTextColor(CodeUtil.getColorFromResource(color))
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
            gravity = Gravity.CENTER
            isSingleLine = true
            ellipsize = TextUtils.TruncateAt.END
            setPadding(0, 0, DensityUtil.dpToPx(20f), 0)
            setOnClickListener { onClick(this) }
        }

        // Placement matches addTextAction: a right-aligned child of the TitleBar that stacks with
        // any earlier actions.
        addView(textView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT).apply {
            gravity = Gravity.RIGHT
        })
        return textView
    }

    /**
     * 设置是否显示底部分隔线
     *
     * @param show true 为显示分隔线，false 为隐藏
     */
    fun setShowLine(show: Boolean) {
        // This targets the same line view as the XML line attribute and overrides whatever that
        // attribute set.
        findViewById<View>(ResourceIds.ViewIds.line)?.visibility = if (show) VISIBLE else GONE
    }

    /**
     * 设置标题栏背景颜色
     *
     * @param color 背景颜色值
     */
    fun setTitleBackgroundColor(@ColorInt color: Int) {
        setBackgroundColor(color)
    }

    /**
     * 设置是否隐藏返回按钮
     *
     * @param hide true 隐藏返回按钮，false 显示返回按钮
     */
    fun setHideBack(hide: Boolean) {
        // Hiding only changes visibility; the click handler stays attached and works again once
        // the button is shown.
        findViewById<AppCompatImageView>(ResourceIds.ViewIds.back)?.visibility = if (hide) GONE else VISIBLE
    }

    /**
     * 根据右侧图标的显示状态更新居中容器的左右边距
     */
    private fun updateMargins() {
        // 获取居中布局容器并动态调整边距
        val layoutParams = findViewById<FrameLayout>(ResourceIds.ViewIds.centerLayout)?.layoutParams
        // Margins are adjusted only when the center container's params are ConstraintLayout
        // params; otherwise this method changes nothing.
        if (layoutParams is ConstraintLayout.LayoutParams) {
            // A missing view counts as not visible, because the null-safe comparison yields false.
            val hasRight =
                findViewById<AppCompatImageView>(ResourceIds.ViewIds.rightView)?.visibility == View.VISIBLE
            val hasSecondRight = findViewById<ConstraintLayout>(ResourceIds.ViewIds.rightSecondLayout)?.visibility == View.VISIBLE

            // Both right areas visible gives 104dp on each side, while one or none gives 52dp.
            // Equal left and right margins keep the center content centered within the bar.
            when {
                hasRight && hasSecondRight -> {
                    // 两个右侧区域都显示时的边距设置
                    layoutParams.leftMargin = DisplayUtil.dpToPx(104)
                    layoutParams.rightMargin = DisplayUtil.dpToPx(104)
                }

                else -> {
                    // 默认边距设置
                    layoutParams.leftMargin = DisplayUtil.dpToPx(52)
                    layoutParams.rightMargin = DisplayUtil.dpToPx(52)
                }
            }
        }
    }
}
