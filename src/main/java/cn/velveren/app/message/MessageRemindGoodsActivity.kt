/*
 * Shows one kind of reminder message list, price drop or arrival, picked by an intent extra, and
 * lets the user open an entry, delete one row, or switch to a manage mode to select and delete
 * several. onCreate binds the layout, reads the type, builds the title bar and adapter, then loads
 * the first page through the view model. viewModel.messages holds the data; a change callback
 * mirrors it into a list of wrapped entities that the adapter shows, so deletes remove from
 * viewModel.messages and the rows follow. The title bar's manager action appears only when a
 * loaded page has items, and it is hidden again once deleting empties the list.
 */
package cn.velveren.app.message

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableList
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.dialog.DialogHelper
import cn.velveren.app.R
import cn.velveren.app.ResourceIds.ViewIds
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.dataReport.DataReport
import cn.velveren.app.databinding.MessageDepreciateBaseBinding
import cn.velveren.app.message.goods.MessageGoodsViewModel
import cn.velveren.app.message.model.MessageRemindEntity
import cn.velveren.app.message.pricedrop.PriceDropAdapter
import cn.velveren.app.order.front.OrderDetailActivity
import cn.velveren.app.product.ProductDetailsActivity
import cn.velveren.app.selectaddress.AddressManager
import cn.velveren.app.utils.binding.DataLoader
import cn.velveren.app.utils.binding.LoadMoreListener
import cn.velveren.app.utils.binding.showEmpty
import cn.velveren.app.utils.startActivityWithTransition
import cn.velveren.app.view.TitleBar
import cn.velveren.app.view.adapter.ObservableArrayList
import cn.velveren.app.webview.WebViewActivity
import cn.velveren.app.widget.pulltorefresh.PullToRefreshRecyclerView
import com.tencent.srmsdk.ext.click
import com.tencent.srmsdk.ext.gone
import com.tencent.srmsdk.ext.visible
import com.tencent.srmsdk.logutil.LogUtil
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srsdk.tipstoast.TipsToast

/**
 * Serves as its own data loader and click handler, and both are handed to the layout binding.
 */
class MessageRemindGoodsActivity : BaseActivity(), LoadMoreListener, DataLoader {
    /**
     * Created lazily on first use, which is bindLayout inside onCreate, and scoped to this
     * activity.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(MessageGoodsViewModel::class.java) }
    private lateinit var mAdapter: PriceDropAdapter
    private var managerView: View? = null
    /**
     * Replaced in onCreate by the intent extra; if the extra is missing, it becomes the arrival
     * type rather than this default.
     */
    private var paramsType: Int = PARAMS_DEPRECIATE

    companion object {
        /**
         * Shared by the two open helpers when writing the extra and by onCreate when reading it.
         */
        val paramsTypeKey = "params_type"
        private val PARAMS_DEPRECIATE = MessageRemindEntity.TYPE_DEPRECIATE  //降价
        private val PARAMS_ARRIVAL = MessageRemindEntity.TYPE_ARRIVAL     //到货
        fun openDepreciate(context: Context){
            val intent = Intent(context, MessageRemindGoodsActivity::class.java)
            intent.putExtra(paramsTypeKey, MessageRemindEntity.TYPE_DEPRECIATE)
            context.startActivity(intent)
        }
        fun openArrival(context: Context){
            val intent = Intent(context, MessageRemindGoodsActivity::class.java)
            intent.putExtra(paramsTypeKey, MessageRemindEntity.TYPE_ARRIVAL)
            context.startActivity(intent)
        }
    }

