package cn.velveren.app.members.widget

import android.text.Editable
import android.text.TextWatcher

/**
 * A TextWatcher that does nothing, for callers that override only what they need.
 */
open class TextWatcherAdapter : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable) {}
}
