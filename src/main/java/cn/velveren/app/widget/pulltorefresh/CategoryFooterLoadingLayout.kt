/*
 * Forwards the pull, release, refreshing, reset and pull-distance callbacks to a
 * CategoryFooterLoadingDelegate supplied from outside, while keeping mode 33 for itself. Until a
 * delegate is set, each of those calls does nothing.
 */
package cn.velveren.app.widget.pulltorefresh

import android.content.Context
import android.util.AttributeSet
import android.view.View
import cn.velveren.app.widget.pulltorefresh.base.BaseLoadingLayout

class CategoryFooterLoadingLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseLoadingLayout(context, attrs, defStyleAttr) {

    private val defaultMode = 33

    init {
        mode = defaultMode
    }

    private var delegate: CategoryFooterLoadingDelegate? = null

    /**
     * Throws ClassCastException for any other BaseLoadingLayout subclass.
     */
    fun setFooterLoadingViewDelegate(delegate: BaseLoadingLayout) {
        this.delegate = delegate as CategoryFooterLoadingDelegate
    }

    fun getFooterLoadingViewDelegate() = this.delegate

    fun setPullViewMode(mode: Int) {
        this.delegate?.setPullViewMode(mode)
    }

    override fun onReset(hasNext: Boolean, reset: Boolean) {
        this.delegate?.onReset(hasNext, reset)
    }

    override fun pullToRefresh() {
        this.delegate?.pullToRefresh()
    }

    override fun onPull(scrollDistance: Int) {
        this.delegate?.onPull(scrollDistance)
    }

    override fun releaseToRefresh() {
        this.delegate?.releaseToRefresh()
    }

    /**
     * Not forwarded: only this layout's own showOnAttach is cleared on GONE, and the delegate's
     * flag and visibility are left alone.
     */
    override fun setVisibility(visibility: Int) {
        if (visibility == View.GONE) {
            showOnAttach = false
        }
        super.setVisibility(visibility)
    }

    override fun refreshing() {
        this.delegate?.refreshing()
    }

    /**
     * The copy gets mode 33 but no delegate, so its forwarded callbacks do nothing until one is
     * set.
     */
    override fun copy2(): BaseLoadingLayout {
        return CategoryFooterLoadingLayout(context).apply {
            mode = defaultMode
        }
    }
}
