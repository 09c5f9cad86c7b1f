/*
 * Uncollect-success callback: it clears the collected flag of the goods at the given adapter
 * position, redraws only that row with a collect payload, and shows a tip.
 */
package cn.velveren.app.cart.ui

import cn.velveren.app.R
import com.tencent.srsdk.tipstoast.TipsToast

internal class CollectCancelAction(
    private val fragment: CartFragment,
    private val position: Int
) : (Any) -> Unit {

    override fun invoke(it: Any) {
        fragment.cartAdapter?.dataList?.get(position)?.goodsItem?.apply { isCollected = false }
        fragment.cartAdapter?.notifyItemChanged(position, "collect")
        TipsToast.showTips(R.string.cart_goods_cancel_collect_toast)
    }
}
