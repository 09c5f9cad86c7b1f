/*
 * Lays out hot zones in a single grid row whose span count equals the number of zones, so each
 * zone gets an equal share of the width, with nested scrolling turned off.
 */
package cn.velveren.app.decoration.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.dataReport.Component
import cn.velveren.app.decoration.adapter.HotZoneAdapter
import cn.velveren.app.decoration.itemdecoration.GridEdgeDecoration
import cn.velveren.app.home.model.HotZone

class DcFunctionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    companion object {
        private val mComponentData: Component by lazy { Component() }
    }

    val mAdapter = HotZoneAdapter()
    val decoration = GridEdgeDecoration()

    init {
        initView()
    }

    fun setHotZones(list: List<HotZone>) {
        // An empty list returns early and leaves the previous zones on screen. It also avoids
        // setting spanCount to 0, which GridLayoutManager rejects.
        if (list.isEmpty()) {
            return
        }
        // The same decoration instance is removed before the update and added back afterwards, so
        // it is never registered twice.
        removeItemDecoration(decoration)
        mAdapter.submitList(list)
        (layoutManager as GridLayoutManager).spanCount = list.size
        addItemDecoration(decoration)
    }

    private fun initView() {
        layoutManager = GridLayoutManager(context, 1)
        setHasFixedSize(true)
        clipToPadding = false
        isNestedScrollingEnabled = false
        adapter = mAdapter
    }
}
