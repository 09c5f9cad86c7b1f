package cn.velveren.app.product

import androidx.viewpager2.widget.ViewPager2
import java.util.WeakHashMap

/**
 * The product banner's automatic turning, written from its callers (ProductDetailsBannersView): startLoop turns the
 * pager to its next page every few seconds, back to the first after the last; stopLoop holds it.
 */
private const val LOOP_INTERVAL_MS = 3000L

private val loops = WeakHashMap<ViewPager2, Runnable>()

fun ViewPager2.startLoop() {
    stopLoop()
    val pager = this
    val step = object : Runnable {
        override fun run() {
            val count = pager.adapter?.itemCount ?: 0
            if (count > 1) pager.setCurrentItem((pager.currentItem + 1) % count, true)
            pager.postDelayed(this, LOOP_INTERVAL_MS)
        }
    }
    loops[this] = step
    postDelayed(step, LOOP_INTERVAL_MS)
}

fun ViewPager2.stopLoop() {
    loops.remove(this)?.let { removeCallbacks(it) }
}
