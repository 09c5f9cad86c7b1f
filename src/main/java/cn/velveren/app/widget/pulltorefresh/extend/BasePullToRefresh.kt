/*
 * Builds the header and the subclass's refreshable view in the constructor, then hides the header
 * behind a negative top padding equal to its height. A downward drag past the touch slop is
 * intercepted while isReadyForPullStart holds. Each move then scrolls the content down by half the
 * finger travel and reports the pull fraction to the header. On release, a scroll of at least the
 * header height starts a refresh, and stopRefresh scrolls back and resets the header. Saved state
 * is a Bundle that holds the superclass state plus whatever the subclass adds.
 */
package cn.velveren.app.widget.pulltorefresh.extend

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.LinearLayout
import cn.velveren.app.R
import kotlin.math.max

/**
 * A vertical pull-to-refresh frame: a loading header hidden above a refreshable view that the subclass makes;
 * pulling down past the header's size while the view is at its start refreshes.
 */
abstract class BasePullToRefresh(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    enum class Mode { DISABLED, PULL_FROM_START }

    enum class ScrollDirection { VERTICAL }

    fun interface OnRefreshListener {
        fun onRefresh(refreshView: BasePullToRefresh?)
    }

    protected var mRefreshableView: View? = null
    val refreshableView: View? get() = mRefreshableView
    internal var currentMode = Mode.PULL_FROM_START
    var isRefreshing = false
        private set
    private val header: BaseLoadingLayout
    private var refreshListener: OnRefreshListener? = null
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var initialY = 0f
    private var beingDragged = false

    init {
        orientation = VERTICAL
        val array = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh)
        // getPullToRefreshScrollDirection here and createRefreshableView below run during
        // construction, before subclass properties are initialised, so their overrides cannot rely
        // on those properties.
        header = SamsHeaderLoadingLayout(context, Mode.PULL_FROM_START, getPullToRefreshScrollDirection(), array)
        array.recycle()
        addView(header, LayoutParams(LayoutParams.MATCH_PARENT, header.getContentSize()))
        // The negative padding puts the header just above the visible area, so scrolling to minus
        // its height shows it fully.
        setPadding(0, -header.getContentSize(), 0, 0)
        mRefreshableView = createRefreshableView(context, attrs)
        addView(mRefreshableView, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
    }

    protected abstract fun createRefreshableView(context: Context, attrs: AttributeSet?): View

    abstract fun getPullToRefreshScrollDirection(): ScrollDirection

    protected abstract fun isReadyForPullStart(): Boolean

    protected abstract fun isReadyForPullEnd(): Boolean

    protected open fun saveRefreshableViewState(bundle: Bundle?) {}

    protected open fun restoreRefreshableViewState(bundle: Bundle?) {}

    fun setOnRefreshListener(listener: OnRefreshListener?) {
        refreshListener = listener
    }

    fun setMode(mode: Mode) {
        currentMode = mode
    }

    /** Shows the header as refreshing and tells the listener. */
    fun setRefreshing() {
        isRefreshing = true
        scrollTo(0, -header.getContentSize())
        header.onRefreshing()
        refreshListener?.onRefresh(this)
    }

    /** Ends a refresh: the header hides again. */
    fun stopRefresh() {
        isRefreshing = false
        scrollTo(0, 0)
        header.onReset()
        header.resetLoading()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // While disabled or refreshing no touches are taken, so the child view scrolls normally.
        if (currentMode == Mode.DISABLED || isRefreshing) return false
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> { initialY = ev.y; beingDragged = false }
            MotionEvent.ACTION_MOVE -> if (ev.y - initialY > touchSlop && isReadyForPullStart()) beingDragged = true
        }
        return beingDragged
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (currentMode == Mode.DISABLED || isRefreshing) return false
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> { initialY = ev.y; return isReadyForPullStart() }
            MotionEvent.ACTION_MOVE -> {
                // FRICTION halves the travel: a 300 px drag scrolls 150 px, and with a 120 px
                // header onPull receives 1.25.
                val pull = max(0f, ev.y - initialY) / FRICTION
                scrollTo(0, -pull.toInt())
                header.onPull(pull / header.getContentSize())
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                beingDragged = false
                header.onRelease()
                // The threshold is checked against the actual scroll, so the finger must travel
                // twice the header height; below that the header snaps back.
                if (-scrollY >= header.getContentSize()) setRefreshing() else stopRefresh()
                return true
            }
        }
        return false
    }

    override fun onSaveInstanceState(): Parcelable {
        val bundle = Bundle()
        bundle.putParcelable(STATE_SUPER, super.onSaveInstanceState())
        saveRefreshableViewState(bundle)
        return bundle
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // A state that is not a Bundle was not saved by this class and goes straight to the
        // superclass.
        if (state !is Bundle) return super.onRestoreInstanceState(state)
        super.onRestoreInstanceState(state.getParcelable(STATE_SUPER))
        restoreRefreshableViewState(state)
    }

    companion object {
        private const val FRICTION = 2f
        private const val STATE_SUPER = "ptr_super"
    }
}
