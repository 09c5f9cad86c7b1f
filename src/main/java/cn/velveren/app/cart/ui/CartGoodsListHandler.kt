package cn.velveren.app.cart.ui

import android.view.View
import cn.velveren.app.cart.adapter.CartSelectionManager
import cn.velveren.app.cart.model.CartGoodsListItem

internal class CartGoodsListHandler(private val refresh: Boolean, private val fragment: CartFragment) :
    (CartGoodsListItem) -> Unit {

    override fun invoke(it: CartGoodsListItem) {
        // On refresh the bars and floor list are left untouched; only the adapter and pick-up
        // switch below update.
        if (!refresh) {
            val localFloorList = it.floorInfoList
            // A null floor list changes neither bar.
            if (localFloorList != null) {
                if (localFloorList.isNotEmpty()) {
                    if (!fragment.isEditMode) {
                        fragment.mCartBinding.cartGoodsSettleBar.visibility = View.VISIBLE
                        fragment.mCartBinding.cartGoodsDeleteBar.visibility = View.GONE
                        fragment.updateSettleBar(it.selectedNumber, it.selectedAmount)
                        fragment.showFloorList(localFloorList)
                    } else {
                        fragment.mCartBinding.cartGoodsSettleBar.visibility = View.GONE
                        fragment.mCartBinding.cartGoodsDeleteBar.visibility = View.VISIBLE
                    }
                } else {
                    // An empty cart switches to edit mode and hides both bars.
                    fragment.apply {
                        enterEditMode()
                        mCartBinding.cartGoodsSettleBar.visibility = View.GONE
                        mCartBinding.cartGoodsDeleteBar.visibility = View.GONE
                    }
                }
            }
        }
        fragment.refreshPickUpAndFloor()
        // Runs for every result, using the edit mode that may have just been set above.
        fragment.cartAdapter?.setData(it.floorInfoList, fragment.isEditMode)
        fragment.mCartBinding.cartPickUp.setSwitch(CartSelectionManager.pickDisplay)
    }
}
