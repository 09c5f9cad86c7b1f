/*
 * Builds a white title bar by inflating the category title layout into this FrameLayout, then
 * fills its title row with a title TextView at index 0 and an icon view at index 1. It also wires
 * the back button and sets the title from the TitleBar styleable. The right-hand container gets
 * image views and a cart icon with a red count badge added at run time. Fields keep the most
 * recently created title, icon, image, cart layout and badge views, so later setters act on those
 * references. setCarNumber and cartNumber only see a badge after addRightIcon has created one.
 */
package cn.velveren.app.category.views

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import cn.velveren.app.R
import cn.velveren.app.ResourceIds

import com.tencent.srmsdk.ext.click
import com.tencent.srmsdk.ext.invisible
import com.tencent.srmsdk.ext.visible
import com.tencent.srmsdk.logutil.LogUtil
import com.tencent.srmsdk.utils.DisplayUtil
import com.tencent.srmsdk.utils.TouchScopeCompact

/**
 * 分类页标题栏
 */
class CategoryTitleBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * Public and mutable, but only the view held when init runs is placed in the title row;
     * assigning a new view later does not add it to the layout.
     */
    var centerIconView: View =
        ImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER_INSIDE
            val iconParams = LinearLayout.LayoutParams(DisplayUtil.dpToPx(11), DisplayUtil.dpToPx(9))
            layoutParams = iconParams
        }

    private var centerTxtView: View = TextView(context).apply {
        setTextColor(Color.parseColor("#000000"))
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f)
        gravity = Gravity.CENTER
        setSingleLine()
        ellipsize = TextUtils.TruncateAt.END
        compoundDrawablePadding = DisplayUtil.dpToPx(3)
    }

    init {
        // Attaching to this with attachToRoot true makes the inflated views children of the bar,
        // so the findViewById lookups below resolve against them.
        val newTitleBar = LayoutInflater.from(context).inflate(R.layout.category_title_bar, this, true)

        newTitleBar.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        newTitleBar.setBackgroundColor(Color.WHITE)
        setBackgroundColor(Color.WHITE)

        // Enlarges the back button's tap area by 32dp; the default click finishes the host only
        // when the context is an Activity.
        TouchScopeCompact.expandTouchAreaDp(findViewById<AppCompatImageView>(ResourceIds.ViewIds.back), 32f)
        findViewById<AppCompatImageView>(ResourceIds.ViewIds.back).setOnClickListener {
            (context as? Activity)?.finish()
        }

        // Order matters: addTitleView clears the title row first, so the icon must be added after
        // it or it would be removed.
        addTitleView(centerTxtView)
        addCenterIconView(centerIconView)

        // With attrs present, the styleable's index-1 string becomes the title, and an empty
        // string if it is absent; setTitle then also calls visible() on the icon.
        attrs?.let { attrSet ->
            val typedArray = context.obtainStyledAttributes(attrSet, ResourceIds.Styleable.TitleBar)
            setTitle(typedArray.getString(1) ?: "")
            typedArray.recycle()
        }
    }
    /**
     * A WRAP_CONTENT height is replaced by an exact spec from title_bar_height, so the bar gets a
     * fixed height instead of wrapping its children; other heights pass through unchanged.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var heightMeasureSpec = heightMeasureSpec
        if (layoutParams.height == LayoutParams.WRAP_CONTENT) {
            heightMeasureSpec =
                MeasureSpec.makeMeasureSpec(
                    context.resources.getDimensionPixelSize(R.dimen.title_bar_height),
                    MeasureSpec.EXACTLY
                )
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * Replaces the default finish-on-click listener set in init.
     */
    fun setBackClickListener(listener: () -> Unit) {
        findViewById<AppCompatImageView>(ResourceIds.ViewIds.back).setOnClickListener {
            listener.invoke()
        }
    }
    /**
     * Add title centerTxtView.
     */
    private fun addTitleView(titleContent: View, layoutParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)) {
        // Empties the title row, then inserts the given view at index 0 with centred gravity and
        // stores it as the title view used by the other setters.
        layoutParams.gravity = Gravity.CENTER
        centerTxtView = titleContent
        findViewById<LinearLayout>(ResourceIds.ViewIds.titleLayout).removeAllViews()
        findViewById<LinearLayout>(ResourceIds.ViewIds.titleLayout).gravity = Gravity.CENTER
        findViewById<LinearLayout>(ResourceIds.ViewIds.titleLayout).addView(titleContent, 0, layoutParams)
    }

    /**
     * Both casts assume the title and icon already have LinearLayout params, which holds once init
     * has added them to the title row. The call also sets the title's left margin to 6dp and the
     * icon's to 5dp.
     */
    fun setTitleGravity(gravity:Int) {
        findViewById<LinearLayout>(ResourceIds.ViewIds.titleLayout).gravity = gravity
        val textParams = (centerTxtView.layoutParams as LinearLayout.LayoutParams).also {  it.gravity = gravity}
        textParams.leftMargin = DisplayUtil.dpToPx(6)
        centerTxtView.layoutParams = textParams

        val iconParams = (centerIconView.layoutParams as LinearLayout.LayoutParams).also { it.leftMargin = DisplayUtil.dpToPx(5) }
        iconParams.gravity = gravity
        centerIconView.layoutParams = iconParams
    }

    /**
     * Add icon after centerTxtView.
     */
    private fun addCenterIconView(iconContent: View, layoutParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(DisplayUtil.dpToPx(11), DisplayUtil.dpToPx(9))) {
        // Sets a 3dp left margin to separate the icon from the title, inserts it at index 1, and
        // starts it hidden through setCenterIcon(-1).
        layoutParams.setMargins(DisplayUtil.dpToPx(3), 0, 0, 0)
        layoutParams.gravity = Gravity.CENTER
        findViewById<LinearLayout>(ResourceIds.ViewIds.titleLayout).addView(iconContent, 1, layoutParams)
        setCenterIcon(-1)
    }




    /**
     * -1 means no icon: the view is set to GONE. Any other value shows the view and uses the
     * resource as its background, not as an image source.
     */
    fun setCenterIcon(resId: Int) {
        when {
            resId == -1 -> {
                centerIconView.visibility = View.GONE
            }



            else -> {
                centerIconView.visibility = View.VISIBLE
                centerIconView.setBackgroundResource(resId)
            }
        }
    }


    /**
     * Has an effect only while the title view is a TextView; otherwise the safe cast makes it a
     * no-op.
     */
    fun setCenterTxt(resId: Int) {
        (centerTxtView as? TextView)?.setText(resId)
    }


    fun setTitleClickListener(onClick: () -> Unit) {
        centerTxtView.click {
            onClick.invoke()
        }
    }

    /**
     * The final rotation is 180 when expanded and 0 otherwise, so the -90 set first does not carry
     * over. The arrow-down drawable is applied on every call.
     */
    fun setArrowExpanded(expanded: Boolean) {
        centerIconView.apply {
            rotation = -90f
            setBackgroundResource(R.drawable.ic_category_arrow_down)
            rotation = if (expanded) 180f else 0f
        }
    }

    /**
     * disableArrow also disables the title TextView and makes the icon invisible, so it keeps its
     * space. With false, the title is enabled and the icon is made visible.
     */
    fun setTitle(string: String, disableArrow: Boolean = false) {
        (centerTxtView as? TextView)?.text = string
        (centerTxtView as? TextView)?.isEnabled = !disableArrow
        if (disableArrow) centerIconView.invisible() else centerIconView.visible()
    }

    val centerTxt: TextView?
        get() = centerTxtView as? TextView

    val backIv: AppCompatImageView get() = findViewById(ResourceIds.ViewIds.back)

    /**
     * Holds only the image added by the latest addLeftImage call.
     */
    var rightChildView: View? = null
      private set

    /**
     * 在标题栏左边添加一个视图
     *
     * @param viewWidth 视图宽度
     * @param viewHeight 视图高度
     * @param res 图标
     * @param onClick 右侧图标点击事件监听
     * @param leftMargin 视图左边距（px）
     * @param rightMargin 视图右边距（px）
     */
    fun addLeftImage(viewWidth: Int = 20, viewHeight: Int = 20, res: Any, onClick: () -> Unit, leftMargin: Int = DisplayUtil.dpToPx(10), rightMargin: Int = DisplayUtil.dpToPx(10)) {
        // Images go into the rightLayout container, which is made visible. Width and height are dp
        // values converted here, while the margins are already in pixels.
        val container = findViewById<LinearLayout>(ResourceIds.ViewIds.rightLayout)
        container?.apply {
            visibility = View.VISIBLE
        }
        container.apply {
            rightChildView = AppCompatImageView(context).apply {
                when (res) {
                    is Int -> {
                        setImageResource(res)
                    }
                    is Drawable -> {
                        setImageDrawable(res)
                    }
                    is Bitmap -> {
                        setImageBitmap(res)
                    }
                    else -> {
                        // An unsupported res type is only logged; the image view is still created
                        // and added with no picture.
                        LogUtil.e("Illigal resource used!!!")
                    }
                }
                visibility = View.VISIBLE

                setOnClickListener {
                    onClick.invoke()
                }
                scaleType = ImageView.ScaleType.CENTER_INSIDE
                val params = LinearLayout.LayoutParams(DisplayUtil.dpToPx(viewWidth), DisplayUtil.dpToPx(viewHeight)).apply {
                    this.leftMargin = leftMargin
                    this.rightMargin = rightMargin
                }
                layoutParams = params
                // Each image gets a 32dp expanded tap area, the same as the back button.
                TouchScopeCompact.expandTouchAreaDp(this, 32f)
            }

            addView(rightChildView)
        }
    }

    /**
     * Removes every child of rightLayout, cart layouts included, but leaves rightChildView,
     * rightCartLayout and cartView pointing at the detached views. Any Throwable is logged and
     * swallowed.
     */
    fun clearLeftViews() {
        try {
            findViewById<LinearLayout>(ResourceIds.ViewIds.rightLayout)?.removeAllViews()
        } catch (t: Throwable) {
            Log.e("tryCatch", t.toString())
            LogUtil.e(t)
        }
    }
    var rightCartLayout: RelativeLayout? = null
        private set

    private var cartView: TextView? = null
    /**
     * Reads the count back from the badge text: "99+" loses its suffix and gives 99, non-numeric
     * text gives 0, and no badge or empty text also gives 0.
     */
    val cartNumber: Int
        get() = if (TextUtils.isEmpty(cartView?.text)) {
                0
            } else {
                cartView?.text.toString().removeSuffix("+").toIntOrNull() ?: 0
            }

    /**
     * Int input: 0 or less hides the badge as INVISIBLE, 1 to 99 shows the number, and anything
     * above is capped (150 shows "99+"). String input sets the text without changing visibility,
     * so a badge still GONE stays hidden. Other types are ignored.
     */
    fun setCarNumber(number: Any) {
        when (number) {
            is String -> {
                if (number.isEmpty()) {
                    cartView?.run { visibility = INVISIBLE }
                } else {
                    cartView?.text = number
                }
            }

            is Int -> {
                if (number <= 0) {
                    cartView?.run { visibility = INVISIBLE }
                } else {
                    cartView?.run { visibility = VISIBLE }
                    if (number > 99) {
                        cartView?.text = "99+"
                    } else {
                        cartView?.text = "$number"
                    }
                }
            }
        }
    }

    /**
     * 在标题栏右边添加一个可点击的布局
     * @param viewWidth 视图宽度
     * @param viewHeight 视图高度
     * @param drawableResId 图标
     * @param onClick 右侧图标点击事件监听
     * @param haveCart 容器不可见时是否将其显示
     */
    fun addRightIcon(viewWidth: Int = 20, viewHeight: Int = 20, drawableResId: Int, onClick: () -> Unit, haveCart: Boolean = false) {

        // A generated id lets the badge be positioned RIGHT_OF the icon inside the RelativeLayout.
        val iv = AppCompatImageView(context).apply {
            setImageResource(drawableResId)
            visibility = View.VISIBLE

            setOnClickListener {
                onClick.invoke()
            }
            scaleType = ImageView.ScaleType.CENTER_INSIDE
            val params = RelativeLayout.LayoutParams(DisplayUtil.dpToPx(viewWidth), DisplayUtil.dpToPx(viewHeight)).apply {
                addRule(RelativeLayout.CENTER_IN_PARENT)
            }
            layoutParams = params
            id = View.generateViewId()
        }

        // Each call creates a new badge and replaces cartView, so only the latest cart icon's
        // count can be set or read. The badge starts GONE.
        cartView = TextView(context).apply {
            setTextColor(Color.WHITE)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
            gravity = Gravity.CENTER
            setSingleLine()
            ellipsize = TextUtils.TruncateAt.END
            setBackgroundResource(R.drawable.common_red_circle_bg)
            setPadding(DisplayUtil.dpToPx(2), 0, DisplayUtil.dpToPx(2), 0)
            val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT).apply {
                setMargins(0, DisplayUtil.dpToPx(8), 0, 0)
                addRule(RelativeLayout.RIGHT_OF, iv.id)
            }
            layoutParams = params
            visibility = View.GONE
        }

        val rl = RelativeLayout(context).apply {
            val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT).apply {
                rightMargin = DisplayUtil.dpToPx(6)
            }
            layoutParams = params

        }
        rl.addView(iv)
        rl.addView(cartView)
        rightCartLayout = rl

        val container = (findViewById<LinearLayout>(ResourceIds.ViewIds.rightLayout))
        // The container is made visible only when haveCart is true; otherwise the cart is added to
        // rightLayout at whatever visibility it already has.
        if (haveCart && container.visibility != View.VISIBLE) {
            container.visibility = View.VISIBLE
        }

        container.addView(rightCartLayout)

        // Once rightLayout has two or more children, the title gets 35dp of left padding.
        if ((findViewById<LinearLayout>(ResourceIds.ViewIds.rightLayout).childCount) >= 2) {

            centerTxtView.setPadding(DisplayUtil.dpToPx(35), 0, 0, 0)
        }
    }

}
