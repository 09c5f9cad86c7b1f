/*
 * Inflates the no-results header layout into this view. The view starts as GONE, so it takes no
 * space until a caller makes it visible.
 */
package cn.velveren.app.search.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import cn.velveren.app.R

/**
 * 无搜索商品头部视图组件
 * 
 * 该视图组件加载无搜索商品的头部布局，默认隐藏，由外部按需显示。
 */
class NoSearchGoodsHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * 初始化无搜索商品头部视图
     * 加载布局文件，并设置为默认隐藏状态
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.header_no_search_goods_view, this, true)
        // 默认隐藏
        setVisibility(View.GONE)
    }
}
