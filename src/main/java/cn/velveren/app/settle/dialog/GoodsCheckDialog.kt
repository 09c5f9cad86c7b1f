/*
 * Shows a centered dialog that reports a failed goods check at settlement, filled from the
 * SettleCheckGoodsPopUpInfo given to the constructor. onViewCreated picks the title and content
 * text by the info's type and lists its goods through a CartUnderStockAdapter, passing a check
 * type that matches that type. It also wires the close and back buttons. Both buttons finish the
 * hosting activity and the first entry of ActivityStack.activities instead of only dismissing the
 * dialog.
 */
package cn.velveren.app.settle.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import cn.velveren.app.R
import cn.velveren.app.ResourceIds.ViewIds
import cn.velveren.app.base.dialog.CenterDialogFragment
import cn.velveren.app.cart.ActivityStack
import cn.velveren.app.cart.adapter.CartUnderStockAdapter
import cn.velveren.app.cart.views.MaxHeightRecyclerView
import cn.velveren.app.settle.model.SettleCheckGoodsPopUpInfo
import com.tencent.srmsdk.utils.CodeUtil

/**
 * popUpInfo exists only as a constructor property, so a fragment that the system rebuilds through
 * the no-argument constructor gets null and dismisses itself.
 */
class GoodsCheckDialog(private val popUpInfo: SettleCheckGoodsPopUpInfo? = null) :
    CenterDialogFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_settle_exception, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without info there is nothing to show. dismissAllowingStateLoss lets the dismissal go
        // ahead even if the fragment's state has already been saved.
        if (popUpInfo == null) {
            dismissAllowingStateLoss()
            return
        }

        val type = popUpInfo.type
        // This value goes to the adapter with the goods list. The initial 3 never survives,
        // because every branch below assigns it.
        var goodsCheckType = 3
        when (type) {
            1 -> {
                // For types 1 to 3, a null title or desc falls back to a string resource specific
                // to that type. A non-null value, even an empty one, is shown as it is.
                requireView().findViewById<TextView>(ViewIds.settleExceptionTitle).text =
                    popUpInfo.title
                        ?: CodeUtil.getStringFromResource(R.string.settle_dialog_limit_title_stock)
                requireView().findViewById<TextView>(ViewIds.settleExceptionContent).text =
                    popUpInfo.desc
                        ?: CodeUtil.getStringFromResource(R.string.settle_dialog_limit_stock_content)
                goodsCheckType = 1
            }

            2 -> {
                requireView().findViewById<TextView>(ViewIds.settleExceptionTitle).text =
                    popUpInfo.title
                        ?: CodeUtil.getStringFromResource(R.string.settle_dialog_limit_title_shop)
                requireView().findViewById<TextView>(ViewIds.settleExceptionContent).text =
                    popUpInfo.desc ?: CodeUtil.getStringFromResource(R.string.settle_dialog_limit_shop_content)
                goodsCheckType = 2
            }

            3 -> {
                requireView().findViewById<TextView>(ViewIds.settleExceptionTitle).text =
                    popUpInfo.title
                        ?: CodeUtil.getStringFromResource(R.string.settle_dialog_limit_title_start_shop)
                requireView().findViewById<TextView>(ViewIds.settleExceptionContent).text =
                    popUpInfo.desc
                        ?: CodeUtil.getStringFromResource(R.string.settle_dialog_limit_start_shop_content)
                goodsCheckType = 3
            }

            else -> {
                // Any other type leaves the title and content views as the layout inflated them
                // and tells the adapter 4.
                goodsCheckType = 4
            }
        }

        val context=view.context
        // The list needs a layout manager before it can lay out any rows.
        requireView().findViewById<MaxHeightRecyclerView>(ViewIds.settleExceptionGoodsList).layoutManager =
            LinearLayoutManager(context)

        // The adapter starts with an empty mutable list and is filled by updateGoods below.
        val adapter = CartUnderStockAdapter(context, mutableListOf(), true)
        requireView().findViewById<MaxHeightRecyclerView>(ViewIds.settleExceptionGoodsList).adapter = adapter

        // A null goodsList leaves the list empty, while the title and content texts still show.
        popUpInfo.goodsList?.let {
            adapter.updateGoods(it, goodsCheckType)
        }

        requireView().findViewById<ImageView>(ViewIds.settleExceptionClose).setOnClickListener {
            onCloseClick(it)
        }
        requireView().findViewById<Button>(ViewIds.settleExceptionBack).setOnClickListener {
            onBackClick(it)
        }
    }

    /**
     * Close and back have the same effect: finish the activity hosting this dialog, then finish
     * the first activity in ActivityStack.activities, if there is one.
     */
    private fun onCloseClick(view: View) {
        activity?.finish()
        ActivityStack.activities.firstOrNull()?.finish()
    }

    private fun onBackClick(view: View) {
        activity?.finish()
        ActivityStack.activities.firstOrNull()?.finish()
    }

}
