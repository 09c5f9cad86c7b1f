/*
 * Delegates binding of a sticky header row to the row view itself when that view is a
 * CartStickHeadView, passing along the listener, position and optional fragment manager.
 */
package cn.velveren.app.cart.holder

import android.content.Context
import android.view.View

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

import cn.velveren.app.cart.listener.CartGoodsListener
import cn.velveren.app.cart.model.CartCommonTypeItem
import cn.velveren.app.cart.views.CartStickHeadView

import com.tencent.srmsdk.logutil.LogUtil

class StickHeadViewHolder(
    private val view: View,
    private val mContext: Context,
    private val fragmentManager: FragmentManager?
) : RecyclerView.ViewHolder(view) {
    fun bind(
        cartCommonTypeItem: CartCommonTypeItem,
        listener: CartGoodsListener?,
        position: Int
    ) {
        // A view of another type makes the safe cast yield null, and binding is skipped. Any
        // Exception thrown inside the view's bind is logged and swallowed.
        try {
            (view as? CartStickHeadView)?.bind(cartCommonTypeItem, listener, position, fragmentManager)
        } catch (e: Exception) {
            LogUtil.e(">>>>>>>>>>>>类型转换异常:$e")

        }
    }
}
