/*
 * Collect-success callback: it marks the goods at the given adapter position as collected, redraws
 * only that row with a collect payload, and shows a success tip.
 */
package cn.velveren.app.cart.ui

import cn.velveren.app.R
import com.tencent.srsdk.tipstoast.TipsToast

internal class CollectAction(
    private val fragment: CartFragment,
    private val position: Int
) : (Any) -> Unit {

    override fun invoke(it: Any) {
        fragment.cartAdapter?.dataList?.get(position)?.goodsItem?.apply { isCollected = true }
        fragment.cartAdapter?.notifyItemChanged(position, "collect")
        TipsToast.showSuccessTips(R.string.cart_collect_success)
    }
}
