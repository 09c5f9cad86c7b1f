/*
 * Builds a bottom sheet for choosing which remaining items to return. It splits the order's items
 * into a selectable list and a list of items that have unavailable rights, and keeps a select-all
 * checkbox in step with the selectable adapter. Confirm sends the selected, available items to the
 * callback and then closes the sheet.
 */
package cn.velveren.app.order.returned.dialog

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.base.dialog.BaseDialogFragment.BaseDialog
import cn.velveren.app.base.dialog.DialogWindow
import cn.velveren.app.R
import cn.velveren.app.ResourceIds.ViewIds
import cn.velveren.app.order.model.OrderReturnGoodsBean
import cn.velveren.app.order.model.RemainItem
import cn.velveren.app.order.returned.adapter.RemainItemAdapter
import cn.velveren.app.order.returned.adapter.UnnormalRemainItemAdapter
import com.tencent.srmsdk.ext.click

class SelectReturnGoodsDialogs {
    /**
     * Selection state lives on the RemainItem objects themselves, so the adapters, the select-all
     * box and the confirm filter all read the same isSelect flags.
     */
    open class SelectReturnGoodsBuilder(activity: FragmentActivity, data: OrderReturnGoodsBean) : BaseDialog<SelectReturnGoodsBuilder>(activity) {
        private var unNormalAdapter: UnnormalRemainItemAdapter? = null
        var callback: ((List<RemainItem>) -> Unit)? = null
        private var normalAdapter: RemainItemAdapter? = null
        private lateinit var mNormalGoodsList: List<RemainItem>
        private lateinit var mUnNormalGoodsList: List<RemainItem>

        init {
            setContentView(R.layout.dialog_apply_return_goods)
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            setButtonStyle(DialogWindow.ButtonStyle.bottomAnimation)
            setGravity(Gravity.BOTTOM)

            // An item with both counts above 0 appears in both lists. An item with neither appears
            // in neither.
            mNormalGoodsList = data.remainItems.filter { it.numOfRightsAvailable > 0 }
            mUnNormalGoodsList = data.remainItems.filter { it.numOfRightsNotAvailable > 0 }

            normalAdapter = RemainItemAdapter(mNormalGoodsList)
            // none returns true for an empty list, so with no selectable items the box starts
            // checked.
            contentView.findViewById<CheckBox>(ViewIds.selectAllCheckBox).isChecked = mNormalGoodsList.none { !it.isSelect }
            unNormalAdapter = UnnormalRemainItemAdapter(mUnNormalGoodsList)

            contentView.findViewById<ImageView>(ViewIds.selectCloseImage).click {
                dismiss()
            }

            contentView.findViewById<RecyclerView>(ViewIds.normalGoodsList).adapter = normalAdapter

            contentView.findViewById<RecyclerView>(ViewIds.unNormalGoodsList).adapter = unNormalAdapter

            // The adapter reports whether every row is selected, which keeps the box in step with
            // taps on single rows.
            normalAdapter?.selectAllCallback = {
                contentView.findViewById<CheckBox>(ViewIds.selectAllCheckBox).isChecked = it
            }

            contentView.findViewById<CheckBox>(ViewIds.selectAllCheckBox).click {
                val selectAll = it.isChecked
                // This sets the flag on every remaining item, including those shown only in the
                // unavailable list. Only the selectable list is redrawn afterwards.
                data.remainItems.onEach { item ->
                    item.isSelect = selectAll
                }
                normalAdapter?.notifyDataSetChanged()
            }

            contentView.findViewById<TextView>(ViewIds.selectConfirmText).click {
                // Requiring at least one available right drops items that select-all flagged but
                // that have no rights available. The callback runs before dismiss.
                val selected = data.remainItems.filter { it.numOfRightsAvailable >= 1 && it.isSelect }
                callback?.invoke(selected)
                dismiss()
            }

            // The unavailable section is hidden when no item has unavailable rights.
            if (mUnNormalGoodsList.isEmpty()) {
                contentView.findViewById<LinearLayout>(ViewIds.unNormalGoodsLayout).visibility = View.GONE
            } else {
                contentView.findViewById<LinearLayout>(ViewIds.unNormalGoodsLayout).visibility = View.VISIBLE
            }
        }

    }


}
