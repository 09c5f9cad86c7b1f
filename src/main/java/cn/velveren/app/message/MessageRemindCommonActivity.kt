/*
 * Lists reminder messages of one category, coupon or order info, chosen by an integer type extra
 * that the companion's start functions put in the launch intent. onCreate binds the layout to
 * MessageCommonViewModel, hands the adapter to the binding, sets the title from the type and loads
 * the first batch. Later reloads and paging arrive through loadData and onLoadMore. Tapping an
 * item only follows its url, and uploadDataReport sends a page-browse event titled the same way as
 * the title bar.
 */
package cn.velveren.app.message

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import cn.velveren.app.R
import cn.velveren.app.ResourceIds.ViewIds
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.dataReport.DataReport
import cn.velveren.app.databinding.MessageListBaseBinding
import cn.velveren.app.manager.UrlSchemeDispatchManager
import cn.velveren.app.message.goods.MessageCommonViewModel
import cn.velveren.app.message.model.MessageRemindEntity
import cn.velveren.app.selectaddress.AddressManager
import cn.velveren.app.utils.binding.DataLoader
import cn.velveren.app.utils.binding.LoadMoreListener
import cn.velveren.app.view.TitleBar
import cn.velveren.app.view.adapter.MultiTypeAdapter
import cn.velveren.app.widget.pulltorefresh.PullToRefreshRecyclerView
import cn.velveren.app.widget.recyclerview.HeaderFooterAdapter
import com.tencent.srmsdk.logutil.LogUtil
import com.tencent.srmsdk.utils.CodeUtil

class MessageRemindCommonActivity : BaseActivity(), LoadMoreListener, DataLoader {
    /**
     * Resolved lazily on first access, so it is fetched only once the activity exists.
     */
    private val viewModel: MessageCommonViewModel by lazy {
        ViewModelProvider(this).get(MessageCommonViewModel::class.java)
    }
    private lateinit var binding: MessageListBaseBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_message_common)
        binding.listModel = viewModel
        binding.lifecycleOwner = this
        // The activity serves as both the loading-state and click-handler binding variables
        // through the DataLoader and LoadMoreListener interfaces it implements.
        binding.loadingState = this
        binding.clickHandler = this

        findViewById<PullToRefreshRecyclerView>(ViewIds.commonListView).setRecyclerBackgroundColor(
            resources.getColor(R.color.color_f0f2f4)
        )
        // Makes the inner recycler view fill the pull-to-refresh container in both dimensions.
        findViewById<PullToRefreshRecyclerView>(ViewIds.commonListView).refreshableView.layoutParams.width =
            ViewGroup.LayoutParams.MATCH_PARENT
        findViewById<PullToRefreshRecyclerView>(ViewIds.commonListView).refreshableView.layoutParams.height =
            ViewGroup.LayoutParams.MATCH_PARENT

        // Unlike the hub screen, the adapter goes to the binding's listAdapter variable rather
        // than being set on the list view directly.
        binding.listAdapter = createAdapter()

        // A missing extra falls back to couponType, so a launch without the extra shows coupon
        // messages.
        val type =
            intent.getIntExtra(typeExtraKey, MessageRemindEntity.couponType())
        showTitle(type)
        // The first load always passes isAdd as false; only loadData forwards a caller-supplied
        // flag.
        viewModel.loadMessages(type, false)
    }

    private fun showTitle(type: Int) {
        findViewById<TitleBar>(ViewIds.commonTitleBar).setCenterTxt(
            CodeUtil.getStringFromResource(
                if (type == MessageRemindEntity.couponType()) R.string.message_coupon_remind else R.string.message_order_info_remind
            )
        )
    }

    /**
     * Registers the same four type-to-layout pairs as the hub screen, although the companion
     * starters only pass the coupon or order-info types.
     */
    private fun createAdapter(): MultiTypeAdapter<MessageRemindEntity> {
        // Each item is laid out by its message type
        val multiTypeAdapter =
            MultiTypeAdapter(this, viewModel.messages, MultiTypeAdapter.ItemTypeResolver {
                // An entity's type is its view type, and any other item maps to 0.
                if (it is MessageRemindEntity) {
                    return@ItemTypeResolver it.type
                }
                return@ItemTypeResolver 0
            })

        multiTypeAdapter.registerLayout(MessageRemindEntity.orderInfoType(), R.layout.message_item_media_remind)
        multiTypeAdapter.registerLayout(MessageRemindEntity.couponType(), R.layout.message_item_media_remind)
        multiTypeAdapter.registerLayout(MessageRemindEntity.goodsArrivalType(), R.layout.message_item_goods_remind)
        multiTypeAdapter.registerLayout(MessageRemindEntity.goodsDepreciateType(), R.layout.message_item_goods_remind)
        multiTypeAdapter.clickListener = { position, data, view ->
            onItemClick(data[position], view)
        }
        return multiTypeAdapter
    }

    override fun loadData(isAdd: Boolean) {
        // Re-reads the extra on every call instead of caching it, with the same coupon default as
        // onCreate.
        val type =
            intent.getIntExtra(typeExtraKey, MessageRemindEntity.couponType())

        viewModel.loadMessages(type, isAdd)
    }

    override fun onLoadMore() {
        viewModel.loadNextPage()
    }

    private fun onItemClick(item: MessageRemindEntity, view: View) {
        // Unlike the hub screen, a click here only dispatches the url and does not mark the
        // message read.
        UrlSchemeDispatchManager.dispatchUrl(this, item.url)
    }

    /**
     * Overrides a BaseActivity hook and builds a browse_wxapp_page event named after this class.
     * It is titled like the title bar and tagged with the current store ids, the store names and
     * the isNewOpen flag.
     */
    override fun uploadDataReport() {
        // Any Exception while building or sending the report is caught and logged, so it does not
        // propagate out of this hook.
        try {
            val type =
                intent.getIntExtra(typeExtraKey, MessageRemindEntity.couponType())
            DataReport.ReportBuilder(this)
                .setType("browse_wxapp_page")
                .setPageName(MessageRemindCommonActivity::class.java.simpleName)
                .setPageTitle(
                    CodeUtil.getStringFromResource(
                        if (type == MessageRemindEntity.couponType()) R.string.message_coupon_remind else R.string.message_order_info_remind
                    )
                )
                .setShopId(AddressManager.getStoreIdsString())
                .setShopName(AddressManager.getStoreNamesString())
                .putParam("is_newly_open", isNewOpen)
                .send()
        } catch (e: Exception) {
            LogUtil.e("DataUpReport-MessageRemindCommonActivity-error", e)
        }
    }

    companion object {
        /**
         * The same key is used by startWithType and every getIntExtra read, so changing it on one
         * side only makes the screen fall back to the coupon type.
         */
        private const val typeExtraKey = "params_type"

        fun startCoupon(context: Context) {
            startWithType(context, MessageRemindEntity.couponType())
        }

        fun startOrderInfo(context: Context) {
            startWithType(context, MessageRemindEntity.orderInfoType())
        }

        /**
         * Each call builds a fresh explicit intent carrying the type extra and starts the activity
         * from the given context.
         */
        private fun startWithType(context: Context, type: Int) {
            val intent = Intent(context, MessageRemindCommonActivity::class.java)
            intent.putExtra(typeExtraKey, type)
            context.startActivity(intent)
        }
    }
}
