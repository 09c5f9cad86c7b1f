/*
 * On the card name view's first layout, checks whether its text fits the view's width and, if it
 * doesn't, limits the header's member name to 2 ems.
 */
package cn.velveren.app.personalcenter.view

import android.view.View
import android.widget.TextView
import cn.velveren.app.ResourceIds.ViewIds

class TextLayoutListener(
    private val textView: TextView,
    private val headView: PCenterMemberHeadView
) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        view: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // findViewById on a view also matches the view itself, so this finds textView and
        // unregisters the listener, making the check run once.
        val shareView = textView.findViewById<TextView>(ViewIds.cardNameTv)
        if (shareView != null) {
            shareView.removeOnLayoutChangeListener(this)
        }
        // Narrows the member name when the card name does not fit on one line
        textView.paint.textSize = textView.textSize
        val textWidth = textView.paint.measureText(textView.text.toString()).toInt()
        if (textWidth > textView.width) {
            headView.findViewById<TextView>(ViewIds.memberNameTv).maxEms = 2
        }
    }
}
