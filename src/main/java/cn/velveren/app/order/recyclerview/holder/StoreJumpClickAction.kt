/*
 * A single shared click handler, usable wherever a (View) -> Unit is expected, that shows a tip
 * toast with the order_jump_to_store text.
 */
package cn.velveren.app.order.recyclerview.holder

import android.view.View
import cn.velveren.app.R
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srsdk.tipstoast.TipsToast

internal object StoreJumpClickAction : (View) -> Unit {

    override fun invoke(view: View) {
        showJumpToStoreTips(view)
    }

    fun showJumpToStoreTips(it: View) {
        TipsToast.showTips(CodeUtil.getStringFromResource(R.string.order_jump_to_store))
    }
}
