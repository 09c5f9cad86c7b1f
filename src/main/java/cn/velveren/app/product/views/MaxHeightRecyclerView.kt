/*
 * Keeps a RecyclerView between a minimum and a maximum height: both default to fractions of the
 * screen height, XML attributes can override them, and onMeasure applies the maximum as an AT_MOST
 * limit.
 */
package cn.velveren.app.product.views

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.RecyclerView

import cn.velveren.app.ResourceIds
import cn.velveren.app.manager.PhoneInfoManager

class MaxHeightRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {
    private var maxHeight: Int = 0

    init {
        // The default minimum is 30% and the default maximum is 70% of the screen height, so a
        // 2000 px screen gives 600 px and 1400 px.
        var minHeight = (PhoneInfoManager.instance.getScreenHeightPx()* 0.3).toInt()
        maxHeight = (PhoneInfoManager.instance.getScreenHeightPx()* 0.7).toInt()
        setMinimumHeight(minHeight)

        val typedArray = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.MaxHeightRecyclerView)
        if (typedArray.hasValue(0)) {
            // getLayoutDimension also accepts match_parent or wrap_content, which yield negative
            // values, and a maximum that is not positive turns the cap off in onMeasure.
            maxHeight = typedArray.getLayoutDimension(0, maxHeight)
        }
        if (typedArray.hasValue(1)) {
            minHeight = typedArray.getLayoutDimension(1, minHeight)
            setMinimumHeight(minHeight)
        }
        typedArray.recycle()
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The parent's size and mode are dropped here, so the cap applies even when the parent
        // offered less height.
        val heightSpec: Int = if (maxHeight > 0) {
            MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
        } else {
            heightMeasureSpec
        }
        super.onMeasure(widthMeasureSpec, heightSpec)
    }
}
