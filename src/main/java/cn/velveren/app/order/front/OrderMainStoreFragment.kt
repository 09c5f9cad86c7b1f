/*
 * Shows the store order list in a RecyclerView, which reads from the shared `orderItems` list. The
 * fragment inflates a data-binding layout and passes itself to the binding as state and handler.
 * It then calls loadData for page one, and onLoadMore appends each further page. A delete from the
 * adapter reloads from page one. So does a return from request code 1 that carries
 * ORDER_IS_REFRESH. Every query result is observed on viewLifecycleOwner, so loading can only
 * start once the view exists, from onViewCreated on.
 */
package cn.velveren.app.order.front

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import cn.velveren.app.R
import cn.velveren.app.base.BaseFragment
import cn.velveren.app.databinding.OrderCancelPanelBinding
import cn.velveren.app.order.api.OrderRepository
import cn.velveren.app.order.front.adapter.OrderStoreAdapter
import cn.velveren.app.order.front.holder.OrderItemHolder
import cn.velveren.app.order.front.viewmodel.OrderMainOnlineViewModel
import cn.velveren.app.order.front.viewmodel.OrderMainOnlineViewModelFactory
import cn.velveren.app.order.model.OrderItemBean
import cn.velveren.app.ui.MainActivity
import cn.velveren.app.utils.binding.DataLoader
import cn.velveren.app.utils.binding.LoadMoreListener
import cn.velveren.app.view.adapter.ObservableArrayList
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srsdk.tipstoast.TipsToast

class OrderMainStoreFragment : BaseFragment(), LoadMoreListener,
    DataLoader {

    /**
     * The adapter was built with this same list instance, so results reach the screen by mutating
     * it and calling notifyDataSetChanged; assigning a new list here would leave the adapter
     * showing the old one.
     */
    private var orderItems = ObservableArrayList<OrderItemBean>()
    private var itemAdapter = OrderStoreAdapter(orderItems)
    private var orderType = -10
    /**
     * 1-based page cursor. loadData resets it to 1 and onLoadMore increments it before querying,
     * so after two load-more calls it is 3.
     */
    private var pageNum = 1
    private val pageSize = 10

    /**
     * 全部订单主视图模型, 主要订单数据
     */
    private val viewModel: OrderMainOnlineViewModel by lazy {
        // The provider is keyed by this fragment, so the view model is created through the factory
        // on first access and kept across configuration changes.
        ViewModelProvider(
            this, OrderMainOnlineViewModelFactory(
                OrderRepository()
            )
        )[OrderMainOnlineViewModel::class.java]
    }

    /**
     * inflate binding layout
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Binding the inflated view here lets onViewCreated fetch the same binding from the root
        // view with getBinding.
        val itemBind = DataBindingUtil.bind<OrderCancelPanelBinding>(
            inflater.inflate(R.layout.order_fragment_main_store, container, false)
        )
        return itemBind?.root
    }

    /**
     * 绑定视图并加载数据
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding is looked up from the view, so every use below is null-safe and is skipped
        // if no binding is attached.
        val itemBind = DataBindingUtil.getBinding<OrderCancelPanelBinding>(view)
        itemBind?.viewModel = viewModel
        itemBind?.state = this
        itemBind?.handler = this
        // Lets LiveData used in the layout expressions update with this fragment's lifecycle.
        itemBind?.lifecycleOwner = this

        itemBind?.recyclerView?.setAdapter(itemAdapter)

        // The empty-state button opens MainActivity with CLEAR_TOP, which finishes activities
        // above an existing instance, and passes key_last_pos as 0.
        itemBind?.loadingView?.setNoDataButtonListener {
            val intent = Intent()
            intent.setClass(context!!, MainActivity::class.java)
            intent.putExtra("key_last_pos", 0)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
        }

        /**
         * 删除订单外部实现
         */
        itemAdapter.setOrderDeleteListener(object : OrderItemHolder.DeleteListener {
            override fun onDelete(orderNo: String, orderType: Int) {
                deleteOrder(orderNo)
            }

        })

        itemAdapter.setOnStoreOrderClickListener(object : OrderStoreAdapter.OnStoreOrderClickListener {
            override fun onOrderNoClick(orderNo: String) {
            }
        })

        loadData(false)
    }

    /**
     * 删除订单
     */
    private fun deleteOrder(subOrderNo: String) {
        // The toast and the reload from page one run only when the result is true; false emissions
        // are ignored.
        viewModel.deleteOrder(subOrderNo, 1).observe(
            viewLifecycleOwner, {
                if (it) {
                    TipsToast.showTips(CodeUtil.getStringFromResource(R.string.confirm_order_del_content_success))
                    loadData(false)
                }
            }
        )
    }

    /**
     * 加载数据
     */
    override fun loadData(loadMore: Boolean) {
        // Every call restarts from page one; the loadMore flag is only passed on to the view
        // model.
        pageNum = 1
        viewModel.queryOrderList(loadMore, 1, orderType, pageNum).observe(
            viewLifecycleOwner, {
                // Each emission replaces the whole list rather than appending.
                orderItems.setAll(it)
                itemAdapter.notifyDataSetChanged()
            }
        )
    }

    /**
     * 加载更多
     */
    override fun onLoadMore() {
        pageNum++
        viewModel.queryOrderListNext(1, orderType, pageNum).observe(
            viewLifecycleOwner, {
                // The next page is appended after the items already shown.
                orderItems.addAll(it)
                itemAdapter.notifyDataSetChanged()
            }
        )
    }

    /**
     * 页面返回后按需刷新列表
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads only for RESULT_OK on request code 1 with the extra set to true; null data or a
        // missing extra means no reload.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            data?.run {
                if (data.getBooleanExtra("ORDER_IS_REFRESH", false)) {
                    loadData(false)
                }
            }
        }
    }

    companion object {
        /**
         * A null bundle leaves arguments unset.
         */
        fun newInstance(bundle: Bundle?): OrderMainStoreFragment {
            return OrderMainStoreFragment().apply {
                bundle?.let {
                    arguments = it
                }
            }
        }
    }

}
