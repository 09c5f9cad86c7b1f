package cn.velveren.app.product.views

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout

/**
 * A layout that folds its content to a given height and unfolds it again (animated), telling its
 * listener the new state on each toggle.
 */
class ProductExpandLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    fun interface OnToggleExpandListener {
        fun onToggleExpand(isExpand: Boolean)
    }

    private var expanded = true
    private var collapsedHeight = 0
    private var animationDuration = 300L
    private var listener: OnToggleExpandListener? = null

    val isExpand: Boolean
        get() = expanded

    fun setAnimationDuration(duration: Long) {
        animationDuration = duration
    }

    fun setOnToggleExpandListener(listener: OnToggleExpandListener?) {
        this.listener = listener
    }

    /** Sets the state at once: expanded shows all the content, folded shows collapsedHeight of it. */
    fun setExpandState(isExpand: Boolean, collapsedHeight: Int) {
        this.collapsedHeight = collapsedHeight
        expanded = isExpand
        setHeight(if (isExpand) ViewGroup.LayoutParams.WRAP_CONTENT else collapsedHeight)
    }

    /** Switches between folded and expanded and tells the listener the new state. */
    fun toggleExpand() {
        expanded = !expanded
        val from = height
        measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        val to = if (expanded) measuredHeight else collapsedHeight
        ValueAnimator.ofInt(from, to).setDuration(animationDuration).apply {
            addUpdateListener { setHeight(it.animatedValue as Int) }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    setHeight(if (expanded) ViewGroup.LayoutParams.WRAP_CONTENT else collapsedHeight)
                }
            })
            start()
        }
        listener?.onToggleExpand(expanded)
    }

    private fun setHeight(height: Int) {
        val params = layoutParams ?: return
        params.height = height
        layoutParams = params
    }
}
