/*
 * Binds a promotion header row in the cart: a tag chip, the promotion description, and a button
 * whose label and click target depend on isReachThreshold. A click either returns to page 0 of the
 * main screen or opens the promotion's goods list, and a user who is not logged in is sent to the
 * login selector instead.
 */
package cn.velveren.app.cart.holder

import android.content.Context
import android.view.View
import android.widget.TextView
import cn.velveren.app.R
import cn.velveren.app.cart.model.CartCommonTypeItem
import cn.velveren.app.discount.DiscountApplyGoodsActivity
import cn.velveren.app.login.LoginSelectorActivity
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.ui.MainActivity
import com.tencent.srm.tagview.TagView
import com.tencent.srmsdk.utils.CodeUtil

/*
 * @Description 优惠活动商品
 */
class PromotionGoodsViewHolder(view: View, mContext: Context) :
        BaseCartViewHolder<CartCommonTypeItem>(view) {

    /**
     * Kept as a val so onMoreClick can smart-cast it to MainActivity after the is check.
     */
    private val context: Context = mContext

    override fun bind(cartCommonTypeItem: CartCommonTypeItem) {
        // A null model or tag still yields one empty-string tag rather than no tags.
        itemView.findViewById<TagView>(R.id.cart_tv_goodes_tag).setTags(arrayOf(cartCommonTypeItem.promotionGoodsModel?.tag?:""))
        cartCommonTypeItem.promotionGoodsModel?.let {
            // The description is written only when a tag exists; otherwise the view's text is
            // cleared.
            if (it.tag != null) {
                itemView.findViewById<TextView>(R.id.tag_detail_tv).text = cartCommonTypeItem.promotionGoodsModel?.description
            } else {
                itemView.findViewById<TextView>(R.id.tag_detail_tv).text = ""
            }
        }
        // The listener is reassigned on every bind, so it follows the model's current threshold
        // state. With a null model neither the text nor the listener changes.
        cartCommonTypeItem.promotionGoodsModel?.let {
            if (it.isReachThreshold) {
                itemView.findViewById<TextView>(R.id.go_to_gather_together_the_single).text =
                    CodeUtil.getStringFromResource(R.string.cart_visit_again)
                itemView.findViewById<TextView>(R.id.go_to_gather_together_the_single).setOnClickListener { onMoreClick(this) }
            } else {
                itemView.findViewById<TextView>(R.id.go_to_gather_together_the_single).text =
                    CodeUtil.getStringFromResource(R.string.cart_to_gather_together_the_single)
                itemView.findViewById<TextView>(R.id.go_to_gather_together_the_single).setOnClickListener { onPromotionClick(this, cartCommonTypeItem) }
            }
        }
    }

    /**
     * Inside MainActivity it switches to page 0 in place, and from any other context it starts
     * MainActivity at index 0.
     */
    private fun onMoreClick(handler: PromotionGoodsViewHolder) {
        if (handler.context is MainActivity) {
            handler.context.setCurrentItem(0)
        } else {
            MainActivity.start(handler.context, 0)
        }
    }

    private fun onPromotionClick(handler: PromotionGoodsViewHolder, cartCommonTypeItem: CartCommonTypeItem) {
        // Without a login only the login selector opens, and this code does not start the
        // promotion screen afterwards.
        if (LoginStorage.isLoggedIn()) {
            DiscountApplyGoodsActivity.start(
                handler.context, 1,
                cartCommonTypeItem.promotionGoodsModel?.promotionId,
                cartCommonTypeItem.promotionGoodsModel?.tag,
                cartCommonTypeItem.promotionGoodsModel?.description)
        } else {
            LoginSelectorActivity.start(handler.context)
        }
    }

}
