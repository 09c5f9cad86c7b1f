/*
 * Shows a bottom sheet where the user picks a reason for cancelling an order. The reasons come
 * from the view model's cancelList. Each list it emits replaces items and the adapter's contents.
 * A change in selection recolours the confirm button. Confirming passes the first selected reason
 * to itemSelectedCallback and closes the sheet.
 */
package cn.velveren.app.order.front.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.SimpleItemAnimator
import cn.velveren.app.R
import cn.velveren.app.databinding.DialogOrderCancelBinding
import cn.velveren.app.order.api.OrderRepository
import cn.velveren.app.order.front.OrderDetailActivity
import cn.velveren.app.order.front.adapter.CancelReasonAdapter
import cn.velveren.app.order.front.viewmodel.OrderDetailViewModel
import cn.velveren.app.order.front.viewmodel.OrderViewModelFactory
import cn.velveren.app.order.model.OrderCancelItemBean
import cn.velveren.app.utils.binding.DataLoader
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.qmuiteam.qmui.kotlin.onClick
import com.tencent.srmsdk.utils.CodeUtil
import kotlinx.android.synthetic.main.order_dialog_cancel_reason.*

/**
 * 取消订单原因选择弹窗
 */
class OrderCancelDialog(val mOrderNo: String) : BottomSheetDialogFragment(),
    DataLoader {

    // Scoped to this fragment, not the activity, so it is a separate instance from the order
    // detail screen's view model.
    private val viewModel by lazy {
        ViewModelProvider(
            this,
            OrderViewModelFactory(OrderRepository())
        )[OrderDetailViewModel::class.java]
    }

    /**数据*/
    var items: List<OrderCancelItemBean> = mutableListOf()
    /**选项列表适配器*/
    lateinit var mAdapter: CancelReasonAdapter

    /**选中回调*/
    var itemSelectedCallback: ((OrderCancelItemBean) -> Unit)? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding receives the view model and this fragment as its DataLoader state, for use
        // in the layout's expressions.
        var contentView = DataBindingUtil.inflate<DialogOrderCancelBinding>(
            inflater,
            R.layout.order_dialog_cancel_reason,
            null,
            false
        )
        contentView.viewModel = viewModel
        contentView.state = this

        return contentView.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter starts with a copy of whatever items holds at this point, which is empty
        // unless it was set earlier. The loaded list arrives later through replaceItems.
        mAdapter = CancelReasonAdapter(view.context, items.toMutableList())
        rv.adapter = mAdapter

        // 去掉子项的刷新动画
        rv.itemAnimator?.changeDuration = 0L
        (rv.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        setupPlaceholder()
        loadData(false)

        setupListeners()
    }

    /**
     * 设置点击事件
     */
    fun setupListeners() {
        //点击关闭
        dialog_order_cancel_title_close_iv.onClick {
            dismiss()
        }
        //确定
        dialog_order_cancel_ok_tv.onClick {
            // Only the first selected reason is passed on. With no selection, or an empty list, no
            // callback runs but the sheet still closes.
            if (items.isNotEmpty()) {
                items.filter{ it.isSelect }.firstOrNull()?.let { item ->
                    itemSelectedCallback?.invoke(item)
                }
            }
            dismiss()
        }

        mAdapter.setOnReasonSelectedListener(object : CancelReasonAdapter.OnReasonSelectedListener{
            // The loop returns at the first selected item and leaves the full colour set. If
            // nothing is selected, the last pass leaves the faded variant. With an empty list the
            // colour is not changed.
            override fun onSelected() {
                items.forEach { item->
                    if (item.isSelect) {
                        dialog_order_cancel_ok_tv.setBackgroundColor(CodeUtil.getColorFromResource(R.color.color_0165B8))
                        return
                    } else {
                        dialog_order_cancel_ok_tv.setBackgroundColor(CodeUtil.getColorFromResource(R.color.color_0165B8_30))
                    }
                }
            }
        })
    }

    private fun setupPlaceholder() {
    }

    /**
     * 取消原因列表
     */
    override fun loadData(refresh: Boolean) {
        // Observed for the lifetime of the dialog's view. Each emitted list replaces
        // items, which the confirm and selection handlers read.
        viewModel.cancelList().observe(viewLifecycleOwner, Observer<List<OrderCancelItemBean>> {
            items = it
            mAdapter.replaceItems(items)
        })
    }
}
