/*
 * A pull-to-refresh recycler whose height never exceeds a cap read from its styleable attribute,
 * falling back to 70% of the usable screen height.
 */
package cn.velveren.app.settle.widget

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import cn.velveren.app.ResourceIds
import cn.velveren.app.manager.PhoneInfoManager
import cn.velveren.app.widget.pulltorefresh.PullToRefreshRecyclerView
import com.tencent.srmsdk.logutil.LogUtil

class MaxHeightPullToRefreshLayout(context: Context?, attrs: AttributeSet?) : PullToRefreshRecyclerView(context, attrs) {

    private var maxHeight = 0

    init {
        var ta: TypedArray? = null
        try {
            ta = context?.obtainStyledAttributes(attrs, ResourceIds.Styleable.MaxHeightPullToRefreshLayout)
            val defaultHeight = (PhoneInfoManager.usableHeightPx * 0.7F).toInt()
            // Default example: 2000 px usable height gives 1400 px; if obtaining the attributes
            // throws, the error is logged and maxHeight stays 0.
            maxHeight = ta?.getDimensionPixelSize(0, defaultHeight) ?: defaultHeight
        } catch (e: Throwable) {
            LogUtil.e(e)
        } finally {
            ta?.recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The parent's height spec is replaced, not combined, with this AT_MOST cap.
        val newHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST)
        super.onMeasure(widthMeasureSpec, newHeightMeasureSpec)
    }
}
