/*
 * Fills a notice banner in the cart list, choosing its text and background colour from the item's
 * type and a mode flag passed by the caller. Types 11, 13 and 18 are handled. For any other type,
 * bind leaves the banner's text and background as the recycled view last had them.
 */
package cn.velveren.app.cart.holder

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.velveren.app.R
import cn.velveren.app.cart.model.CartCommonTypeItem

import com.tencent.srmsdk.utils.CodeUtil

class StockNoticeViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    fun bind(cartCommonTypeItem: CartCommonTypeItem, mode: Int) {
        when (cartCommonTypeItem.type) {
            11 -> {
                // Mode 1 selects the fast-way out-of-stock text, and any other mode selects the
                // standard one, following the resource names.
                if (mode == 1) {
                    itemView.findViewById<TextView>(R.id.tv_notice).text =
                        CodeUtil.getStringFromResource(R.string.cart_the_following_commodity_fast_way_is_out_of_stock_check_will_switch_the_common_for_you)
                } else {
                    itemView.findViewById<TextView>(R.id.tv_notice).text =
                        CodeUtil.getStringFromResource(R.string.cart_the_following_commodity_standard_is_out_of_stock_check_will_switch_the_delivery_for_you)
                }
                itemView.findViewById<RelativeLayout>(R.id.rl_notice).setBackgroundColor(
                    CodeUtil.getColorFromResource(
                        R.color.cart_goods_rl_under_stock_bg
                    )
                )
            }
            // Type 13 is the only branch that sets a white background, so it also clears the
            // under-stock colour a recycled view may carry.
            13 -> {
                itemView.findViewById<TextView>(R.id.tv_notice).text =
                    CodeUtil.getStringFromResource(R.string.cart_no_goods_no_bug)
                itemView.findViewById<RelativeLayout>(R.id.rl_notice).setBackgroundColor(
                    CodeUtil.getColorFromResource(R.color.white)
                )

            }
            18 -> {
                // Only floor 1 distinguishes modes. Any other floorId, including null when
                // carGoodsListItem is missing, uses the generic under-stock text.
                when (cartCommonTypeItem.carGoodsListItem?.floorId) {
                    1 -> {
                        if (mode == 1) {
                            itemView.findViewById<TextView>(R.id.tv_notice).text =
                                CodeUtil.getStringFromResource(R.string.cart_goods_fast_way_under_stock_advices_change_num)
                        } else {
                            itemView.findViewById<TextView>(R.id.tv_notice).text =
                                CodeUtil.getStringFromResource(R.string.cart_goods_common_way_under_stock_advices_change_num)

                        }
                    }
                    else -> {
                        itemView.findViewById<TextView>(R.id.tv_notice).text =
                            CodeUtil.getStringFromResource(R.string.cart_goods_under_stock_advices_change_num)

                    }
                }

                // Types 11 and 18 share the same under-stock background colour.
                itemView.findViewById<RelativeLayout>(R.id.rl_notice).setBackgroundColor(
                    CodeUtil.getColorFromResource(
                        R.color.cart_goods_rl_under_stock_bg
                    )
                )

            }
        }


    }

}
