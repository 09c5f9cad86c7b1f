/*
 * Shows the outcome of a payment: the launching intent supplies the order number, bank-transfer
 * and pay-success flags and product ids, which are passed to the view model before the result is
 * loaded. A header view in a two-column staggered list shows the paid amount and actions bound to
 * the order number and product ids. Below it sit recommended goods that grow a page at a time on
 * load-more. Observers registered in onPostCreate push the view model's result and recommendations
 * into the header and adapter, and setting mCurrentPayOrderNum before a resume causes exactly one
 * refresh.
 */
package cn.velveren.app.settle.result

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import cn.velveren.app.R
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.databinding.SettlePayResultBinding
import cn.velveren.app.home.manager.AdvManager
import cn.velveren.app.home.model.AdvertisingModel
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.model.GoodsItem
import cn.velveren.app.order.recyclerview.RecommendGoodsAdapter
import cn.velveren.app.search.model.SearchRecommendedModel
import cn.velveren.app.settle.viewmodel.SettlePayResultViewModel
import cn.velveren.app.utils.binding.DataLoader
import cn.velveren.app.utils.binding.LoadMoreListener
import cn.velveren.app.utils.viewmodel.refresh
import com.tencent.srmsdk.utils.DisplayUtil
import kotlinx.coroutines.launch

class SettlePayResultActivity : BaseActivity(), LoadMoreListener, DataLoader {

    /**
     * Volatile so a write made on another thread is seen by onResume, which clears it after
     * triggering a single refresh.
     */
    @Volatile
    var mCurrentPayOrderNum: String? = null
    private var headerView: SettlePayResultHeaderView? = null
    private var isBankTrans = false
    public lateinit var mBinding: SettlePayResultBinding
    private var orderAdapter: RecommendGoodsAdapter? = null
    private var orderNo: String = ""
    /**
     * Incremented before each load-more request, so the first load-more asks for page 2.
     */
    private var pageIndex = 1
    private var recommendModel: SearchRecommendedModel? = null
    /**
     * The same list instance is handed to the header, and handleIntent clears and refills it in
     * place for each intent.
     */
    private val spuIds: MutableList<Long> = ArrayList()
    /**
     * Lazy, so the ViewModelProvider is consulted only on first access, once the activity exists.
     */
    private val viewModelLazy = lazy { ViewModelProvider(this).get(SettlePayResultViewModel::class.java) }

