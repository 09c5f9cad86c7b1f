/*
 * A clickable text span that draws its text in the given colour with no underline. On tap it opens
 * the dialer prefilled with the stored number through a tel: URI, without placing the call.
 */
package cn.velveren.app.settle.disney

import android.content.Intent
import android.net.Uri
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

internal class PhoneCallSpan(private val color: Int, private val phoneNum: String) : ClickableSpan() {
    override fun updateDrawState(ds: TextPaint) {
        ds.color = color
        ds.isUnderlineText = false
    }

    override fun onClick(widget: View) {
        val intent = Intent("android.intent.action.DIAL")
        val data = Uri.parse("tel:$phoneNum")
        intent.data = data
        widget.context.startActivity(intent)
    }
}