    /**
     * Picks the page title the same way setupTitleBar does; any exception raised while building or
     * sending the report is logged and not rethrown.
     */
    override fun uploadDataReport() {
        try {
            val pageTitle = if (paramsType == PARAMS_DEPRECIATE)
                CodeUtil.getStringFromResource(R.string.message_depreciate_title)
            else
                CodeUtil.getStringFromResource(R.string.message_arrival_title)
            DataReport.ReportBuilder(this)
                .setType("browse_wxapp_page")
                .setPageName(MessageRemindGoodsActivity::class.java.simpleName)
                .setPageTitle(pageTitle)
                .setShopId(AddressManager.getStoreIdsString())
                .setShopName(AddressManager.getStoreNamesString())
                .putParam("is_newly_open", this.isNewOpen)
                .send()
        } catch (e: Exception) {
            LogUtil.e("DataUpReport-MessageRemindGoodsActivity-error", e)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content view must be set before the findViewById lookups in the setup methods below.
        val binding = DataBindingUtil.setContentView<MessageDepreciateBaseBinding>(this, R.layout.activity_message_depreciate)
        bindLayout(binding)
        // Read before setupTitleBar and loadData, since both the title and the page request depend
        // on the type.
        paramsType = intent.getIntExtra(paramsTypeKey, PARAMS_ARRIVAL)
        setupTitleBar()
        initRecyclerAdapter()
        bindDeleteButton()
        // initRecyclerAdapter must run first, because reading the lateinit mAdapter before it is
        // assigned would throw.
        binding.depreciateAdapter = mAdapter
        // First load is not a refresh.
        loadData(false)
    }

    private fun bindLayout(binding: MessageDepreciateBaseBinding) {
        binding.lifecycleOwner = this
        binding.depreciateModel = viewModel
        binding.loadingState = this
        binding.clickHandler = this
    }

    private fun bindDeleteButton() {
        findViewById<TextView>(ViewIds.message_depreciate_delete).click {
            //1、判断是否选中商品
            if (mAdapter.getSelectedItems().isEmpty()) {
                TipsToast.showTips(R.string.message_remind_please_select_goods)
                return@click
            }

            //2、弹出确认删除弹层
            DialogHelper.DialogBuilder(this)
                .setTitle(CodeUtil.getStringFromResource(R.string.cart_dialog_delete_goods))
                .setMessage(CodeUtil.getStringFromResource(R.string.message_delete_confirm_from_list))
                .setPositiveText(CodeUtil.getStringFromResource(R.string.delete))
                .setPositiveColor(resources.getColor(R.color.color_007ac9))
                .setNegativeText(CodeUtil.getStringFromResource(R.string.cancel))
                .setListener(object : DialogHelper.DialogListener {
                    override fun onCancel(dialog: Dialog?) {

                    }

                    override fun onConfirm(dialog: Dialog?) {
                        // The selection is read when the user confirms, not when the dialog opens.
                        val ids = mAdapter.getSelectedItems().map { it.message.messageId }
                        viewModel.deleteMessage(ids) {
                            // Each removal from viewModel.messages triggers onItemRangeRemoved,
                            // which drops the matching wrapper from the adapter's list.
                            for (selectedItem in mAdapter.getSelectedItems()) {
                                viewModel.messages.remove(selectedItem.message)
                            }

                            // Once the list is empty, manage mode is left entirely: the manager
                            // action and bottom bar are hidden, select-all is cleared and the
                            // empty state is shown.
                            if (mAdapter.isListEmpty()) {
                                managerView?.gone()
                                findViewById<CheckBox>(ViewIds.message_depreciate_select_all).isChecked = false
                                findViewById<FrameLayout>(ViewIds.message_depreciate_bottom_bar).gone()
                                viewModel.showEmpty()
                            }
                        }
                    }
                }).create()
                .show()
        }
    }

    private fun setupTitleBar() {
        val pageTitle = if (paramsType == PARAMS_DEPRECIATE)
            CodeUtil.getStringFromResource(R.string.message_depreciate_title)
        else
            CodeUtil.getStringFromResource(R.string.message_arrival_title)
        findViewById<TitleBar>(ViewIds.message_depreciate_title_bar).setCenterTxt(pageTitle)
        // The action view is kept so that loadData and the delete handlers can show or hide it
        // later.
        managerView = findViewById<TitleBar>(ViewIds.message_depreciate_title_bar)
            .addTextAction(CodeUtil.getStringFromResource(R.string.manager)) { view ->
                if (findViewById<FrameLayout>(ViewIds.message_depreciate_bottom_bar).visibility == View.VISIBLE) {
                    //当前管理模式,切换为普通模式
                    view.text = CodeUtil.getStringFromResource(R.string.manager)
                    findViewById<FrameLayout>(ViewIds.message_depreciate_bottom_bar).gone()
                    // Leaving manage mode clears every selection, while entering it selects every
                    // row.
                    mAdapter.setAllSelected(false)
                    findViewById<PullToRefreshRecyclerView>(ViewIds.message_recycler_view)
                        .setFooterMode(33)
                    findViewById<PullToRefreshRecyclerView>(ViewIds.message_recycler_view)
                        .setHeaderMode(17)
                } else {
                    //当前普通模式,切换为管理模式
                    view.text = CodeUtil.getStringFromResource(R.string.complete)
                    findViewById<FrameLayout>(ViewIds.message_depreciate_bottom_bar).visible()
                    mAdapter.setAllSelected(true)
                    findViewById<PullToRefreshRecyclerView>(ViewIds.message_recycler_view)
                        .setFooterMode(1)
                    findViewById<PullToRefreshRecyclerView>(ViewIds.message_recycler_view)
                        .setHeaderMode(1)
                }
            }

        // Hidden until loadData finds at least one item.
        managerView?.setVisibility(View.GONE)
    }

    fun initRecyclerAdapter() {
        // Mirror of viewModel.messages that wraps each entity so that rows can carry a
        // selection flag; it is filled only through the callback below.
        val entities = ObservableArrayList<PriceDropAdapter.MessageWrapEntity>()
        // Keeps entities in step with viewModel.messages; range changes and moves are ignored.
        viewModel.messages.addOnListChangedCallback(object : ObservableList.OnListChangedCallback<ObservableList<MessageRemindEntity>>() {
            override fun onItemRangeChanged(sender: ObservableList<MessageRemindEntity>?, changed: Int, amount: Int) {
            }

            override fun onItemRangeMoved(sender: ObservableList<MessageRemindEntity>?, positionStart: Int, itemCount: Int, count: Int) {
            }

            override fun onItemRangeInserted(sender: ObservableList<MessageRemindEntity>?, positionStart: Int, itemCount: Int) {
                // Wraps the inserted range and appends it; for example, 3 items inserted at 10
                // wrap sender[10] to sender[12].
                entities.addAll(sender!!.subList(positionStart, positionStart + itemCount).map { PriceDropAdapter.MessageWrapEntity(it) })
            }

            override fun onItemRangeRemoved(sender: ObservableList<MessageRemindEntity>?, positionStart: Int, itemCount: Int) {
                // Drops the wrapper at positionStart, which keeps both lists aligned for the
                // single-item removals done by the delete handlers.
                entities.removeAt(positionStart)
            }

            override fun onChanged(sender: ObservableList<MessageRemindEntity>?) {
                // Fresh wrappers replace all old ones, so any selection held by the old wrappers
                // is lost.
                entities.setAll(sender!!.map { PriceDropAdapter.MessageWrapEntity(it) })
            }
        })
        mAdapter = PriceDropAdapter(this, entities)
        // The adapter reports a position in its own list, and that wrapper's message is opened.
        mAdapter.clickListener = { position, data, view -> onEntityClicked(data[position].message, view) }
        // The adapter tells whether all rows are selected, and the select-all box follows it.
        mAdapter.onSelectAllListener = { selected -> findViewById<CheckBox>(ViewIds.message_depreciate_select_all).isChecked = selected }
        // Copies the box's state to every wrapper, then redraws all rows so the checkboxes match.
        findViewById<CheckBox>(ViewIds.message_depreciate_select_all).click {
            for (messageWrapEntity in entities) {
                messageWrapEntity.isSelect = it.isChecked
            }
            mAdapter.notifyDataSetChanged()
        }
        // Attached to the inner RecyclerView of the pull-to-refresh widget.
        mAdapter.attachRecyclerView(findViewById<PullToRefreshRecyclerView>(ViewIds.message_recycler_view).refreshableView as RecyclerView)
        // The position is used as an index into viewModel.messages, which relies on entities
        // keeping the same order as that list.
        mAdapter.onRemoveListener = { position ->
            val messageRemindEntity = viewModel.messages[position]
            viewModel.deleteMessage(listOf(messageRemindEntity.messageId)) {
                // Triggers onItemRangeRemoved, so the wrapper is removed before the emptiness
                // check below.
                viewModel.messages.removeAt(position)

                // Checks entities rather than messages, so the check relies on the callback having
                // already run.
                if (entities.isEmpty()) {
                    managerView?.gone()
                    findViewById<CheckBox>(ViewIds.message_depreciate_select_all).isChecked = false
                    findViewById<FrameLayout>(ViewIds.message_depreciate_bottom_bar).gone()
                    viewModel.showEmpty()
                }
            }
        }
    }

    /**
     * The callback gets the loaded list, and the manager action is shown only if it is non-empty.
     */
    override fun loadData(isRefresh: Boolean) {
        viewModel.loadPage(paramsType, isRefresh) {
            managerView?.setVisibility(if (it.isNotEmpty()) View.VISIBLE else View.GONE)
        }
    }

    override fun onLoadMore() {
    }

    /**
     * Routes by message type; a type matching none of the branches does nothing.
     */
    private fun onEntityClicked(entity: MessageRemindEntity, view: View) {
        val type = entity.type
        if (type == MessageRemindEntity.TYPE_LINK) {
            //链接消息,打开网页
            WebViewActivity.startWebView(this, entity.url)
        } else if (type == MessageRemindEntity.TYPE_ORDER) {
            //订单消息,打开订单详情
            OrderDetailActivity.reportCancelOrder(this, "")
        } else if (type == MessageRemindEntity.TYPE_DEPRECIATE || type == MessageRemindEntity.TYPE_ARRIVAL) {
            //降价/到货消息,跳转到商品详情
            val bundle = Bundle().apply {
                // A null storeId is passed as -1 to the product page.
                putLong("SPU_ID", entity.productId.toLong())
                putLong("STORE_ID", entity.storeId?.toLong() ?: -1L)
            }
            // The tapped row view is passed along as the transition source.
            startActivityWithTransition(this, view, ProductDetailsActivity::class.java, bundle)
        }
    }
}
