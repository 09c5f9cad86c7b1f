/*
 * Builds a bottom-sheet dialog that loads an order's goods through a ViewModel and lets the user
 * add the selected normal goods back to the cart. On construction the dialog inflates its layout,
 * subscribes to the ViewModel's LiveData and binds the cancel button. When the order arrives,
 * updateGoodsList builds adapters for the normal and exception lists, binds the selection
 * listeners and sets the visibility of each section. The select-all box, the adapter's selection
 * callback and the confirm button all read or write the isSelect flag on the shared normal goods
 * beans, and the confirm button sends only the selected beans to CartManager.
 */
package cn.velveren.app.order.front.dialog

import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.base.network.DataResponse
import cn.velveren.app.cart.model.CartAddGoodsItem
import cn.velveren.app.cart.views.CartManager
import cn.velveren.app.order.api.OrderRepository
import cn.velveren.app.order.front.adapter.AgainBuyAdapter
import cn.velveren.app.order.front.adapter.AgainBuyUnnormalAdapter
import cn.velveren.app.order.front.viewmodel.OrderAgainBuyViewModel
import cn.velveren.app.order.front.viewmodel.OrderAgainBuyViewModelFactory
import cn.velveren.app.order.model.OrderAgainBuyBean
import cn.velveren.app.order.model.OrderAgainGoodsBean
import cn.velveren.app.base.dialog.DialogWindow
import cn.velveren.app.base.dialog.BaseDialogFragment.BaseDialog
import com.qmuiteam.qmui.kotlin.onClick
import com.tencent.srmsdk.ext.Otherwise
import com.tencent.srmsdk.ext.WithData
import com.tencent.srmsdk.ext.click
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srsdk.tipstoast.TipsToast

/**
 * Serves only as a namespace for the dialog class nested in it.
 */
