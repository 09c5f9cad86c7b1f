/*
 * Shows a cart freight tip and opens a goods instruction dialog when either the price text or the
 * arrow icon is tapped. bind writes the tip text and installs both click handlers, and both route
 * to showInstructionDialog. That method builds a list from the item's delivery description and
 * shows the dialog through the holder's fragment manager only when the list is non-empty.
 */
package cn.velveren.app.cart.holder

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

import cn.velveren.app.R
import cn.velveren.app.cart.model.CartCommonTypeItem
import cn.velveren.app.cart.views.GoodsInstructionDialog

class FreightViewHolder(
    view: View,
    private val mContext: Context,
    private val mFragmentManager: FragmentManager
) : RecyclerView.ViewHolder(view) {

    fun bind(cartCommonTypeItem: CartCommonTypeItem) {

        // apply runs even when the tip is null, so the text is then set to null rather than kept
        // from a recycled row.
        cartCommonTypeItem.carGoodsListItem?.freightTip.apply {
            itemView.findViewById<TextView>(R.id.tv_freight_message).text = this
        }

        itemView.findViewById<TextView>(R.id.tv_rmb).setOnClickListener {
            onFreightClick(this, cartCommonTypeItem, it)
        }

        itemView.findViewById<AppCompatImageView>(R.id.iv_arrow_2)
            .setOnClickListener { onInstructionClick(this, cartCommonTypeItem, it) }
    }

    private fun onFreightClick(
        viewHolder: FreightViewHolder,
        cartCommonTypeItem: CartCommonTypeItem,
        view: View,
    ) {
        viewHolder.showInstructionDialog(cartCommonTypeItem)
    }

    private fun onInstructionClick(
        viewHolder: FreightViewHolder,
        cartCommonTypeItem: CartCommonTypeItem,
        view: View,
    ) {
        viewHolder.showInstructionDialog(cartCommonTypeItem)
    }

    private fun showInstructionDialog(data: CartCommonTypeItem?) {
        val instructionList = mutableListOf<String>()
        data?.carGoodsListItem?.deliveryDesc?.let {
            instructionList.add(it)
        }
        // The list holds at most one entry, so the dialog opens only when deliveryDesc is
        // non-null.
        if (instructionList.size > 0) {
            val instructionDialog = GoodsInstructionDialog(mContext, instructionList)
            instructionDialog.show(mFragmentManager, "instructionDialog")
        }
    }
}
