package cn.velveren.app.utils

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/** View shapes. Written from its callers. */
object ViewHelper {
    /** Rounds the view's top corners by [radius] px (its bottom stays square) and clips its content to them. */
    fun setTopInset(view: View, radius: Int) {
        view.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(v: View, outline: Outline) {
                outline.setRoundRect(0, 0, v.width, v.height + radius, radius.toFloat())
            }
        }
        view.clipToOutline = true
    }
}
