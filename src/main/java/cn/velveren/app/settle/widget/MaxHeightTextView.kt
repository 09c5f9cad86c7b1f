/*
 * A text view whose height is capped at 70% of the usable screen height, e.g. 1400 px of 2000.
 */
package cn.velveren.app.settle.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import cn.velveren.app.manager.PhoneInfoManager

class MaxHeightTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr) {
    
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The cap is recomputed on each measure and replaces the parent's height spec entirely.
        val fitMeasureSpec = View.MeasureSpec.makeMeasureSpec((PhoneInfoManager.usableHeightPx * 0.7F).toInt(), View.MeasureSpec.AT_MOST)
        super.onMeasure(widthMeasureSpec, fitMeasureSpec)
    }
}
