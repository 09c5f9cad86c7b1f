/*
 * Base view for a pull-to-refresh loading layout. Its constructor inflates the subclass's layout
 * into this FrameLayout and lets the subclass bind its views. It then applies the optional header
 * background and text color from the styled attributes, and resets the loading state. Subclasses
 * supply the layout, view binding, pull progress, content size, text color and reset logic, along
 * with the LoadingCallbacks events. setHeight and setWidth resize the view through its existing
 * layout params.
 */
package cn.velveren.app.widget.pulltorefresh.extend

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.core.view.ViewCompat

import cn.velveren.app.ResourceIds

abstract class BaseLoadingLayout(
    context: Context,
    mode: BasePullToRefresh.Mode,
    scrollDirection: BasePullToRefresh.ScrollDirection,
    array: TypedArray?
) :
    FrameLayout(context), LoadingCallbacks {
    val LOG_TAG = "PullToRefresh-LoadingLayout"

    protected var mMode: BasePullToRefresh.Mode? = null
    protected var mScrollDirection: BasePullToRefresh.ScrollDirection? = null

    /**
     * This runs during superclass construction, so subclass overrides called from setUp execute
     * before the subclass's own property initializers.
     */
    init {
        setUp(context, mode, scrollDirection, array)
    }

    fun setUp(context: Context, mode: BasePullToRefresh.Mode, scrollDirection: BasePullToRefresh.ScrollDirection,
              array: TypedArray?) {
        this.mMode = mode
        this.mScrollDirection = scrollDirection
        val layoutResID = getLayoutId(scrollDirection)
        val inflater = LayoutInflater.from(context)
        // Passing this as the root attaches the inflated views here, so bindViews can find them.
        inflater.inflate(layoutResID, this)

        bindViews(context, this.mMode, this.mScrollDirection)
        if (array != null && array.hasValue(ResourceIds.Attr.headerBackground)) {
            val background = array.getDrawable(ResourceIds.Attr.headerBackground)
            if (null != background) {
                ViewCompat.setBackground(this, background)
            }
        }
        if (array != null && array.hasValue(ResourceIds.Attr.headerTextColor)) {
            val textAppearance = array.getColorStateList(ResourceIds.Attr.headerTextColor)
            if (null != textAppearance) {
                this.setTextColor(textAppearance)
            }
        }
        resetLoading()
    }
    abstract fun getLayoutId(scrollDirection: BasePullToRefresh.ScrollDirection): Int

    abstract fun bindViews(context: Context, mode: BasePullToRefresh.Mode?, scrollDirection: BasePullToRefresh.ScrollDirection?)

    abstract fun onPull(scaleOfLayout: Float)

    abstract fun getContentSize(): Int

    abstract fun setTextColor(color: ColorStateList?)

    abstract fun resetLoading()

    /**
     * Needs layoutParams to be assigned already, for example after the view is added to a parent;
     * the new size takes effect through requestLayout.
     */
    fun setHeight(height: Int) {
        val lp = layoutParams
        lp.height = height
        requestLayout()
    }

    fun setWidth(width: Int) {
        val lp = layoutParams
        lp.width = width
        requestLayout()
    }

}
