/*
 * Shows the result screen after a membership purchase, card binding, renewal, exchange or upgrade,
 * with the title and advertising source chosen from the page code passed to start. The activity
 * owns a three-slot adapter (member header, advertising, goods). Each slot's data is set in place
 * when the view model's LiveData emits, and that adapter position is then notified. Goods paging
 * runs through loadData and onLoadMore, which hand results to the view holder at the goods
 * position. onResume re-reads the header photo and refreshes the cart badge, which addCart also
 * updates after a successful add.
 */
package cn.velveren.app.members

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import cn.velveren.app.R
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.cart.model.CartAddGoodsItem
import cn.velveren.app.cart.views.CartManager
import cn.velveren.app.databinding.MembersCartBaseBinding
import cn.velveren.app.event.BindCardSuccessEvent
import cn.velveren.app.members.adapter.MembersBuyOkAdapter
import cn.velveren.app.members.holder.GoodsListViewHolder
import cn.velveren.app.members.dialog.MembersDialogs.RenewalOkDialog
import cn.velveren.app.members.model.BaseMembersBuyOkItem
import cn.velveren.app.members.model.MembersBuyOKHeaderItem
import cn.velveren.app.members.model.MembersBuyOkAdvertisingItem
import cn.velveren.app.members.model.MembersBuyOkGoodsItem
import cn.velveren.app.members.model.MembersBuyOkItemType
import cn.velveren.app.members.model.MembersCardData
import cn.velveren.app.members.model.MembersCodeDataInfo
import cn.velveren.app.members.repository.MembersPowerProvider
import cn.velveren.app.members.repository.MembersRenewalManager
import cn.velveren.app.members.viewmodel.MembersViewModel
import cn.velveren.app.members.viewmodel.MembersViewModelFactory
import cn.velveren.app.model.GoodsItem
import cn.velveren.app.selectaddress.AddressManager
import cn.velveren.app.ui.MainActivity
import cn.velveren.app.utils.FlyAnimationUtil
import cn.velveren.app.utils.binding.DataLoader
import cn.velveren.app.utils.binding.LoadMoreListener
import com.tencent.srmsdk.ext.Otherwise
import com.tencent.srmsdk.ext.WithData
import com.tencent.srmsdk.ext.gone
import com.tencent.srmsdk.ext.visible
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srmsdk.utils.IntentUtil
import com.tencent.srmsdk.utils.TouchScopeCompact
import com.tencent.srsdk.tipstoast.TipsToast
import kotlinx.android.synthetic.main.activity_membera_buy_ok.*
import org.greenrobot.eventbus.EventBus

class MembersBuyOkActivity : BaseActivity(), MembersBuyOkAdapter.MembersBuyOkListener, LoadMoreListener, DataLoader {

    /**
     * Page code read from the intent extra in onCreate, defaulting to 1; it drives the title, the
     * advertising source type and the goods requests.
     */
    private var jumpPage = 1

    /**
     * Slot order is relied on elsewhere: index 0 is cast to the header item and index 1 to the
     * advertising item, so reordering these adds would throw ClassCastException.
     */
    private val adapter = MembersBuyOkAdapter(arrayListOf<BaseMembersBuyOkItem>().apply {
        add(MembersBuyOKHeaderItem(MembersBuyOkItemType.MEMBERS))
        add(MembersBuyOkAdvertisingItem(MembersBuyOkItemType.ADVERTISING))
        add(MembersBuyOkGoodsItem(MembersBuyOkItemType.GOODS))
    })

    /**
     * Current goods page: reset to 1 by loadData and incremented by onLoadMore.
     */
    private var pageNumber = 1

    /**
     * Stays null until member info first arrives, so onResume skips the header photo update before
     * then.
     */
    private var cardData: MembersCardData? = null

    private lateinit var viewModel: MembersViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val dataBinding: MembersCartBaseBinding = DataBindingUtil.setContentView(this, R.layout.activity_membera_buy_ok)
        // Must be read before initViews, because getTitleText and the renewal dialog both use
        // jumpPage.
        jumpPage = IntentUtil.getIntExtra(intent, "member_buy_ok_jump_page", 1)

        // viewModel is lateinit and must exist before it is bound as memberInfo below.
        initViewModel()

        dataBinding.memberInfo = viewModel
        dataBinding.cartState = this
        dataBinding.cartHandler = this
        dataBinding.lifecycleOwner = this