    val viewmodel: SettlePayResultViewModel by viewModelLazy

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        val binding = DataBindingUtil.setContentView<SettlePayResultBinding>(this, R.layout.activity_settle_pay_result)
        this.mBinding = binding
        this.mBinding.lifecycleOwner = this
        this.mBinding.addressViewModel = this.viewmodel
        this.mBinding.handler = this
        this.mBinding.listener = this
        this.mBinding.recycler.setHeaderMode(1)
        setupRecyclerView()
        setupRecyclerStyle()
        val arrayList = ArrayList<GoodsItem>()
        val simpleName = SettlePayResultActivity::class.java.simpleName
        // The adapter starts empty; items arrive only through the observers set up in
        // onPostCreate.
        this.orderAdapter = RecommendGoodsAdapter(baseContext, "", arrayList, simpleName)
        this.mBinding.recycler.setAdapter(this.orderAdapter)
        // Runs after the header and adapter exist. The observers are added later in onPostCreate,
        // and LiveData hands them its latest value when they attach.
        handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            handleIntent(intent)
            // Header actions are rebound because handleIntent has just replaced orderNo.
            headerView?.bindActions(this, orderNo, spuIds)
        }
    }

    /**
     * A missing order number becomes an empty string and missing flags become false. The
     * bank-transfer flag also sets skipNetwork on the view model.
     */
    private fun handleIntent(intent: Intent) {
        val stringExtra = intent.getStringExtra(EXTRA_ORDER_NO)
        orderNo = stringExtra ?: ""
        val booleanExtra = intent.getBooleanExtra(EXTRA_BANK_TRANS, false)
        this.isBankTrans = booleanExtra
        this.viewmodel.skipNetwork = booleanExtra
        this.viewmodel.paySuccess = intent.getBooleanExtra(EXTRA_PAY_SUCCESS, false)
        spuIds.clear()
        // This literal key must match the one start() writes.
        val longArrayExtra = intent.getLongArrayExtra("prams_spuids")
        if (longArrayExtra != null) {
            for (item in longArrayExtra) {
                spuIds.add(item)
            }
        }
        loadData(false)
    }

    private fun setupRecyclerView() {
        val settlePayResultHeaderView = SettlePayResultHeaderView(this)
        this.headerView = settlePayResultHeaderView
        this.mBinding.recycler.refreshableView?.addHeaderView(settlePayResultHeaderView)
        // Two spans in vertical orientation, with gap handling that moves items between spans.
        val staggeredGridLayoutManager = StaggeredGridLayoutManager(2, 1)
        staggeredGridLayoutManager.gapStrategy = 2
        this.mBinding.recycler.refreshableView?.setStaggeredGridLayoutManager(staggeredGridLayoutManager)
    }

    private fun setupRecyclerStyle() {
        this.mBinding.recycler?.refreshableView?.addItemDecoration(GridSpacingDecoration())
        this.mBinding.recycler?.refreshableView?.setBackgroundColor(ContextCompat.getColor(baseContext, R.color.color_f2f2f2))
    }

    override fun onPostCreate(bundle: Bundle?) {
        super.onPostCreate(bundle)
        // Only a non-empty list replaces the adapter data, so null or empty emissions keep the
        // current items. The first item's algId, or an empty string when it is null, is applied to
        // the whole list.
        this.viewmodel.recommendGoods.observe(this, Observer { goodsItems ->
            if (!goodsItems.isNullOrEmpty()) {
                orderAdapter?.setAlgId(goodsItems[0].algId ?: "")
                orderAdapter?.setData(goodsItems)
            }
        })
        this.viewmodel.payResult.observe(this, Observer {
            // Only pay state 1 requests advertising, but the header is updated on every emission,
            // including null.
            if (it?.payState == 1) {
                loadAdvertising(orderNo)
            }
            headerView?.setPayResultMoney(it)
        })
        // Bound here because handleIntent has already set orderNo during onCreate.
        headerView?.bindActions(this, orderNo, spuIds)
    }

    override fun onResume() {
        super.onResume()
        val payNumber = this.mCurrentPayOrderNum
        if (!payNumber.isNullOrEmpty()) {
            // Cleared before refreshing so later resumes don't reload again until it is set anew.
            this.mCurrentPayOrderNum = null
            refresh(this.viewmodel)
        }
    }

    /**
     * The refresh flag doesn't change the request; it always loads the current orderNo.
     */
    override fun loadData(refresh: Boolean) {
        launch {
            viewmodel.loadData(orderNo)
        }
    }

    private fun loadAdvertising(str: String) {
        // The empty observer ties the returned LiveData to this activity's lifecycle; its value is
        // not used here.
        AdvManager.getAdvertisingData(1, str, LoginStorage.getUid2(), 2, supportFragmentManager)
            .observe(this, Observer<AdvertisingModel> { })
    }

    override fun onLoadMore() {
        pageIndex++
        this.viewmodel.loadMoreData(pageIndex).observe(this, Observer {
            onRecommendLoaded(this, it)
        })
    }

    /**
     * Only the first dataList entry matters: its algId goes to the adapter and its spuItemsList is
     * appended, while later entries are dropped.
     */
    private fun onRecommendLoaded(settlePayResultActivity: SettlePayResultActivity, searchRecommendedModel: SearchRecommendedModel?) {
        val orEmpty = searchRecommendedModel?.dataList.orEmpty()
        settlePayResultActivity.recommendModel = if (searchRecommendedModel == null) null else searchRecommendedModel
        if (!orEmpty.isNullOrEmpty()) {
            settlePayResultActivity.orderAdapter?.setAlgId(orEmpty[0].algId ?: "")
            val spuItemsList = orEmpty[0].spuItemsList
            spuItemsList?.let { settlePayResultActivity.orderAdapter?.appendData(it) }
        }
    }

    /**
     * For view type 1, the left column gets 12dp outside and 4dp inside, and the right column gets
     * the mirror image. That gives an 8dp gutter between columns, 12dp outer margins and 9dp below
     * each item. Type 100 gets no offsets, and other types keep the default.
     */
    class GridSpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(rect: Rect, view: View, recyclerView: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(rect, view, recyclerView, state)
            when (recyclerView.getChildViewHolder(view).itemViewType) {
                1 -> {
                    val layoutParams = view.layoutParams as StaggeredGridLayoutManager.LayoutParams
                    if (layoutParams.spanIndex == 0) {
                        rect.left = DisplayUtil.dpToPx(12)
                        rect.right = DisplayUtil.dpToPx(4)
                    } else {
                        rect.left = DisplayUtil.dpToPx(4)
                        rect.right = DisplayUtil.dpToPx(12)
                    }
                    rect.bottom = DisplayUtil.dpToPx(9)
                }
                100 -> {
                    rect.top = 0
                    rect.left = 0
                    rect.right = 0
                    rect.bottom = 0
                }
            }
        }
    }

    companion object {
        /**
         * The order-number key is spelled "params", unlike the other keys, which use "prams".
         */
        private val EXTRA_ORDER_NO = "params_order_no"
        val EXTRA_STORE_ID = "prams_store_id"
        private val EXTRA_BANK_TRANS = "prams_bank_trans"
        private val EXTRA_PAY_SUCCESS = "prams_pay_success"
        val EXTRA_ORDER_TYPE = "prams_order_type"

        // Paying again reads the pay parameters from the extras start() put: the amount slot carries the store, as on
        // the settlement screen, and the tier is the order type.
        fun amountKey() = EXTRA_STORE_ID
        fun tierKey() = EXTRA_ORDER_TYPE

        /**
         * The store id and order type are written here but never read by this activity. Both the
         * default order number "0" and an explicit one reach handleIntent unchanged.
         */
        fun start(
            context: Context,
            orderNo: String = "0",
            storeId: Long = -1,
            isBankTrans: Boolean = false,
            paySuccess: Boolean = false,
            orderType: String,
            spuIdList: List<Long>
        ) {
            val intent = Intent(context, SettlePayResultActivity::class.java)
            intent.putExtra(EXTRA_STORE_ID, storeId)
            intent.putExtra(EXTRA_BANK_TRANS, isBankTrans)
            intent.putExtra(EXTRA_PAY_SUCCESS, paySuccess)
            intent.putExtra(EXTRA_ORDER_TYPE, orderType)
            intent.putExtra("prams_spuids", spuIdList.toLongArray())
            intent.putExtra(EXTRA_ORDER_NO, orderNo)
            // A non-activity context has no task to join, so the new-task flag is required to
            // start the activity from it.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
