/*
 * Provides view-tree helpers that drive video auto-play in a RecyclerView feed. Depth-first
 * searches locate video players or a nested recommend list inside a row. `autoPlayVideo` walks the
 * visible rows and starts the first fully shown network player, or recurses into the recommend
 * pager's current page. `getVideoPlayerPoint` records the visible range and the row holding such a
 * player, which `highlightRange` uses to refresh those rows. The `post`-based entry points queue
 * the scan on the view's message queue instead of running it immediately.
 */
package cn.velveren.app.newdc.util

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import cn.velveren.app.R
import cn.velveren.app.decoration.holder.DcProductModuleViewHolder
import cn.velveren.app.decoration.holder.DcRecommendProductViewHolder
import cn.velveren.app.decoration.holder.DcVideoProductViewHolder
import cn.velveren.app.decoration.holder.RecommendNewViewHolder
import cn.velveren.app.newdc.widget.DecorationVideoPlayerView
import cn.velveren.app.utils.binding.getFirstCompletelyVisiblePosition
import cn.velveren.app.utils.binding.getFirstVisiblePosition
import cn.velveren.app.utils.binding.getLastCompletelyVisiblePosition
import cn.velveren.app.utils.binding.getLastVisiblePosition
import cn.velveren.app.view.RecommendRecyclerView
import cn.velveren.app.widget.recyclerview.HeaderFooterAdapter

/**
 * Does nothing when the parent is null or is not a ViewGroup.
 */
fun View.removeFromParent() {
    (parent as? ViewGroup)?.removeView(this)
}

/**
 * A null receiver is ignored; this behaves the same as `autoPlayVideoPost`.
 */
fun RecyclerView?.postAutoPlayVideo() {
    this?.run {
        post { autoPlayVideo() }
    }
}

/**
 * Pre-order depth-first search: the view itself is checked before its children, and the first
 * match wins.
 */
fun findRecommendRecyclerView(itemView: View): RecommendRecyclerView? {
    if (itemView is RecommendRecyclerView) {
        return itemView
    } else if (itemView is ViewGroup) {
        for (index in 0 until itemView.childCount) {
            val child = itemView.getChildAt(index)
            val recommendRecyclerView = findRecommendRecyclerView(child)
            if (recommendRecyclerView != null) {
                return recommendRecyclerView
            }
        }
    }
    return null
}

/**
 * 找可以播放网络视频的player
 */
fun findPlayableVideo(itemView: View): DecorationVideoPlayerView? {
    // A player that is not a network video is skipped, but if it is a ViewGroup its children are
    // still searched.
    if (itemView is DecorationVideoPlayerView) {
        if (itemView.isNetworkVideo()) {
            return itemView
        }
    }
    if (itemView is ViewGroup) {
        for (index in 0 until itemView.childCount) {
            val child = itemView.getChildAt(index)
            val viewPlayer = findPlayableVideo(child)
            if (viewPlayer != null) {
                return viewPlayer
            }
        }
    }
    return null
}

/**
 * Unlike `findPlayableVideo`, this accepts any player and never searches inside a matched one.
 */
fun findVideoPlayer(itemView: View): DecorationVideoPlayerView? {
    if (itemView is DecorationVideoPlayerView) {
        return itemView
    } else if (itemView is ViewGroup) {
        for (index in 0 until itemView.childCount) {
            val child = itemView.getChildAt(index)
            val viewPlayer = findVideoPlayer(child)
            if (viewPlayer != null) {
                return viewPlayer
            }
        }
    }
    return null
}

fun View.isPartlyHidden(): Boolean {
    val rect = Rect()
    val isDisplayed = getLocalVisibleRect(rect)
    // Returns true when the view is off screen or clipped in either direction; for example, a view
    // measured 400 px tall with only 250 px visible counts as partly hidden.
    return !(isDisplayed && rect.width() >= measuredWidth && rect.height() >= measuredHeight)
}

/** Tries auto-play once the list has laid out its rows. */
fun autoPlayVideoPost(recyclerView: RecyclerView?) {
    recyclerView?.post { recyclerView.autoPlayVideo() }
}

