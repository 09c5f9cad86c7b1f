/*
 * Draws a blurred, offset shadow behind its children. It renders a rounded rectangle with a shadow
 * layer into a bitmap the size of the view and uses that bitmap as the background. Padding
 * reserves room for the blur and offset. onSizeChanged redraws the bitmap whenever there is no
 * background yet or invalidateOnSizeChanged is true.
 */
package cn.velveren.app.home.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.widget.FrameLayout
import cn.velveren.app.ResourceIds
import kotlin.math.abs

/**
 * 带阴影布局
 */
class ShadowLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet?,
                   defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private var needsInvalidate = false
    private var invalidateOnSizeChanged = true

    private var cornerRadius = 0f
    private var shadowBlur = 0f
    private var shadowDx = 0f
    private var shadowDy = 0f
    private var shadowColor = 0

    init {
        // Attributes are read by index in the ShadowLayout styleable. The defaults 6, 10, 0 and 2
        // are pixel values, not dp, and the color defaults to black.
        val a = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.ShadowLayout)
        try {
            cornerRadius = a.getDimension(0, 6F)
            shadowBlur = a.getDimension(4, 10F)
            shadowDx = a.getDimension(1, 0F)
            shadowDy = a.getDimension(2, 2F)
            shadowColor = a.getColor(3, Color.BLACK)
        } finally {
            a.recycle()
        }

        // With the defaults, blur 10 and dy 2 give padding of 10 left and right and 12 top and
        // bottom, keeping children inside the shadow area.
        val paddingX = (shadowBlur + abs(shadowDx)).toInt()
        val paddingY = (shadowBlur + abs(shadowDy)).toInt()
        setPadding(paddingX, paddingY, paddingX, paddingY)

    }

    /**
     * Returning 0 stops the shadow bitmap background from setting a minimum size for the next
     * measure.
     */
    override fun getSuggestedMinimumHeight(): Int {
        return 0
    }

    override fun getSuggestedMinimumWidth(): Int {
        return 0
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w > 0 && h > 0 && (background == null || invalidateOnSizeChanged || needsInvalidate)) {
            needsInvalidate = false
            drawShadow(w, h)
        }
    }

    private fun drawShadow(width: Int, height: Int) {
        background = BitmapDrawable(
            resources,
            createShadowBitmap(
                width,
                height,
                cornerRadius,
                shadowBlur,
                shadowDx,
                shadowDy,
                shadowColor
            )
        )
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (needsInvalidate) {
            needsInvalidate = false
            drawShadow(right - left, bottom - top)
        }
    }

    /**
     * With false, once a background exists, later size changes keep the old bitmap, which is
     * stretched to the new bounds.
     */
    fun setInvalidateShadowOnSizeChanged(flag: Boolean) {
        invalidateOnSizeChanged = flag
    }

    private fun createShadowBitmap(
        width: Int, height: Int, cornerRadius: Float, shadowRadius: Float,
        dx: Float, dy: Float, shadowColor: Int
    ): Bitmap {
        // ARGB_8888 keeps the shadow color as well as its alpha.
        val output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        val shadowRect = RectF(
            shadowRadius,
            shadowRadius,
            width - shadowRadius,
            height - shadowRadius
        )

        // Both branches inset by the absolute offset, so the rectangle shrinks symmetrically and
        // setShadowLayer then shifts the shadow. For 200 by 100 with radius 10 and dy 2, the rect
        // is 10, 12, 190, 88.
        if (dy > 0) {
            shadowRect.top += dy
            shadowRect.bottom -= dy
        } else if (dy < 0) {
            shadowRect.top += abs(dy)
            shadowRect.bottom -= abs(dy)
        }

        if (dx > 0) {
            shadowRect.left += dx
            shadowRect.right -= dx
        } else if (dx < 0) {
            shadowRect.left += abs(dx)
            shadowRect.right -= abs(dx)
        }
        val shadowPaint = Paint()
        shadowPaint.isAntiAlias = true
        // The fill is transparent, so only the shadow shows. In edit mode no shadow layer is set
        // and the bitmap stays empty.
        shadowPaint.color = Color.TRANSPARENT
        shadowPaint.style = Paint.Style.FILL
        if (!isInEditMode) {
            shadowPaint.setShadowLayer(shadowRadius, dx, dy, shadowColor)
        }
        canvas.drawRoundRect(shadowRect, cornerRadius, cornerRadius, shadowPaint)
        return output
    }
}
