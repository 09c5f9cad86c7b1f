/*
 * Draws a scanner overlay: a translucent mask outside a square window, a background bitmap
 * stretched into the window, and, when enabled, a scan-line bitmap sweeping down it. onMeasure
 * fixes the size and recomputes frameRect through updateFrameRect. onDraw paints from those values
 * and, while the line is visible, advances it and schedules the next redraw, which keeps the
 * animation going.
 */
package cn.velveren.app.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import cn.velveren.app.R
import cn.velveren.app.manager.PhoneInfoManager

/**
 * 扫一扫遮盖用的View
 *
 */
class ScanCoverView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val scanStep = 5 //扫描线移动步长
    private val frameDelay = 8L //扫描线刷新间隔(毫秒)

    private var scanLineY = 0 //扫描线Y坐标
    private var needsScanReset = true //是否需要重置扫描线的位置
    private var scanLineVisible = false //扫描线是否显示

    /**
     * Used whenever a measure spec is not EXACTLY, so the view then takes the screen size; once an
     * exact size is seen it is kept for later non-exact passes.
     */
    private var viewWidth = PhoneInfoManager.screenWidthPx
    private var viewHeight = PhoneInfoManager.screenHeightPx

    private val scanLineDrawable: BitmapDrawable? = ContextCompat.getDrawable(context, R.drawable.scan_scan_line) as BitmapDrawable //扫描线资源
    /**
     * Sets the drawn thickness of the line; its width is stretched to the window.
     */
    private val scanLineHeight = scanLineDrawable?.getIntrinsicHeight() ?: 0

    private val middleBackground = ContextCompat.getDrawable(
        context,
        R.drawable.scan_scan_middle_transparent_background
    ) as BitmapDrawable //透明背景
    private val bitmapPaint = Paint()  //画背景和扫描线的画笔
    private val maskPaint = Paint()  //遮罩颜色的画笔

    /**
     * Rewritten in place on every measure, so holders of this Rect see the current window bounds.
     */
    var frameRect = Rect() //中间透明区域的范围
        get() = field

    private val scanLineRect = Rect() //扫描线的范围

    //代码设置扫描线是否可见
    fun setScanLineVisible(visible: Boolean) {
        // Nothing is invalidated here, so the change shows on the next draw.
        this.scanLineVisible = visible
    }

    //重置扫描线位置, 下次绘制时从扫描框顶部开始
    fun resetScanLine() {
        this.needsScanReset = true
    }

    //初始化遮罩画笔
    init {
        maskPaint.color = ContextCompat.getColor(context, R.color.black_half_alpha)
        maskPaint.style = Paint.Style.FILL
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = View.MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = View.MeasureSpec.getSize(widthMeasureSpec)
        if (widthMode == View.MeasureSpec.EXACTLY)
            this.viewWidth = widthSize

        val heightMode = View.MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = View.MeasureSpec.getSize(heightMeasureSpec)
        if (heightMode == View.MeasureSpec.EXACTLY)
            this.viewHeight = heightSize

        setMeasuredDimension(viewWidth, viewHeight)
        updateFrameRect()
    }

    private fun updateFrameRect() {
        val windowWidth = if (viewWidth < viewHeight) viewWidth else viewHeight
        // The side is 60% of the shorter dimension and the leftover height splits 5:6 above and
        // below, putting the window slightly above centre. For 1080x1920: side 648, top 6360/11 =
        // 578, bottom 13488/11 = 1226, left 216, right 864.
        val frameSizeInBothDirection = (windowWidth * 0.6).toInt()
        val frameWidth = (frameSizeInBothDirection * 1.0).toInt()

        this.frameRect.top = (viewHeight - frameSizeInBothDirection) * 5 / (11)
        this.frameRect.bottom = (viewHeight * 5 + frameSizeInBothDirection * 6) / (11)
        this.frameRect.left = (viewWidth - frameWidth) / 2
        this.frameRect.right = (viewWidth + frameWidth) / 2
        this.scanLineRect.left = this.frameRect.left
        this.scanLineRect.right = this.frameRect.right
    }

    //绘制遮罩、扫描区域背景以及扫描线
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The four mask rectangles tile the area outside frameRect without overlap: full-width
        // bands above and below, side bands between them.
        canvas.drawRect(
            0f,
            0f,
            viewWidth.toFloat(),
            this.frameRect.top.toFloat(),
            maskPaint
        ) //画遮罩层最上面那个矩形
        canvas.drawRect(
            0f,
            frameRect.bottom.toFloat(),
            viewWidth.toFloat(),
            viewHeight.toFloat(),
            maskPaint
        ) // 画遮罩层最下面那个矩形
        canvas.drawRect(
            0f,
            frameRect.top.toFloat(),
            frameRect.left.toFloat(),
            frameRect.bottom.toFloat(),
            maskPaint
        ) //画遮罩层左边那个矩形
        canvas.drawRect(
            frameRect.right.toFloat(),
            frameRect.top.toFloat(),
            viewWidth.toFloat(),
            frameRect.bottom.toFloat(),
            maskPaint
        ) // 画遮罩层右边那个矩形
        // A null source rect draws the whole bitmap scaled into frameRect.
        canvas.drawBitmap(middleBackground.bitmap, null, frameRect, bitmapPaint) //画扫描中间区域的背景
        // Each visible draw moves the line and posts another redraw after frameDelay, so hiding it
        // ends the loop after one more draw, and showing it waits for some other redraw to restart
        // it.
        if (this.scanLineVisible) {
            if (this.needsScanReset) {
                this.needsScanReset = false // 扫描线回到扫描框顶部
                this.scanLineY = this.frameRect.top - 5
            }
            this.scanLineY += scanStep // 移动扫描线的Y位置
            // With top 578 and bottom 1226, a reset line starts at 573 and is drawn at 578, 583 up
            // to 1213; the step to 1218 reaches bottom - 10, so it is drawn at 573 and the cycle
            // repeats.
            if (this.scanLineY >= this.frameRect.bottom - 10) this.scanLineY = this.frameRect.top - 5
            this.scanLineRect.top = this.scanLineY
            this.scanLineRect.bottom = this.scanLineY + scanLineHeight
            scanLineDrawable?.let { canvas.drawBitmap(it.bitmap, null, scanLineRect, bitmapPaint) }
            //重画 刷新扫描线的位置
            this.postInvalidateDelayed(frameDelay, 0, 0, viewWidth, viewHeight)
        }
    }
}
