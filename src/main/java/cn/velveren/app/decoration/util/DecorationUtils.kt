/*
 * Converts nullable RGBA models into packed ARGB ints with a fallback color, and scrolls a
 * RecyclerView so a target adapter position sits at the top. How it scrolls depends on whether the
 * target is above, inside or below the visible children.
 */
package cn.velveren.app.decoration.util

import android.graphics.Color
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.home.model.Rgb

fun toArgbColor(rgb: Rgb?, color: Int = Color.WHITE): Int {
    return rgb?.let {
        // a is a fraction scaled to 0-255 and rounded by adding 0.5, so 0.5 gives 128; a missing a
        // gives opaque 255. Missing channels become 0, and a null rgb returns the fallback color,
        // white by default.
        val alpha=(it.a?.times(255)?.plus(0.5f))?.toInt() ?: 255// 0-255
        val red = it.r ?: 0// 0-255
        val green = it.g ?: 0// 0-255
        val blue = it.b ?: 0 // 0-255
        return Color.argb(alpha, red, green, blue)
    } ?: color
}

/**
 * The JVM name differs because this extension and the top-level function would otherwise compile
 * to the same static signature.
 */
@JvmName("toArgbColorOf")
fun Rgb?.toArgbColor(color: Int = Color.WHITE): Int = toArgbColor(this, color)

public fun scrollToPosition(recyclerView: RecyclerView, position: Int) {
    val firstVisibleItem = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(0))
    val lastVisibleItem = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(recyclerView.childCount - 1))
    when {
        position < firstVisibleItem -> {
            // 在上方，直接跳转
            recyclerView.scrollToPosition(position)
        }

        // Inside the visible range, the target's child index is its offset from the first visible
        // item. For example, first 10 and target 12 give child 2, and scrolling by that child's
        // top brings it to the top.
        position <= lastVisibleItem -> {
            // 在当前可见范围内，使用scrollBy偏移
            val targetIndex = position - firstVisibleItem
            if (targetIndex >= 0 && targetIndex < recyclerView.childCount) {
                val top = recyclerView.getChildAt(targetIndex).top
                recyclerView.scrollBy(0, top)
            }
        }

        else -> {
            // 在下方，先跳转到目标位置
            (recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, 0)
            // Posted so the check runs after the jump has been laid out; the position is
            // re-applied if the first child is still not the target.
            recyclerView.post {
                // 校正位置
                ensureScrolledTo(recyclerView, position)
            }
        }
    }
}

private fun ensureScrolledTo(recyclerView: RecyclerView, position: Int) {
    val currentScrollState = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(0))
    if (currentScrollState != position) {
        (recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, 0)
    }
}
