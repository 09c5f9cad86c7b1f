/*
 * Shows one tab of the returned-goods list (apply, processing or completed, picked from the "name"
 * argument) and routes each row's tap and action button to detail, apply, logistics or cancel
 * flows. Lists come through applyViewModel: loadData, search and onLoadMore ask it for a page and
 * write the result into orderList, the same list the adapter holds, then notify the adapter. The
 * search keyword and saasId are read from the host OrderReturnedActivity, so the fragment has to
 * live in that activity. Applying for a return goes through detailViewModel in two steps: first it
 * asks whether rights can be applied, then it loads the return detail and counts the returnable
 * units before OrderReturnedApplyActivity opens. Screens started for a result, and a confirmed
 * cancel, end in loadData(false), which reloads the current tab.
 */
package cn.velveren.app.order.returned

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider

import cn.velveren.app.base.dialog.DialogBuilder
import cn.velveren.app.base.dialog.DialogListener
import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.aftersale.AfterSaleDocumentaryActivity
import cn.velveren.app.base.BaseFragment
import cn.velveren.app.databinding.ReturnedListBinding
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.order.api.OrderRepository
import cn.velveren.app.order.front.OrderDetailActivity
import cn.velveren.app.order.model.OrderReturnGoodsBean
import cn.velveren.app.order.model.OrderReturnListBean
import cn.velveren.app.order.returned.adapter.ReturnedOrderAdapter
import cn.velveren.app.order.returned.viewmodel.OrderReturnedDetailViewModel
import cn.velveren.app.order.returned.viewmodel.ReturnListViewModelFactory
import cn.velveren.app.order.returned.viewmodel.OrderReturnedViewModel
import cn.velveren.app.order.returned.viewmodel.ReturnDetailViewModelFactory
import cn.velveren.app.selectaddress.model.AddressInfoItem
import cn.velveren.app.ui.MainActivity
import cn.velveren.app.utils.showDialogIfActive
import cn.velveren.app.utils.binding.DataLoader
import cn.velveren.app.utils.binding.LoadMoreListener
import cn.velveren.app.view.LoadingView

import com.tencent.srmsdk.ext.priceFormat
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srsdk.tipstoast.TipsToast

/**
 * The data binding is given this fragment as handler and presenter, and the list calls back into
 * it through the LoadMoreListener and DataLoader interfaces.
 */
class ReturnedGoodsFragment : BaseFragment(), LoadMoreListener, DataLoader {
    /**
     * 0 is the apply tab, 1 the processing tab and 2 the completed tab. It stays 0 unless
     * onViewCreated matches a tab name.
     */
    private var tabIndex: Int = 0;
    /**
     * Holds the latest return detail loaded in the apply flow. It is overwritten on every load.
     */
    private var goodsBean: OrderReturnGoodsBean? = null
    /**
     * The adapter is built on this exact instance, so data only reaches the screen by changing
     * this list in place. Assigning a new list here would leave the adapter showing the old one.
     */
    val orderList: MutableList<OrderReturnListBean> = mutableListOf()
    val adapter = ReturnedOrderAdapter(orderList)
    /**
     * Created lazily and scoped to this fragment, with its own OrderRepository. It drives list
     * loading, paging, search filters and cancelling.
     */
    private val applyViewModel: OrderReturnedViewModel by lazy {
        ViewModelProvider(this, ReturnDetailViewModelFactory(OrderRepository())).get(OrderReturnedViewModel::class.java)
    }
    /**
     * Used only by the apply action, to check eligibility and to fetch the return detail.
     */
    private val detailViewModel: OrderReturnedDetailViewModel by lazy {
        ViewModelProvider(this, ReturnListViewModelFactory(OrderRepository())).get(OrderReturnedDetailViewModel::class.java)
    }

    companion object {
        /**
         * A null bundle leaves arguments unset, so the tab name is missing and the fragment falls
         * back to tab 0.
         */
        fun newInstance(bundle: Bundle?): ReturnedGoodsFragment {
            val fragment = ReturnedGoodsFragment()
            bundle?.let {
                fragment.arguments = it
            }
            return fragment
        }
    }

    /**
     * Lets the host learn which tab this instance shows.
     */
    fun getTabIndex() = tabIndex

