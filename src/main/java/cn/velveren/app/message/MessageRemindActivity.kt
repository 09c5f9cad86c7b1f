/*
 * Shows the message reminder hub, a data-bound screen whose list comes from MessageRemindViewModel
 * and whose four category labels open the goods or common reminder screens. onCreate binds the
 * layout, sets up the list adapter and wires the label clicks, then onResume asks the view model
 * to refresh. Reloads and paging reach the view model through loadData and onLoadMore. Tapping an
 * item follows its url and marks it read.
 */
package cn.velveren.app.message

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import cn.velveren.app.R
import cn.velveren.app.ResourceIds.ViewIds
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.databinding.MessageDetailBaseBinding
import cn.velveren.app.manager.UrlSchemeDispatchManager
import cn.velveren.app.message.goods.MessageRemindViewModel
import cn.velveren.app.message.model.MessageRemindEntity
import cn.velveren.app.utils.binding.DataLoader
import cn.velveren.app.utils.binding.LoadMoreListener
import cn.velveren.app.view.adapter.MultiTypeAdapter
import cn.velveren.app.widget.pulltorefresh.PullToRefreshRecyclerView
import cn.velveren.app.widget.recyclerview.HeaderFooterAdapter

class MessageRemindActivity : BaseActivity(), LoadMoreListener, DataLoader {

    /**
     * Created lazily on first access, so the provider is only asked once the activity exists;
     * ViewModelProvider hands back the same instance across configuration changes.
     */
    private val viewModel: MessageRemindViewModel by lazy {
        ViewModelProvider(this).get(MessageRemindViewModel::class.java)
    }
    private lateinit var mBinding: MessageDetailBaseBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_message_reminding)
        mBinding.detailModel = viewModel
        mBinding.lifecycleOwner = this
        // The activity itself is passed as both the loading-state and click-handler binding
        // variables; it implements DataLoader and LoadMoreListener below.
        mBinding.loadingState = this
        mBinding.clickHandler = this

        // setupList must run after setContentView because it finds the list view with
        // findViewById.
        setupList()
        bindClickListeners()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one right after onCreate, so the list is
        // reloaded each time the user returns from a screen opened here.
        viewModel.refresh()
    }

    private fun bindClickListeners() {
        // Arrival and depreciation labels open the goods reminder screen, while coupon and
        // order-info labels open the common reminder screen, each in its own mode.
        findViewById<TextView>(ViewIds.tvArrivalRemind).setOnClickListener { view ->
            openGoodsBrowse(view)
        }
        findViewById<TextView>(ViewIds.tvDepreciateRemind).setOnClickListener { view ->
            openGoodsRemind(view)
        }
        findViewById<TextView>(ViewIds.tvCouponRemind).setOnClickListener { view ->
            openCommonRemind(view)
        }
        findViewById<TextView>(ViewIds.tvOrderInfoRemind).setOnClickListener { view ->
            openOrderRemind(view)
        }
    }

    private fun openGoodsBrowse(view: View) {
        MessageRemindGoodsActivity.openArrival(view.context)
    }

    private fun openGoodsRemind(view: View) {
        MessageRemindGoodsActivity.openDepreciate(view.context)
    }

    private fun openCommonRemind(view: View) {
        MessageRemindCommonActivity.startCoupon(view.context)
    }

    private fun openOrderRemind(view: View) {
        MessageRemindCommonActivity.startOrderInfo(view.context)
    }

    private fun setupList() {
        // Each item is laid out by its message type
        val multiTypeAdapter =
            MultiTypeAdapter(this, viewModel.getRemindList(), MultiTypeAdapter.ItemTypeResolver {
                // The entity's own type becomes the view type, and any other item yields 0; for
                // example, a couponType entity maps to the media layout registered below.
                if (it is MessageRemindEntity) {
                    return@ItemTypeResolver it.type
                }
                return@ItemTypeResolver 0
            })
        // Order-info and coupon messages share the media layout, and goods arrival and
        // depreciation share the goods layout.
        multiTypeAdapter.registerLayout(MessageRemindEntity.orderInfoType(), R.layout.message_item_media_remind)
        multiTypeAdapter.registerLayout(MessageRemindEntity.couponType(), R.layout.message_item_media_remind)
        multiTypeAdapter.registerLayout(MessageRemindEntity.goodsArrivalType(), R.layout.message_item_goods_remind)
        multiTypeAdapter.registerLayout(MessageRemindEntity.goodsDepreciateType(), R.layout.message_item_goods_remind)
        // The listener gets the position and the adapter's data list, so the clicked entity is
        // fetched by index.
        multiTypeAdapter.clickListener = { position, data, view ->
            onItemClick(data[position], view)
        }
        findViewById<PullToRefreshRecyclerView>(ViewIds.remindListView).setRecyclerBackgroundColor(
            resources.getColor(R.color.color_f0f2f4)
        )
        // Makes the inner recycler view fill the pull-to-refresh container in both width and
        // height.
        findViewById<PullToRefreshRecyclerView>(ViewIds.remindListView).refreshableView.layoutParams.width =
            ViewGroup.LayoutParams.MATCH_PARENT
        findViewById<PullToRefreshRecyclerView>(ViewIds.remindListView).refreshableView.layoutParams.height =
            ViewGroup.LayoutParams.MATCH_PARENT
        // setAdapter takes a HeaderFooterAdapter, so the MultiTypeAdapter is cast; the cast throws
        // ClassCastException if it is not one.
        findViewById<PullToRefreshRecyclerView>(ViewIds.remindListView)
            .setAdapter(multiTypeAdapter as HeaderFooterAdapter)
    }

    private fun onItemClick(item: MessageRemindEntity, view: View) {
        // The item's url is dispatched first, and then the view model is told to mark that message
        // read by its type and id.
        UrlSchemeDispatchManager.dispatchUrl(this, item.url)
        viewModel.markMessageRead(item.type, item.messageId)
    }

    /**
     * Passes the isAdd flag straight to refresh, unlike the no-argument call in onResume.
     */
    override fun loadData(isAdd: Boolean) {
        viewModel.refresh(isAdd)
    }

    override fun onLoadMore() {
        viewModel.loadNextPage()
    }

    companion object {
        /**
         * Starts the hub with no extras.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, MessageRemindActivity::class.java))
        }
    }
}
