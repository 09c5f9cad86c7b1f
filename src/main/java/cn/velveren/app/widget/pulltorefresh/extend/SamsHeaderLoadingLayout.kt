/*
 * Header loading view built around one SamsLoadingView. Entering refreshing starts its animation
 * and resetLoading resets it, while pull progress, text color, reset and release are ignored. Its
 * content size is a fixed DisplayUtil.dpToPx(100).
 */
package cn.velveren.app.widget.pulltorefresh.extend

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray

import cn.velveren.app.widget.pulltorefresh.SamsLoadingView
import cn.velveren.app.ResourceIds

import com.tencent.srmsdk.utils.DisplayUtil

class SamsHeaderLoadingLayout(
    context: Context,
    mode: BasePullToRefresh.Mode,
    scrollDirection: BasePullToRefresh.ScrollDirection,
    array: TypedArray?
) : BaseLoadingLayout(context, mode, scrollDirection, array) {

    /**
     * The base init has already called bindViews and resetLoading before this initializer runs, so
     * this lookup repeats the one in bindViews.
     */
    var mSlvLoading: SamsLoadingView? = findViewById(ResourceIds.Id.slvLoading)

    override fun getLayoutId(scrollDirection: BasePullToRefresh.ScrollDirection) = ResourceIds.Layout.samsHeaderLoading

    override fun bindViews(
        context: Context,
        mode: BasePullToRefresh.Mode?,
        scrollDirection: BasePullToRefresh.ScrollDirection?
    ) {
        mSlvLoading = findViewById(ResourceIds.Id.slvLoading)
    }

    override fun onPull(scaleOfLayout: Float) {
    }

    override fun getContentSize(): Int = DisplayUtil.dpToPx(100)

    override fun setTextColor(color: ColorStateList?) {
    }

    override fun resetLoading() {
        mSlvLoading?.resetAnimation()
    }

    override fun onReset() {
    }

    override fun onRefreshing() {
        mSlvLoading?.startAnimation()
    }

    override fun onRelease() {
    }
}
