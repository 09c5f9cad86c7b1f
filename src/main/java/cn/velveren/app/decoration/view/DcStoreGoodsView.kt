/*
 * Goods list: a RecyclerView that sets itself up in init as a one-column grid backed by a new
 * DcStoreGoodsAdapter. It also builds spacing and inset decorations from dp sizes, and holds one
 * lazily created Component in its companion that every instance shares.
 */
package cn.velveren.app.decoration.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.dataReport.Component
import cn.velveren.app.decoration.adapter.DcStoreGoodsAdapter
import cn.velveren.app.home.decoration.EdgeSpacingDecoration
import cn.velveren.app.home.decoration.HorizontalSpacingDecoration
import cn.velveren.app.home.decoration.InsetDecoration
import com.tencent.srmsdk.utils.DisplayUtil
import kotlin.math.roundToInt

/**
 * 商品列表控件
 */
class DcStoreGoodsView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
) : RecyclerView(context, attrs, defStyleAttr) {

    companion object {
        @JvmStatic
        val mComponentData: Component by lazy { Component() }
    }
    /**
     * 商品项之间的间隔装饰器
     */
    private val edgeDecoration: HorizontalSpacingDecoration =
        HorizontalSpacingDecoration(DisplayUtil.dpToPx(1.75f).roundToInt())

    private val firstItemDecoration: InsetDecoration =
        InsetDecoration(0, DisplayUtil.dpToPx(7), 0, 0)

    private val secondItemDecoration: EdgeSpacingDecoration =
        EdgeSpacingDecoration(0, DisplayUtil.dpToPx(7), 0, 0)

    /**
     * Fractional dp values are rounded to whole pixels. At density 3, 2.33dp is 6.99px and becomes
     * 7, and the 1.75dp above is 5.25px and becomes 5.
     */
    private val lastItemDecoration: HorizontalSpacingDecoration =
        HorizontalSpacingDecoration(DisplayUtil.dpToPx(2.33f).roundToInt())

    /**
     * 商品列表的适配器
     */
    private lateinit var adapter: DcStoreGoodsAdapter

    init {
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        // 初始化RecyclerView
        layoutManager = GridLayoutManager(context, 1)
        // A grid of span 1 lays items out as a single column. Fixed size tells RecyclerView that
        // adapter changes do not alter its own size. Turning off padding clipping lets items draw
        // into the padding, and turning off nested scrolling leaves scrolling to an outer parent.
        setHasFixedSize(true)
        clipToPadding = false
        isNestedScrollingEnabled = false

        // 创建适配器
        adapter = DcStoreGoodsAdapter()
        // Assigning the private adapter field does not attach it; this call hands the adapter to
        // RecyclerView.
        setAdapter(adapter)
    }
}
