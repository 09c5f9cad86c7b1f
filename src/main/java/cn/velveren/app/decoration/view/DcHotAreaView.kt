/*
 * Shows an image sized from a design width and height, and turns single taps into link openings
 * for rectangular hot zones. scaleHotZones replaces the stored zones with copies whose position
 * and size are multiplied by a ratio. onTouchEvent hands every event to a gesture detector, and
 * its tap handler tests the tap against each zone in list order. Call setComponentInfo before taps
 * arrive, because the tap handler writes an element id into that Component and sends its URL
 * parameters with the link.
 */
package cn.velveren.app.decoration.view

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import cn.velveren.app.base.image.AsyncImageView
import cn.velveren.app.dataReport.Component
import cn.velveren.app.home.model.HotZoneValue
import cn.velveren.app.home.model.Position
import cn.velveren.app.home.model.Size
import cn.velveren.app.manager.PhoneInfoManager
import cn.velveren.app.utils.LanguageUtil
import cn.velveren.app.utils.openLink
import com.tencent.srmsdk.utils.DisplayUtil

/**
 * @description: 装修专用
 */
class DcHotAreaView @JvmOverloads constructor(
    context: Context,
    val mWidth: Int = 0,
    val mHeight: Int = 0,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AsyncImageView(context, attrs, defStyleAttr) {
    private val hotZoneValues = mutableListOf<HotZoneValue>()
    /**
     * Receives the index of a hit zone. Returning true means the caller handled the tap and no
     * link is opened, while null or false lets the view open the link itself.
     */
    var onHotZoneValueBlock: ((Int) -> Boolean)? = null
    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            // 计算当前点击位置在那个热区
            hotZoneValues.forEachIndexed { index, hotZoneValue ->
                val position = hotZoneValue.position
                val size = hotZoneValue.size
                // The bounds are exclusive, so a tap exactly on an edge misses and a zone with
                // zero width or height never matches. The loop does not stop at the first hit, so
                // overlapping zones each handle the same tap.
                if (position != null && size != null
                    && e.x.toInt() > position.x
                    && e.x.toInt() < position.x + size.width
                    && e.y.toInt() > position.y
                    && e.y.toInt() < position.y + size.height
                ) {
                    if (onHotZoneValueBlock?.invoke(index) != true) {
                        val link = if (LanguageUtil.isEnglish()) {
                            hotZoneValue.linkEn ?: hotZoneValue.link
                        } else {
                            hotZoneValue.link
                        }
                        // Writes into the Component given to setComponentInfo; for example, a
                        // component_position of 3 and zone index 1 give "M-HOTZONE-3-1".
                        componentInfo.element_id =
                            "M-HOTZONE-${componentInfo.component_position}-$index"
                        openLink(context, link, componentInfo.buildUrlParams())
                    }
                }
            }
            return true
        }
    })
    private var componentInfo = Component()

    init {
        setDefaultImageScaleType(com.facebook.drawee.drawable.ScalingUtils.ScaleType.FIT_XY)
        setRoundCorner(DisplayUtil.dpToPx(6f))
    }

    fun setComponentInfo(dcComponentInfo: Component) {
        componentInfo = dcComponentInfo
    }

    // 根据热区比例缩放热区
    fun scaleHotZones(
        scaledHotZones: List<HotZoneValue>?,
        scaleRatio: Double,
    ) {
        // A null list leaves the view with no zones, so taps open nothing.
        hotZoneValues.clear()
        // 根据比例缩放热区
        scaledHotZones?.forEachIndexed { _, hotZone ->
            val size = hotZone.size
            // A missing size or position counts as 0, and toInt truncates: at ratio 2.88, width
            // 100 becomes 288 and x 35 becomes 100.
            val scaledHotAreaSize = Size(
                width = ((size?.width ?: 0) * scaleRatio).toInt(),
                height = ((size?.height ?: 0) * scaleRatio).toInt(),
            )
            val position = hotZone.position
            val scaledHotAreaPosition = Position(
                x = ((position?.x ?: 0) * scaleRatio).toInt(),
                y = ((position?.y ?: 0) * scaleRatio).toInt(),
            )
            hotZoneValues.add(
                 HotZoneValue(
                    scaledHotAreaSize,
                    hotZone.name,
                    hotZone.link,
                    hotZone.linkEn,
                    hotZone.id,
                    hotZone.key,
                    scaledHotAreaPosition
                )
            )
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returns true for every event, so the view keeps the whole gesture and the detector sees
        // the up event that completes a tap.
        gestureDetector.onTouchEvent(event)
        return true
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (mWidth == 0 || mHeight == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        } else {
            // Ignores the measure specs and fills the screen width while keeping the design
            // aspect; for example, a 375×200 design on a 1080px screen gives ratio 2.88 and a
            // 1080×576 view.
            val ratio = PhoneInfoManager.getScreenWidthPx() / mWidth.toDouble()
            val hotAreaWidth = (mWidth * ratio).toInt()
            val hotAreaHeight = (mHeight * ratio).toInt()
            setMeasuredDimension(hotAreaWidth, hotAreaHeight)
        }
    }
}