    init {
        // Listeners are set when the fragment is constructed. Rows with isOrderStatus open the
        // after-sale audit screen for that rightsNo, and other rows open the plain order detail.
        adapter.itemClickListener = { view, item ->
            if (item.isOrderStatus) {
                val intent = Intent()
                intent.setClass(view.context, OrderReturnedAuditDetailActivity::class.java)
                intent.putExtra("ORDER_GO_ORDERNO", item.rightsNo)
                intent.putExtra("ORDER_STORE_ID", item.storeId)
                // The result comes back through onActivityResult, which reloads on RESULT_OK and
                // does not look at the request code.
                startActivityForResult(intent, 200)
            } else {
                OrderDetailActivity.start(view.context, item.orderNo)
            }
        }

        adapter.itemActionListener = { view, item ->
            if (item.isOrderStatus) {
                // For after-sale rows, a rightsStatus of 10 opens the cancel confirmation. Other
                // statuses open the logistics screen, and only when the row has
                // hasLogisticsButton.
                if (item.rightsStatus == 10) {
                    showCancelDialog(item)
                } else {
                    if (item.hasLogisticsButton) {
                        // Once the fragment is detached, context is null and the tap does nothing.
                        var context = context
                        context?.let {
                            val intent = Intent()
                            intent.setClass(it, AfterSaleDocumentaryActivity::class.java)
                            intent.putExtra("ORDER_GO_ORDERNO", item.rightsNo)
                            startActivityForResult(intent, 200)
                        }
                    }
                }
            } else {
                // Order rows act only when applyReturnStatus is 0. Any other value makes the
                // button do nothing.
                if (item.applyReturnStatus == 0) {
                    when {
                        // these order sub types only show a hint instead of applying
                        item.orderSubType == 20 ||
                                item.orderSubType == 21 ||
                                item.orderSubType == 40 ||
                                item.orderSubType == 45 ||
                                item.orderSubType == 50 ||
                                item.orderSubType == 55 ||
                                item.orderSubType == 60 -> {
                            // For the sub types listed above, the hint toast is shown and no
                            // request is made.
                            TipsToast.showTips(CodeUtil.getStringFromResource(R.string.order_apply_return_hint_kf))
                        }
                        else -> {
                            // The eligibility check sends the order number, saasId as a string and
                            // LoginStorage.uid2. Both nested observers use the fragment as their
                            // lifecycle owner.
                            detailViewModel.verifyCanApplyRightsOrder(item.orderNo, item.saasId.toString(), LoginStorage.uid2).observe(this@ReturnedGoodsFragment, { bean ->
                                bean.also {
                                    if (it.canApplyRights) {
                                        // Runs only when the check allows it, and passes an empty
                                        // callback as the second argument.
                                        detailViewModel.getReturnGoodsDetail(item.orderNo, {}).observe(this@ReturnedGoodsFragment, { bean ->
                                            goodsBean = bean
                                            // If the detail has no remainItems, nothing happens
                                            // and no toast is shown.
                                            val returnItems = goodsBean?.remainItems
                                            returnItems?.also {
                                                var returnCount = 0
                                                var RequestCount = 0
                                                // Sums both counts over all remaining items. For
                                                // example, items with available 1/0 and not
                                                // available 0/2 give returnCount 1 and RequestCount
                                                // 2.
                                                returnItems.forEach {
                                                    returnCount += it.numOfRightsAvailable
                                                    RequestCount += it.numOfRightsNotAvailable
                                                }
                                                // 退货流程
                                                if (returnCount > 0) {
                                                    // A null or empty latitude becomes "0" and then 0.0.
                                                    // A value such as "31.2" is passed through and
                                                    // parsed to 31.2. Because the else branch only runs
                                                    // for a non-empty value, the !! gets a non-null
                                                    // string there. Longitude follows the same rule.
                                                    val latitude = (if (item.logisticsVO?.receiverLatitude.isNullOrEmpty()) {
                                                        "0"
                                                    } else {
                                                        item.logisticsVO?.receiverLatitude
                                                    })!!

                                                    val longitude = (if (item.logisticsVO?.receiverLongitude.isNullOrEmpty()) {
                                                        "0"
                                                    } else {
                                                        item.logisticsVO?.receiverLongitude
                                                    })!!
                                                    // Missing logistics data falls back to -1 for the
                                                    // address id and to empty strings for text fields.
                                                    // The receiver address fills both detailAddress and
                                                    // receiverAddress.
                                                    val addressInfoItem = AddressInfoItem(
                                                            item.logisticsVO?.receiverAddressId ?: -1,
                                                            countryName = item.logisticsVO?.receiverCounty
                                                                    ?: "",
                                                            provinceName = item.logisticsVO?.receiverProvince
                                                                    ?: "",
                                                            cityName = item.logisticsVO?.receiverCity
                                                                    ?: "",
                                                            districtName = item.logisticsVO?.receiverArea
                                                                    ?: "",
                                                            detailAddress = item.logisticsVO?.receiverAddress
                                                                    ?: "",
                                                            receiverAddress = item.logisticsVO?.receiverAddress
                                                                    ?: "",
                                                            latitude = latitude.toDouble(),
                                                            longitude = longitude.toDouble(),
                                                            mobile = item.logisticsVO?.receiverPhone
                                                                    ?: "",
                                                            name = item.logisticsVO?.receiverName
                                                                    ?: "",
                                                            storeId = item.storeId
                                                    )
                                                    when {
                                                        // With dataSource 1, even one non-returnable unit
                                                        // blocks the apply screen and shows the hint. In the
                                                        // example above (RequestCount 2), the hint would
                                                        // show.
                                                        item.dataSource == 1 && RequestCount > 0 -> {
                                                            TipsToast.showTips(R.string.order_apply_return_hint_kf)
                                                        }
                                                        else -> {
                                                            // isAlcohol is 1 only for orderSubType 15 and 0 for
                                                            // every other sub type.
                                                            val isAlcohol: Int = if (item.orderSubType == 15) 1 else 0
                                                            // The payment amount is passed already formatted
                                                            // with priceFormat. A missing logisticsWay or
                                                            // storeType becomes 0.
                                                            OrderReturnedApplyActivity.start(view.context, item.orderNo, item.storeId, item.saasId,
                                                                    item.dataSource, isAlcohol, item.paymentAmount.priceFormat(), addressInfoItem,
                                                                    item.logisticsVO?.logisticsWay ?: 0, item.storeType
                                                                    ?: 0)
                                                        }
                                                    }
                                                } else {
                                                    // Reached when the remaining items add up to zero
                                                    // returnable units.
                                                    TipsToast.showTips(CodeUtil.getStringFromResource(R.string.apply_order_returned_not_goods))
                                                }
                                            }
                                        })
                                    } else {
                                        // Shows the message returned by the eligibility check.
                                        TipsToast.showTips(it.message)
                                    }
                                } }
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Does nothing when the fragment has no activity. The positive button is tinted with the app's
     * colour resource.
     */
    private fun showCancelDialog(item: OrderReturnListBean) {
        activity?.let {
            val dialog = DialogBuilder(it)
                    .setTitle(CodeUtil.getStringFromResource(R.string.confirm_tips))
                    .setMessage(CodeUtil.getStringFromResource(R.string.order_returned_dialog_hint_cancel))
                    .setPositiveText(CodeUtil.getStringFromResource(R.string.login_confirm))
                    .setPositiveTextColor(ContextCompat.getColor(it, R.color.color_007ac9))
                    .setNegativeText(CodeUtil.getStringFromResource(R.string.cancel))
                    .setListener(object : DialogListener {
                        // Declining leaves the after-sale untouched, and this listener takes no
                        // action.
                        override fun onCancel(dialog: Dialog?) {
                        }

                        override fun onConfirm(dialog: Dialog?) {
                            // From the callback the row is updated through markReturned at once,
                            // and the list is loaded again, so that no answer asked for before the
                            // cancel shows the after-sale still open.
                            applyViewModel.cancelRights(item.rightsNo, item.storeId.toString()) {
                                adapter.markReturned(item)
                                loadData(false)
                            }
                        }
                    }).create()
            // The built dialog is handed to showDialogIfActive together with this fragment, not
            // shown directly.
            showDialogIfActive(this, dialog)
        }
    }

    /**
     * Inflates without attaching and binds the layout, then returns the binding's root. If no
     * binding is produced, it returns null.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val dataBinding: ReturnedListBinding? = DataBindingUtil.bind(inflater.inflate(R.layout.order_fragment_returned_goods, container, false))
        return dataBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewModel = applyViewModel
        // Gets back the binding created in onCreateView, so the view model, handler, presenter,
        // lifecycle owner and adapter attach to the same views.
        val dataBinding: ReturnedListBinding? = DataBindingUtil.getBinding(view)
        dataBinding?.setOrderReturned(viewModel)
        dataBinding?.setHandler(this)
        dataBinding?.setPresenter(this)
        dataBinding?.lifecycleOwner = this
        dataBinding?.recyclerView?.setAdapter(adapter)
        (context as OrderReturnedActivity).mSearchName = ""
        // Just before this, the host's mSearchName is cleared, so the first load after a view is
        // created has no keyword. The tab is picked by comparing the "name" argument with the
        // three tab strings. For example, the processing string gives 1, and any other or missing
        // name leaves 0.
        val tabName = arguments?.getString("name")
        if (tabName == CodeUtil.getStringFromResource(R.string.order_returned_goods_tab_apply)) {
            tabIndex = 0
        } else if (tabName == CodeUtil.getStringFromResource(R.string.order_returned_goods_tab_processing)) {
            tabIndex = 1
        } else if (tabName == CodeUtil.getStringFromResource(R.string.order_returned_goods_tab_completed)) {
            tabIndex = 2
        }
        // The view model is told which list type to fetch before the first load.
        applyViewModel.returnType = tabIndex
        (this.view?.findViewById<LoadingView>(ResourceIds.ViewIds.loadingView) as LoadingView).customEmptyErrorInitViewClickEvent = { emptyView, errorInitView ->
            emptyView.findViewById<TextView>(ResourceIds.ViewIds.emptyActionButton)?.setOnClickListener {
                // The empty-state action button opens MainActivity at index 0, provided a context
                // is still attached.
                context?.let {
                    MainActivity.start(it, 0)
                }
            }
        }
        // First load for the tab. isRefresh is false.
        loadData(false)
    }

    /**
     * Each branch sets its own filters and then refreshes with false. Tab 0 sets only saasId, tab
     * 1 only storeId, and tab 2 both. Results replace the whole list.
     */
    fun search(searchName: String, saasId: Long, storeId: Long, isRefresh: Boolean) {
        when (tabIndex) {
            0 -> {
                applyViewModel.keyword = searchName
                applyViewModel.saasId = saasId
                applyViewModel.refreshCanApplyOrders(false, {
                    orderList.clear()
                    orderList.addAll(it)
                    adapter.notifyDataSetChanged()
                })
            }
            1 -> {
                applyViewModel.keyword = searchName
                applyViewModel.storeId = storeId
                // Processing and completed lists need the host activity. Without one, the filters
                // are set but no request is sent.
                activity?.let { host ->
                    applyViewModel.refreshSaleAfter(host, false, {
                        orderList.clear()
                        orderList.addAll(it)
                        adapter.notifyDataSetChanged()
                    })
                }
            }
            2 -> {
                applyViewModel.keyword = searchName
                applyViewModel.storeId = storeId
                applyViewModel.saasId = saasId
                activity?.let { host ->
                    applyViewModel.refreshSaleAfter(host, false, {
                        orderList.clear()
                        orderList.addAll(it)
                        adapter.notifyDataSetChanged()
                    })
                }
            }
        }
    }

    /**
     * Works only while the host is an OrderReturnedActivity. It copies the host's mSearchName and
     * mCreateValue into the view model, so a reload uses whatever filters the host holds.
     * Otherwise nothing loads.
     */
    override fun loadData(isRefresh: Boolean) {
        (activity as? OrderReturnedActivity)?.apply {
            applyViewModel.keyword = mSearchName
            applyViewModel.saasId = mCreateValue
            when (tabIndex) {
                // Processing and completed tabs share the after-sale request, with the activity
                // passed in. Tab 0 and any other value load orders that can still be applied for.
                1, 2 -> {
                    applyViewModel.refreshSaleAfter(this, isRefresh, {
                        orderList.clear()
                        orderList.addAll(it)
                        adapter.notifyDataSetChanged()
                    })
                }
                else -> {
                    applyViewModel.refreshCanApplyOrders(isRefresh, {
                        orderList.clear()
                        orderList.addAll(it)
                        adapter.notifyDataSetChanged()
                    })
                }
            }
        }
    }

    /**
     * Adds the next page to the end of orderList instead of replacing it. The after-sale tabs skip
     * the request when there is no activity.
     */
    override fun onLoadMore() {
        when (tabIndex) {
            1, 2 -> {
                activity?.let { host ->
                    applyViewModel.loadMoreSaleAfter(host) {
                        orderList.addAll(it)
                        adapter.notifyDataSetChanged()
                    }
                }
            }
            else -> {
                applyViewModel.loadMoreCanApplyOrders {
                    orderList.addAll(it)
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Any screen closing with RESULT_OK reloads the current tab, whatever the request code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            loadData(false)
        }
    }
}
