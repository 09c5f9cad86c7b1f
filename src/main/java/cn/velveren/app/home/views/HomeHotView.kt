/*
 * A row of three tappable images, each opening the link of the HotZone at the matching index of
 * zones through the app's URL scheme dispatcher.
 */
package cn.velveren.app.home.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout

import cn.velveren.app.R
import cn.velveren.app.ResourceIds.ViewIds
import cn.velveren.app.base.image.AsyncImageView
import cn.velveren.app.home.model.HotZone
import cn.velveren.app.manager.UrlSchemeDispatchManager

import com.tencent.srmsdk.utils.ListUtils

class HomeHotView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Index 0, 1 and 2 belong to the first, second and third image. Filled by whoever places the
     * view.
     */
    val zones: MutableList<HotZone> = ArrayList()

    init {
        LayoutInflater.from(context).inflate(R.layout.home_hot_view, this, true)
        bindClicks()
    }

    /**
     * Each click reads zones at tap time, so the list can be filled or changed after the view is
     * created.
     */
    private fun bindClicks() {
        findViewById<AsyncImageView>(ViewIds.home_hot_first).setOnClickListener {
            onFirstZoneClick()
        }
        findViewById<AsyncImageView>(ViewIds.home_hot_second).setOnClickListener {
            onSecondZoneClick()
        }
        findViewById<AsyncImageView>(ViewIds.home_hot_third).setOnClickListener {
            onThirdZoneClick()
        }
    }

    private fun onFirstZoneClick() {
        openZone(ListUtils.getItem(zones, 0))
    }

    private fun onSecondZoneClick() {
        openZone(ListUtils.getItem(zones, 1))
    }

    private fun onThirdZoneClick() {
        openZone(ListUtils.getItem(zones, 2))
    }

    /**
     * When no zone comes back for the index, the tap does nothing.
     */
    private fun openZone(zone: HotZone?) {
        if (zone != null) {
            UrlSchemeDispatchManager.dispatchUrl(
                context,
                zone.link
            )
        }
    }
}