fun RecyclerView.autoPlayVideo() {
    val layoutManager = layoutManager ?: return
    // When no row is completely visible, the range falls back to partly visible rows, at the start
    // here and at the end below.
    var firstCompletelyVisiblePosition = layoutManager.getFirstCompletelyVisiblePosition()
    val lastCompletelyVisiblePosition = layoutManager.getLastCompletelyVisiblePosition()
    if (firstCompletelyVisiblePosition == RecyclerView.NO_POSITION) {
        firstCompletelyVisiblePosition = layoutManager.getFirstVisiblePosition()
    }
    // Despite its name, this value is the end of the scanned range.
    val firstVisiblePosition =
        if (lastCompletelyVisiblePosition == RecyclerView.NO_POSITION) {
            layoutManager.getLastVisiblePosition()
        } else {
            lastCompletelyVisiblePosition
        }

    // NO_POSITION at either end, as with an empty or not yet laid-out list, means there is nothing
    // to scan.
    if (firstCompletelyVisiblePosition == RecyclerView.NO_POSITION || firstVisiblePosition == RecyclerView.NO_POSITION) {
        return
    }

    for (index in firstCompletelyVisiblePosition.rangeTo(firstVisiblePosition)) {
        // Positions without a bound holder are skipped.
        val holder = findViewHolderForAdapterPosition(index) ?: continue
        if (holder is DcVideoProductViewHolder
            || holder is DcProductModuleViewHolder
            || holder is DcRecommendProductViewHolder
        ) {
            val player = findPlayableVideo(holder.itemView)
            val parent = player?.parent
            // Visibility is tested on the player's parent, not on the player. Because the scan
            // returns after the first start, at most one player is started per call.
            if (player != null && parent != null && !(player.parent as ViewGroup).isPartlyHidden()) {
                player.startPlayback()
                return
            }
        } else if (holder is RecommendNewViewHolder) {
            // The ViewPager2's child 0 is taken as its inner list, and currentItem is looked up as
            // an adapter position there. A missing view moves on to the next position.
            val viewPager = holder.itemView.findViewById<ViewPager2>(R.id.view_home_recommend_viewpager_view)
            val recycleView = viewPager?.getChildAt(0) as? ViewGroup
            if (recycleView != null) {
                val currentItem = holder.itemView.findViewById<ViewPager2>(R.id.view_home_recommend_viewpager_view).currentItem
                val itemView = (recycleView as? RecyclerView)?.layoutManager?.findViewByPosition(currentItem)
                if (itemView != null) {
                    val recommendRecycleView = findRecommendRecyclerView(itemView)
                    if (recommendRecycleView != null) {
                        // Returns after the first recommend row that has a nested list, even if
                        // the nested call started nothing.
                        recommendRecycleView.autoPlayVideo()
                        return
                    }
                }
            }
        }
    }
}

/**
 * Uses the same range logic as `autoPlayVideo`, but checks rows of every holder type. When no
 * fully shown player is found, `playerIndex` keeps its default value.
 */
fun RecyclerView.getVideoPlayerPoint(): VideoPlayerPoint {
    val videoPlayPoint = VideoPlayerPoint()
    val layoutManager = layoutManager ?: return videoPlayPoint
    var firstCompletelyVisiblePosition = layoutManager.getFirstCompletelyVisiblePosition()
    val lastCompletelyVisiblePosition = layoutManager.getLastCompletelyVisiblePosition()
    if (firstCompletelyVisiblePosition == RecyclerView.NO_POSITION) {
        firstCompletelyVisiblePosition = layoutManager.getFirstVisiblePosition()
    }
    val firstVisiblePosition = if (lastCompletelyVisiblePosition == RecyclerView.NO_POSITION) {
        layoutManager.getLastVisiblePosition()
    } else {
        lastCompletelyVisiblePosition
    }
    if (firstCompletelyVisiblePosition == RecyclerView.NO_POSITION || firstVisiblePosition == RecyclerView.NO_POSITION) {
        return videoPlayPoint
    }
    // The range is recorded even when no player is found.
    videoPlayPoint.firstIndex = firstCompletelyVisiblePosition
    videoPlayPoint.lastIndex = firstVisiblePosition
    (firstCompletelyVisiblePosition ..firstVisiblePosition).forEach {
        val holder = findViewHolderForAdapterPosition(it) ?: return@forEach
        val player = findPlayableVideo(holder.itemView)
        val parent = player?.parent
        if (player != null && parent != null && !(player.parent as ViewGroup).isPartlyHidden()) {
            videoPlayPoint.playerIndex = it
            return videoPlayPoint
        }
    }
    return videoPlayPoint
}

fun HeaderFooterAdapter.highlightRange(videoPlayerPoint: VideoPlayerPoint) {
    // Widens the range by one row on each side and clamps it to 0..contentCount. For example,
    // first 3 and last 6 notify from 2 for 5 rows; with a contentCount of 6, the same input
    // notifies 4 rows.
    val firstIndex = (videoPlayerPoint.firstIndex - 1).coerceAtLeast(0)
    val lastIndex = (videoPlayerPoint.lastIndex + 1).coerceAtMost(contentCount)
    // Rows are refreshed only when the playing row changed; `oldPlayerIndex` is not updated here.
    if (videoPlayerPoint.playerIndex != videoPlayerPoint.oldPlayerIndex) {
        notifyContentRangeChanged(firstIndex, lastIndex - firstIndex)
    }
}
