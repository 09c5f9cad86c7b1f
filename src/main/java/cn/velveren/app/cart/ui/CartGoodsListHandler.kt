/*
 * Applies a loaded cart goods list to the cart fragment. Unless this is a refresh, it shows the
 * settle bar or the delete button according to edit mode. An empty list forces edit mode with both
 * hidden, and a null list leaves them untouched.
 */
package cn.velveren.app.cart.ui

import android.view.View
import cn.velveren.app.cart.adapter.CartSelectionManager
import cn.velveren.app.cart.model.CartGoodsListItem

internal class CartGoodsListHandler(private val refresh: Boolean, private val fragment: CartFragment) :
    (CartGoodsListItem) -> Unit {

    override fun invoke(it: CartGoodsListItem) {
        // On refresh the bars keep their current state; only the adapter and the sticky header
        // below are updated.
        if (!refresh) {
            val localFloorList = it.floorInfoList
            if (localFloorList != null) {
                if (localFloorList.isNotEmpty()) {
                    if (!fragment.isEditMode) {
                        fragment.mCartBinding.settleGroup.visibility = View.VISIBLE
                        fragment.mCartBinding.deleteButton.visibility = View.GONE
                        fragment.updateSettleBar(it.selectedNumber, it.selectedAmount)
                        fragment.showFloorList(localFloorList)
                    } else {
                        fragment.mCartBinding.settleGroup.visibility = View.GONE
                        fragment.mCartBinding.deleteButton.visibility = View.VISIBLE
                    }
                } else {
                    fragment.apply {
                        enterEditMode()
                        mCartBinding.settleGroup.visibility = View.GONE
                        mCartBinding.deleteButton.visibility = View.GONE
                    }
                }
            }
        }
        // Runs for every result, after the branch, so an edit mode forced above is already in
        // effect when setData runs.
        fragment.refreshPickUpAndFloor()
        fragment.cartAdapter?.setData(it.floorInfoList, fragment.isEditMode)
        fragment.mCartBinding.stickHeadView.setSwitch(CartSelectionManager.displayMode)
    }
}
