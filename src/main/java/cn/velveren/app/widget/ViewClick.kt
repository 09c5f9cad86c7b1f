/*
 * Throttles taps on any View. Each view keeps its own delay and its last accepted click time in
 * view tags, and the wrapped listener runs the block only when enough time has passed since the
 * last accepted tap. Every public helper below forwards to singClick with the same arguments.
 */
package cn.velveren.app.widget

import android.view.View
import cn.velveren.app.R

/**
 * Returns 0 when nothing is stored yet, so the first tap always passes a normal positive delay.
 */
private fun <T : View> T.getLastClickTime(): Long =
    if (getTag(R.id.triggerLastTimeKey) != null) getTag(R.id.triggerLastTimeKey) as Long else 0L

private fun <T : View> T.setLastClickTime(time: Long) {
    setTag(R.id.triggerLastTimeKey, time)
}

private var <T : View> T.clickDelay: Long
    set(value) = setTag(R.id.triggerDelayKey, value)
    get() = if (getTag(R.id.triggerDelayKey) != null) getTag(R.id.triggerDelayKey) as Long else -1L

// Only a click that comes at least clickDelay after the last accepted one is allowed
private fun <T : View> T.isClickAllowed(): Boolean {
    val currentClickTime = System.currentTimeMillis()
    val allowed: Boolean
    // An unset delay reads as -1, so any gap passes. Example with delay 1500 and the last accepted
    // tap at 10000: a tap at 11000 (gap 1000) is dropped and the mark stays at 10000, and a tap at
    // 11600 (gap 1600) is accepted and moves the mark.
    if (currentClickTime - getLastClickTime() >= clickDelay) {
        allowed = true
        setLastClickTime(currentClickTime)
    } else {
        allowed = false
    }
    return allowed
}

fun <T : View> T.singClick(delay: Long = 1500, block: (T) -> Unit) {
    // Calling this again on the same view replaces the delay and the listener, but the stored last
    // click time is kept.
    clickDelay = delay
    setOnClickListener {
        if (isClickAllowed()) {
            block(this)
        }
    }
}

// The names other screens call the same guarded click by.
fun <T : View> T.setSingleClickListener(delay: Long = 1500, block: (T) -> Unit) = singClick(delay, block)

fun <T : View> T.clickWithTrigger(delay: Long = 1500, block: (T) -> Unit) = singClick(delay, block)

fun <T : View> T.clickWithInterval(delay: Long = 1500, block: (T) -> Unit) = singClick(delay, block)

fun <T : View> T.clickWithDebounce(delay: Long = 1500, block: (T) -> Unit) = singClick(delay, block)

fun <T : View> T.onClick(delay: Long = 1500, block: (T) -> Unit) = singClick(delay, block)