        initViews()
        initData()
        // The event is posted on each creation of this screen.
        EventBus.getDefault().post(BindCardSuccessEvent())
    }

    private fun initViewModel() {
        viewModel = MembersViewModelFactory(MembersPowerProvider())
            .create(MembersViewModel::class.java)
    }

    private fun initData() {
        observeMemberInfo()
        loadAdvertisements()
        loadData(false)
    }

    private fun initViews() {
        titleTextView.text = getTitleText()

        closeIcon.setOnClickListener(this::onCloseClick)

        TouchScopeCompact.expandTouchAreaDp(members_cart_img, 32f)
        members_cart_img.setOnClickListener(this::onCartIconClick)

        setupRecyclerView()
        // After an automatic renewal, a dialog leads on to the member page
        val autoRenew = IntentUtil.getBooleanExtra(intent, "members_is_auto_renew", false)
        // With the auto-renew flag set, a dialog is shown whose confirm runs jumpMineMembers,
        // which goes to photo upload when the stored card has no head photo.
        if (autoRenew) {
            WithData(RenewalOkDialog(this, jumpPage).setConfirmListener {
                jumpMineMembers()
            }.show())
        } else {
            Otherwise
        }
    }

    private fun onCloseClick(view : View) {
        jumpToMain()
    }

    private fun onCartIconClick(view : View) {
        MainActivity.start(this)
    }

    private fun observeMemberInfo() {
        viewModel.getMemCodeInfo(true).observe(this) {
            onMemberInfoLoaded(it)
        }
    }

    private fun onMemberInfoLoaded(info: MembersCodeDataInfo) {
        // The card is kept for onResume and also written into the header item before position 0 is
        // notified.
        cardData = info.memInfo
        (adapter.mData[0] as MembersBuyOKHeaderItem).mData = cardData
        adapter.notifyContentInserted(0)
    }

    private fun loadAdvertisements() {
        val storeIds = mutableListOf<Long>()
        // Store IDs come from the current door data, and stores whose storeId is null are skipped.
        AddressManager.getDoorData().storeList.forEach {
            it.storeId?.let { id ->
                storeIds.add(id)
            }
        }
        // The result replaces the advertising slot's data and position 1 is notified; pages other
        // than 1 to 4 take the else branch of getSourceType.
        viewModel.getAdvertisingData("ANDROID_APP", getSourceType(), storeIds).observe(this) { list ->
            (adapter.mData[1] as MembersBuyOkAdvertisingItem).mData = list
            adapter.notifyContentInserted(1)
        }
    }

    private fun setupRecyclerView() {
        pullToRefreshRecyclerView.setAdapter(adapter)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        pullToRefreshRecyclerView.refreshableView.setLinearLayoutManager(layoutManager)
        pullToRefreshRecyclerView.refreshableView.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
        pullToRefreshRecyclerView.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
        adapter.setListener(this)
        adapter.refresh()
    }

    private fun getTitleText(): String {
        // Codes 3 and 6 share the renewal title; code 5 or any other unlisted code falls back to
        // the purchase title, the same as 1.
        return when (jumpPage) {
            1 -> {
                CodeUtil.getStringFromResource(R.string.members_buy_ok)
            }
            2 -> CodeUtil.getStringFromResource(R.string.members_bind_card_ok)
            3 -> CodeUtil.getStringFromResource(R.string.members_renewal_ok)
            4 -> CodeUtil.getStringFromResource(R.string.members_exchange_ok)
            6 -> CodeUtil.getStringFromResource(R.string.members_renewal_ok)
            7 -> CodeUtil.getStringFromResource(R.string.mem_upgrade_ok)
            else -> CodeUtil.getStringFromResource(R.string.members_buy_ok)
        }
    }

    /**
     * For example, jumpPage 2 sends "buycard"; codes 6 and 7 have titles of their own but fall to
     * the else branch here.
     */
    private fun getSourceType(): String {
        return when (jumpPage) {
            1 -> "purchasecard"
            2 -> "buycard"
            3 -> "renewalcard"
            4 -> "newuserGift"
            else -> ""
        }
    }

    override fun onResume() {
        super.onResume()
        // On return from another screen, the header photo is refreshed from MembersRenewalManager,
        // with a missing URL turned into an empty string by orEmpty.
        cardData?.let {
            it.headUrl = MembersRenewalManager.getCardData()?.headUrl.orEmpty()
            adapter.notifyContentInserted(0)
        }
        refreshCartCount()
    }

    override fun uploadPhoto(isRenewal: Boolean) {
        MembersPhotoUploadActivity.launch(this, isRenewal)
    }

    private fun jumpToMain() {
        MainActivity.start(this, 0)
    }

    override fun selectorUploadPhotoOrRenewal(cardData: MembersCardData) {
        cardData?.let {
            // Status 2 or 3 sends memType 1 to ordinary renewal and memType 2 to excellence
            // renewal; any other status uploads a photo only when headUrl is empty. For example,
            // status 1 with a photo does nothing.
            if ((it.cardStatus == 2 || it.cardStatus == 3) && it.memType == 1) {
                MembersOrdinaryRenewalActivity.start(this, 1)
            } else if ((it.cardStatus == 2 || it.cardStatus == 3) && it.memType == 2) {
                MembersExcellenceRenewalActivity.start(this)
            } else if (TextUtils.isEmpty(it.headUrl)) {
                uploadPhoto(false)
            }
        }
    }

    override fun jumpMineMembers() {
        // This checks the card held by MembersRenewalManager rather than this screen's cardData;
        // the upload is opened in renewal mode.
        if (TextUtils.isEmpty(MembersRenewalManager.getCardData()?.headUrl)) {
            uploadPhoto(true)
        } else {
            MembersMineActivity.start(this)
        }
    }

    override fun addCart(goodsItem: GoodsItem, intArr: IntArray, bit: Bitmap) {
        // Screen position of the cart icon, used as the landing point of the fly animation.
        val cartIconLocation = getCartIconLocation()

        FlyAnimationUtil.startFlyIfVisible(
            intArr, descLoc = cartIconLocation, context = this, containerView = members_buy_ok, bitmap = bit
        ) {
            // The cart request is made inside the block passed to startFlyIfVisible, adding one
            // unit of this goods item for its own store.
            val addGoodsList = ArrayList<CartAddGoodsItem>().apply {
                val item = CartAddGoodsItem(spuId = goodsItem.spuId, storeId = goodsItem.storeId, increaseQuantity = 1)
                this.add(item)
            }

            CartManager.addCart(this, addGoodsList) {
                onSuccess { rt ->
                    rt.result?.let {
                        // The badge is refreshed only when the result is true; a null or false
                        // result leaves it unchanged.
                        if (it) {
                            refreshCartCount()
                        }
                    }
                }
                // Errors without a message show no toast.
                onError { e ->
                    e.message?.let {
                        TipsToast.showTips(it)
                    }
                }
            }
        }
    }

    private fun getCartIconLocation(): IntArray {
        // The local starts at (0, 0), so the condition holds on each call and the position is read
        // from members_cart_img every time.
        var cartIconLocation = intArrayOf(0, 0)
        if (cartIconLocation[0] == 0 || cartIconLocation[1] == 0) {
            cartIconLocation = FlyAnimationUtil.getViewLocation(members_cart_img)
        }
        return cartIconLocation
    }

    fun refreshCartCount() {
        CartManager.getTotalGoodsNum(this) {
            onSuccess { it ->
                if (it.totalGoodsNum == 0) {
                    members_buy_ok_cart_number_txt.gone()
                } else {
                    members_buy_ok_cart_number_txt.visible()
                    members_buy_ok_cart_number_txt.text = if (it.totalGoodsNum > 99) "99+" else "${it.totalGoodsNum}"
                }
            }
        }
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Action 1 is KeyEvent.ACTION_UP, so MainActivity is opened once per back press, not
            // on key down, and the event still passes to super.
            if (event!!.action == 1) {
                MainActivity.start(this, intent)
            }
        }
        return super.onKeyUp(keyCode, event)
    }

    override fun loadData(force: Boolean) {
        // Resetting to page 1 makes a later onLoadMore ask for page 2; each page holds 20 goods.
        pageNumber = 1
        viewModel.refreshMembersRecommendedGoods(pageNumber, 20, jumpPage, force).observe(this){
            onGoodsLoaded(it)
        }
    }

    private fun onGoodsLoaded(list: ArrayList<GoodsItem>?) {
        // The goods row sits at the header count plus 2. findViewHolderForAdapterPosition returns
        // null when that row has no laid-out holder, and the list is then dropped; a null list is
        // bound as empty.
        val holder = pullToRefreshRecyclerView.refreshableView.findViewHolderForAdapterPosition(adapter.getHeaderCount() + 2)
        when (holder) {
            is GoodsListViewHolder -> {
                holder.bindGoods(list ?: ArrayList())
            }
        }
    }

    override fun onLoadMore() {
        // The page advances before the request, so after loadData the first load-more asks for
        // page 2.
        pageNumber++
        viewModel.loadMembersRecommendedGoods(pageNumber, 20, jumpPage).observe(this) {
            onMoreGoodsLoaded(it)
        }
    }

    private fun onMoreGoodsLoaded(list: ArrayList<GoodsItem>?) {
        val holder = pullToRefreshRecyclerView.refreshableView.findViewHolderForAdapterPosition(adapter.getHeaderCount() + 2)
        when (holder) {
            is GoodsListViewHolder -> {
                // The new goods are appended to those already bound, not put in their place.
                holder.addGoods(list ?: ArrayList())
            }
        }
    }

    companion object {
        /**
         * Writes the extras read in onCreate: the page code, and the auto-renew flag that controls
         * the renewal dialog and defaults to false.
         */
        fun start(context: Context, page: Int, isAutoRenew: Boolean = false) {
            val intent = Intent(context, MembersBuyOkActivity::class.java)
            intent.putExtra("member_buy_ok_jump_page", page)
            intent.putExtra("members_is_auto_renew", isAutoRenew)
            context.startActivity(intent)
        }
    }
}