class OrderAgainBuyDialogs {
    /**
     * Open so it can be subclassed; the activity must be a BaseActivity, because the ViewModel,
     * the observers and the cart call all cast it to one.
     */
    open class AgainBuyDialog(
        activity: FragmentActivity,
        orderNo: String
    ) : BaseDialog<AgainBuyDialog>(activity) {

        /**
         * Both adapters stay null until the first order load and are rebuilt on every call to
         * updateGoodsList.
         */
        private var normalAdapter: AgainBuyAdapter? = null
        private var exceptionAdapter: AgainBuyUnnormalAdapter? = null

        /**
         * Accessing these before the first successful load throws
         * UninitializedPropertyAccessException; the listeners that read them are bound only after
         * they are assigned.
         */
        private lateinit var normalGoodsList: List<OrderAgainGoodsBean>
        private lateinit var exceptionGoodsList: List<OrderAgainGoodsBean>

        private var orderBean: OrderAgainBuyBean? = null

        /**
         * Scoped to the activity, so every dialog opened from the same activity shares one
         * ViewModel instance and its LiveData.
         */
        private val viewModel by lazy {
            ViewModelProvider(
                activity as BaseActivity,
                OrderAgainBuyViewModelFactory(OrderRepository())
            ).get(OrderAgainBuyViewModel::class.java)
        }

        init {
            // Must run before loadOrder and bindCancelListener, which both look up views in
            // contentView.
            setContentView(R.layout.order_dialog_again_buy)
            setWidth(-1)
            setHeight(-2)
            setButtonStyle(DialogWindow.ButtonStyle.DEFAULT)
            setGravity(Gravity.BOTTOM)
            loadOrder(orderNo)
            bindCancelListener()
        }

        fun loadOrder(orderNo: String) {

            // Resets the select-all label to a count of zero before any data arrives.
            contentView?.findViewById<CheckBox>(ResourceIds.ViewIds.order_dialog_again_buy_cb_all)?.text =
                CodeUtil.getStringFromResource(R.string.order_apply_return_select_count, 0)

            // Each call registers another pair of observers, so calling loadOrder again without a
            // dismiss in between delivers each update twice.
            val orderObserver = viewModel.getOrderItems(orderNo)

            // Observers follow the activity's lifecycle, not the dialog's, so they are removed
            // when the dialog is dismissed.
            orderObserver.observe(activity as BaseActivity, Observer {
                onOrderLoaded(it)
            })

            val result = viewModel.orderItemsResult

            result.observe(activity as BaseActivity, Observer {
                onOrderError(it)
            })
            // removeObservers(owner) drops every observer tied to the activity on these two
            // LiveData, including any registered elsewhere with the same activity.
            setOnDismissListener {
                orderObserver.removeObservers(activity as BaseActivity)
                result.removeObservers(activity as BaseActivity)
            }
        }

        private fun onOrderLoaded(orderAgainBuyBean: OrderAgainBuyBean) {
            this.orderBean = orderAgainBuyBean
            updateGoodsList()
        }

        /**
         * Only a null response switches to the empty state; a non-null response is ignored here.
         */
        private fun onOrderError(dataResponse: DataResponse<OrderAgainBuyBean>?) {
            if (dataResponse == null) {
                showEmptyState()
            }
        }

        fun updateGoodsList() {
            // Returns without changing the views when no order has been loaded yet.
            orderBean?.let {
                normalGoodsList = orderBean!!.normalGoodsList
                exceptionGoodsList = orderBean!!.exceptionGoodsList

                // toMutableList copies only the list, so the adapters hold the same bean objects;
                // isSelect changes made by the select-all box are therefore visible to the
                // adapter.
                normalAdapter = AgainBuyAdapter(activity, normalGoodsList.toMutableList())
                exceptionAdapter = AgainBuyUnnormalAdapter(activity, exceptionGoodsList.toMutableList())

                contentView.findViewById<RecyclerView>(ResourceIds.ViewIds.order_dialog_again_buy_rv_normal).adapter = normalAdapter
                contentView.findViewById<RecyclerView>(ResourceIds.ViewIds.order_dialog_again_buy_rv_exception).adapter = exceptionAdapter

                bindListeners()

                if (exceptionGoodsList.isEmpty()) {
                    contentView.findViewById<LinearLayout>(ResourceIds.ViewIds.order_dialog_again_buy_ll_exception).visibility = View.GONE
                    contentView.findViewById<RecyclerView>(ResourceIds.ViewIds.order_dialog_again_buy_rv_exception).visibility = View.GONE
                } else {
                    contentView.findViewById<LinearLayout>(ResourceIds.ViewIds.order_dialog_again_buy_ll_exception).visibility = View.VISIBLE
                    contentView.findViewById<RecyclerView>(ResourceIds.ViewIds.order_dialog_again_buy_rv_exception).visibility = View.VISIBLE
                }

                // Taken together with showEmptyState, the bottom bar stays visible only when there
                // are normal goods. For example, with no normal and no exception goods this branch
                // makes it visible, and then showEmptyState hides it again.
                if (normalGoodsList.isEmpty()) {
                    if (exceptionGoodsList.isNotEmpty()) {
                        contentView.findViewById<FrameLayout>(ResourceIds.ViewIds.order_dialog_again_buy_fl_bottom).visibility = View.GONE
                    } else {
                        contentView.findViewById<FrameLayout>(ResourceIds.ViewIds.order_dialog_again_buy_fl_bottom).visibility = View.VISIBLE
                    }
                } else {
                    contentView.findViewById<FrameLayout>(ResourceIds.ViewIds.order_dialog_again_buy_fl_bottom).visibility = View.VISIBLE
                }

                if (normalGoodsList.isEmpty() && exceptionGoodsList.isEmpty()) {
                    showEmptyState()
                } else {
                    hideEmptyState()
                }

                // Without normal goods there is nothing to select, so the box is disabled and
                // shows a hint instead of a count.
                contentView.findViewById<CheckBox>(ResourceIds.ViewIds.order_dialog_again_buy_cb_all).run {
                    when (normalGoodsList.isEmpty()) {
                        true -> {
                            isEnabled = false
                            text = CodeUtil.getStringFromResource(R.string.order_no_normal_hint)
                        }
                        else -> {
                            isEnabled = true
                            text = CodeUtil.getStringFromResource(R.string.order_apply_return_select_count, 0)
                        }
                    }
                }
            }
        }

        private fun bindListeners() {
            // The adapter reports the all-selected state and the selected count, and these keep
            // the select-all box, its label and the confirm button's enabled state in step.
            normalAdapter?.selectListener = { isCheck, count ->
                contentView.findViewById<CheckBox>(ResourceIds.ViewIds.order_dialog_again_buy_cb_all).isChecked = isCheck
                contentView.findViewById<TextView>(ResourceIds.ViewIds.order_dialog_again_buy_tv_confirm).isEnabled = count > 0
                contentView?.findViewById<CheckBox>(ResourceIds.ViewIds.order_dialog_again_buy_cb_all)?.text =
                    CodeUtil.getStringFromResource(R.string.order_apply_return_select_count, count)
            }

            // By the time this runs, the CheckBox has already toggled, so isChecked holds the new
            // state.
            contentView.findViewById<CheckBox>(ResourceIds.ViewIds.order_dialog_again_buy_cb_all).click { checkBox ->
                normalGoodsList.forEach { bean ->
                    if (checkBox.isChecked) {
                        bean.isSelect = true
                    } else {
                        bean.isSelect = false
                    }
                }

                contentView.findViewById<TextView>(ResourceIds.ViewIds.order_dialog_again_buy_tv_confirm).isEnabled =
                    checkBox.isChecked

                // all normal goods count as selected when checked, none otherwise
                val ext = if (checkBox.isChecked) WithData(normalGoodsList.size) else Otherwise
                // For example, checking the box with three normal goods gives WithData(3), so the
                // label shows a count of 3; unchecking it gives 0.
                val selectCount = when (ext) {
                    is Otherwise -> 0
                    is WithData -> ext.data
                }

                contentView?.findViewById<CheckBox>(ResourceIds.ViewIds.order_dialog_again_buy_cb_all)?.text =
                    CodeUtil.getStringFromResource(
                        R.string.order_apply_return_select_count, selectCount
                    )

                // Redraws every row, because the beans changed outside the adapter.
                normalAdapter?.notifyDataSetChanged()
            }

            contentView.findViewById<TextView>(ResourceIds.ViewIds.order_dialog_again_buy_tv_confirm).onClick {
                addSelectedGoodsToCart()
            }
        }

        private fun addSelectedGoodsToCart() {
            val goodsItems = mutableListOf<CartAddGoodsItem>()
            // Only normal goods can be submitted; exception goods are never added to the request.
            normalGoodsList.forEach {
                if (it.isSelect) {
                    goodsItems.add(CartAddGoodsItem(it.skuId.toLong(), it.spuId.toLong(), it.storeId.toLong(), 1))
                }
            }

            // Nothing is sent when the selection is empty; the user sees a hint toast instead.
            if (goodsItems.isNotEmpty()) {
                CartManager.addCart(
                    activity as BaseActivity,
                    goodsItems,
                    callback = {
                        setOnSuccess {
                            // The dialog closes and confirms only when the result is exactly true;
                            // any other result leaves it open without a message.
                            if (it.result == true) {
                                TipsToast.showTips(CodeUtil.getStringFromResource(R.string.order_add_goods_hint))
                                dismiss()
                            }
                        }
                        setOnError {
                            // An error without a message fails silently.
                            it.message?.let { it1 ->
                                TipsToast.showTips(it1)
                            }
                        }
                    }
                )
            } else {
                TipsToast.showTips(CodeUtil.getStringFromResource(R.string.order_detail_dialog_again_hint_goods))
            }
        }

        private fun bindCancelListener() {
            contentView.findViewById<ImageView>(ResourceIds.ViewIds.order_dialog_again_buy_cancel).onClick {
                dismiss()
            }
        }

        /**
         * Hides both lists and the bottom bar together, leaving only the empty layout; the
         * exception header layout is left as it was.
         */
        fun showEmptyState() {
            contentView.findViewById<RecyclerView>(ResourceIds.ViewIds.order_dialog_again_buy_rv_normal).visibility = View.GONE
            contentView.findViewById<RecyclerView>(ResourceIds.ViewIds.order_dialog_again_buy_rv_exception).visibility = View.GONE
            contentView.findViewById<FrameLayout>(ResourceIds.ViewIds.order_dialog_again_buy_fl_bottom).visibility = View.GONE
            contentView.findViewById<LinearLayout>(ResourceIds.ViewIds.order_dialog_again_buy_ll_empty).visibility = View.VISIBLE
        }

        /**
         * Shows the normal list and hides the empty layout, leaving the exception list and bottom
         * bar as they are.
         */
        private fun hideEmptyState() {
            contentView.findViewById<RecyclerView>(ResourceIds.ViewIds.order_dialog_again_buy_rv_normal).visibility = View.VISIBLE
            contentView.findViewById<LinearLayout>(ResourceIds.ViewIds.order_dialog_again_buy_ll_empty).visibility = View.GONE
        }

    }
}
