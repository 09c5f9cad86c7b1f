/*
 * Binds a cart floor header row: the floor title gets an optional selected-quantity and weight
 * summary, and a tag TextView is shown or hidden based on login state and the item's type. For
 * type 7 the tag shows the summed quantity of the normal goods list. For other types it shows the
 * coupon count when that count is non-zero. Tag clicks go through the companion helper, which
 * picks the listener callback from the holder's adapter view type, not from the item's type.
 */
package cn.velveren.app.cart.holder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.ResourceIds.ViewIds
import cn.velveren.app.cart.listener.CartGoodsListener
import cn.velveren.app.cart.model.CartCommonTypeItem
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.utils.binding.parseLongOrZero
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srmsdk.utils.TouchScopeCompact
import java.text.DecimalFormat

class CartCommonTypeViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    fun bind(cartCommonTypeItem: CartCommonTypeItem, listener: CartGoodsListener?) {
        val tvCouponNum = itemView.findViewById<TextView>(ViewIds.cartTvGooodsTitleCouponTag)
        // The tag is a small text view, so its tappable area is widened by 24dp.
        TouchScopeCompact.expandTouchAreaDp(tvCouponNum, 24f)

        // Type 7: the tag shows the total goods count to clear instead of the coupon count
        if (cartCommonTypeItem.type == 7) {
            val selectCountTotal = buildSelectedSummary(
                cartCommonTypeItem.carGoodsListItem?.deliveryType,
                cartCommonTypeItem.carGoodsListItem?.quantity,
                cartCommonTypeItem.carGoodsListItem?.weight,
            )

            itemView.findViewById<TextView>(ViewIds.cartTvFloorTitle).text =
                cartCommonTypeItem.carGoodsListItem?.floorName + selectCountTotal
            if (LoginStorage.isLoggedIn()) {
                itemView.findViewById<TextView>(ViewIds.cartTvGooodsTitleCouponTag).visibility = View.VISIBLE
                // A null goods list gives a total of 0, so the tag still shows while logged in.
                val total = cartCommonTypeItem.carGoodsListItem?.normalGoodsList?.sumOf { it.quantity } ?: 0

                itemView.findViewById<TextView>(ViewIds.cartTvGooodsTitleCouponTag).text =
                    CodeUtil.getStringFromResource(R.string.cart_clear_goods, total)
            } else {
                itemView.findViewById<TextView>(ViewIds.cartTvGooodsTitleCouponTag).visibility = View.GONE
            }
        } else {
            bindCouponTag(cartCommonTypeItem)
        }

        // The listener is set again on every bind, replacing the previous one when the holder is
        // recycled.
        itemView.findViewById<TextView>(ViewIds.cartTvGooodsTitleCouponTag).setOnClickListener {
            handleItemClick(this, listener, it)
        }
    }

    private fun buildSelectedSummary(deliveryType: Int?, quantity: Int?, weight: String?): String {
        var selectCountTotal = ""
        // The summary is built only for delivery type 1 with a positive quantity; otherwise it is
        // empty and the title is just the floor name.
        if (deliveryType == 1 && (quantity ?: 0) > 0) {
            val totalWeight = weight.parseLongOrZero()
            // The weight string is read as a long, divided by 1,000,000 and shown with at most two
            // decimals, for example "2500000" becomes "2.5".
            selectCountTotal = CodeUtil.getStringFromResource(
                R.string.cart_selected_num_total_weight,
                quantity,
                DecimalFormat("#.##").format(totalWeight.toDouble() / 1000000)
            ) ?: ""
        }
        return selectCountTotal
    }

    private fun bindCouponTag(item: CartCommonTypeItem) {
        val selectCountTotal = buildSelectedSummary(
            item.carGoodsListItem?.deliveryType,
            item.carGoodsListItem?.quantity,
            item.carGoodsListItem?.weight,
        )

        itemView.findViewById<TextView>(ViewIds.cartTvFloorTitle).text =
            item.carGoodsListItem?.floorName + selectCountTotal

        // Logged-out users never see the tag, and a null or zero coupon count also hides it.
        if (!LoginStorage.isLoggedIn() || item.carGoodsListItem?.couponNum == null || item.carGoodsListItem?.couponNum == 0) {
            itemView.findViewById<TextView>(ViewIds.cartTvGooodsTitleCouponTag).visibility = View.GONE
        } else {
            itemView.findViewById<TextView>(ViewIds.cartTvGooodsTitleCouponTag).visibility = View.VISIBLE
            itemView.findViewById<TextView>(ViewIds.cartTvGooodsTitleCouponTag).text =
                CodeUtil.getStringFromResource(R.string.cart_coupon_num, item.carGoodsListItem?.couponNum)
        }
    }

    companion object {
        private fun handleItemClick(holder: CartCommonTypeViewHolder, listener: CartGoodsListener?, view: View) {
            // Type 7 calls onDismiss; any other view type is passed to onGoodsRemoved.
            if (holder.itemViewType == 7) {
                listener?.onDismiss()
            } else {
                listener?.onGoodsRemoved(holder.itemViewType)
            }
        }
    }
}
