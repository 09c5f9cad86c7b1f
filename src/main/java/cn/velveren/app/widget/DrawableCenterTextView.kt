/*
 * Centers a left compound drawable and its text as one block inside the view by shifting the
 * canvas before the normal text drawing.
 */
package cn.velveren.app.widget

import android.content.Context
import android.graphics.Canvas
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

//left  只支持独立的图标
class DrawableCenterTextView : AppCompatTextView {

    /**
     * LEFT is ORed into the gravity so the content is laid out from the left edge before onDraw
     * shifts it.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        gravity = gravity.or(Gravity.LEFT)
    }
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs,0)
    constructor(context: Context) : this(context, null)

    override fun onDraw(canvas: Canvas?) {
        //drawable[0]代表left，drawable[1]代表top，drawable[2]代表right，drawable[3]代表bottom
        val drawable = compoundDrawables[0]//这里是图标和文字的左右布局，所以取第一个
        if (drawable != null) {
            //获取文字长度（文字长度要加上drawablePadding的距离）
            var text: CharSequence? = text
            // The hint is measured when the text is empty, so an empty field showing a hint is
            // centered too.
            if (TextUtils.isEmpty(text)) {//获取hint的宽度
                text = hint
            }
            val textWidth =
                if (TextUtils.isEmpty(text)) 0f else paint.measureText(text.toString()).toFloat()
            //获取图标的长度
            val drawableWidth = drawable.intrinsicWidth
            //获取左侧的 compound padding
            val paddingLeft = compoundPaddingLeft
            //计算Drawable和文字的总长度
            val width = textWidth + drawableWidth + paddingLeft
            //计算左边要偏移的距离，自身的宽度-总宽度，然后除以2，结果就是要偏移的距离
            val x = (measuredWidth - width) / 2
            // Worked example: measuredWidth 300, text width 100, intrinsic width 24 and
            // compoundPaddingLeft 40 give a width of 164 and an x of 68. When the content is as
            // wide as the view or wider, x is not positive and no shift happens.
            if (x > 0) {
                // 使给定坐标作为画布的原点
                canvas?.translate(x, 0f)
            }
        }
        super.onDraw(canvas)
    }

}
