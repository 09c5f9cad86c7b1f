package com.tencent.srmsdk.rich.htmlspanner

import android.text.Html
import android.text.Spanned

/**
 * Turns decoration rich text (HTML) into styled text for a TextView of a given width; the tags the platform's
 * Html parser knows are kept.
 */
class HtmlSpanner {
    private var viewWidth = 0

    fun setViewWidth(width: Int) {
        viewWidth = width
    }

    fun fromHtml(html: String): Spanned = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)

    companion object {
        var density = 1f
            private set

        fun init(density: Float) {
            this.density = density
        }
    }
}
