/*
 * Focus listener shared by several EditText views, each keyed to a helper view in the map. On
 * focus gain it hides the helpers of keys before this view, then shows its own helper only if its
 * text is non-empty. On focus loss it hides its own helper.
 */
package cn.velveren.app.utils.binding

import android.view.View
import android.widget.EditText
import com.tencent.srmsdk.ext.gone
import com.tencent.srmsdk.ext.visible

class FocusToggleListener(private val map: Map<View, View>) : View.OnFocusChangeListener {

    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            // 获取比当前焦点 View 顺序靠前的所有 View
            val prevViews = map.keys.takeWhile { it.id != view.id }
            // 隐藏这些 View 对应的辅助视图
            prevViews.forEach { map[it]?.gone() }
            // 判断当前 View 是否有内容
            val editText = view as EditText
            // The cast requires every view using this listener to be an EditText.
            val hasText = !editText.text.isNullOrEmpty()
            val targetView = map[view]
            if (hasText) {
                targetView?.visible()
            } else {
                targetView?.gone()
            }
        } else {
            // 失焦时隐藏对应的辅助视图
            map[view]?.gone()
        }
    }
}
