package cn.velveren.app.widget.swiperecyclerview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The cart's list: a RecyclerView whose rows may be [SwipeMenuLayout]s, with the header and footer views its
 * pull-to-refresh host attaches kept beside the adapter the host sets.
 */
class SwipeRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {

    private val headerViews = mutableListOf<View>()
    private val footerViews = mutableListOf<View>()

    fun getOriginAdapter(): Adapter<*>? = adapter

    fun addFooterView(view: View) {
        if (!footerViews.contains(view)) footerViews.add(view)
    }

    fun removeFooterView(view: View): Boolean = footerViews.remove(view)

    fun removeHeaderView(view: View): Boolean = headerViews.remove(view)

    fun hasFooterView(view: View): Boolean = footerViews.contains(view)

    fun getFooterCount(): Int = footerViews.size

    /** Closes every row's open swipe menu, as a new touch starts. */
    fun resetSwipeState() {
        for (i in 0 until childCount) (getChildAt(i) as? SwipeMenuLayout)?.takeIf { it.isMenuOpen() }?.closeMenu()
    }
}
