/*
 * Shows a list of anchor settings as a grid of tappable cells whose arrangement depends on how
 * many settings there are. Each setAnchorSettings call builds a fresh AnchorAdapter, passes it the
 * click listener and colors, and installs a grid layout manager chosen by item count. It then
 * replaces any existing item decorations with a single 1dp divider and submits the list. The
 * separator color, with a fixed fallback, is used both as this view's background and as the
 * divider color.
 */
package cn.velveren.app.decoration.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.category.views.GridDividerDecoration
import cn.velveren.app.decoration.adapter.AnchorAdapter
import cn.velveren.app.home.model.AnchorSetting
import cn.velveren.app.home.model.BackgroundColor
import cn.velveren.app.home.model.SeparatorColor
import cn.velveren.app.home.model.TitleColor
import cn.velveren.app.newdc.clearItemDecorations
import com.tencent.srmsdk.utils.DisplayUtil

/**
 * 模块-锚点设置View
 *
 */
class DcAnchorSettingView : RecyclerView {
    private lateinit var layoutInflater: LayoutInflater

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    private fun initView() {
        layoutInflater = LayoutInflater.from(context)
    }

    fun setAnchorSettings(
        anchorSettingList: List<AnchorSetting>,
        titleColor: TitleColor?,
        backgroundColor: BackgroundColor?,
        separatorColor: SeparatorColor?,
        onItemClickListener: ((AnchorSetting) -> Unit)?
    ) {
        val anchorAdapter = AnchorAdapter()
        anchorAdapter.onItemClickListener = onItemClickListener
        setBackgroundColor(Color.parseColor(separatorColor?.hex?: "#0076D7"))
        // Columns are capped at 4, and this capped value is what updateStyle receives. For
        // example, 6 items give columns 4 even though the layout manager below uses 3 spans.
        val columns = if (anchorSettingList.size > 4) 4 else anchorSettingList.size
        // Counts 5 and 7 use a 12-span grid so rows with different cell counts can share one grid.
        // With 5 items, 3 cells of 4 spans are followed by 2 cells of 6; with 7 items, 4 cells of
        // 3 spans are followed by 3 cells of 4. An empty list or more than 8 items yields null
        // here.
        val layoutManager = when (anchorSettingList.size) {
            1, 2, 3, 4 -> {
                GridLayoutManager(context, columns)
            }
            5 -> {
                val mLayoutManager = GridLayoutManager(context, 12)
                mLayoutManager.spanSizeLookup = SpanSizeLookupFive()
                mLayoutManager
            }
            6 -> {
                GridLayoutManager(context, 3)
            }
            7 -> {
                val mLayoutManager = GridLayoutManager(context, 12)
                mLayoutManager.spanSizeLookup = SpanSizeLookupSeven()
                mLayoutManager
            }
            8 -> {
                GridLayoutManager(context, 4)
            }
            else -> {
                null
            }
        }
        anchorAdapter.updateStyle(columns, titleColor, backgroundColor, separatorColor)
        // other sizes keep the current layout manager
        if (layoutManager != null) {
            this.layoutManager = layoutManager
        }
        this.adapter = anchorAdapter
        // Clearing first keeps repeated calls from stacking one divider decoration on top of
        // another.
        clearItemDecorations()
        this.addItemDecoration(GridDividerDecoration(DisplayUtil.dpToPx(1), color = Color.parseColor(separatorColor?.hex?: "#0076d7")))
        anchorAdapter.submitList(anchorSettingList)
    }

    /**
     * Positions 0 to 2 take 4 of 12 spans, filling a row of three; every later position takes 6,
     * giving a row of two.
     */
    private class SpanSizeLookupFive : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            return when (position) {
                0 -> 4
                1 -> 4
                2 -> 4
                else -> 6
            }
        }
    }

    /**
     * Positions 0 to 3 take 3 of 12 spans, filling a row of four; every later position takes 4,
     * giving a row of three.
     */
    private class SpanSizeLookupSeven : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            return when (position) {
                0 -> 3
                1 -> 3
                2 -> 3
                3 -> 3
                else -> 4
            }
        }
    }


}
