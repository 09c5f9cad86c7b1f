/*
 * Shows a checkout-check screen for goods picked up at a chosen self-pickup site, reading the
 * site, floor id, algorithm id and excluded SPU ids from the launch intent. Once a site is known
 * it shows the site's name, address and phone and loads the goods list through the view model. The
 * goods are then shown in a list, and each reload replaces mData, which later steps read. Placing
 * an order sends mData's pre-settle goods for checking. Blocking problems open confirm or stock
 * dialogs, and otherwise the first pre-settle entry leads either to the settlement screen or to an
 * invalid-goods dialog. Changing the site through the selector updates the shared selection and
 * reloads the goods.
 */
package cn.velveren.app.cart

import android.content.Context
import android.os.Bundle
import android.widget.TextView
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.base.route.Router
import cn.velveren.app.base.route.RouteUri
import cn.velveren.app.cart.adapter.CartSelfPickGoodsAdapter
import cn.velveren.app.cart.adapter.CartSelectionManager
import cn.velveren.app.cart.dialog.ReturnGoodsStoreDialog
import cn.velveren.app.cart.model.CartGoodsListItem
import cn.velveren.app.cart.model.CartSettleInfoItem
import cn.velveren.app.cart.model.CartSettleItem
import cn.velveren.app.cart.model.CityPickUpSiteEntity
import cn.velveren.app.cart.model.PickUpSiteInfoVO
import cn.velveren.app.cart.viewmodel.CartSelfPickViewModel
import cn.velveren.app.cart.views.CartConfirmDialog
import cn.velveren.app.cart.views.CartGoodsStockDialog
import cn.velveren.app.databinding.CartBindingBase
import cn.velveren.app.members.MembersCardBindActivity
import cn.velveren.app.members.MembersOrdinaryRenewalActivity
import cn.velveren.app.model.GoodsItem
import cn.velveren.app.selectaddress.model.StoreRequestInfoModel
import cn.velveren.app.settle.SettlementActivity
import cn.velveren.app.settle.model.SimpleGoods
import com.tencent.srmsdk.ext.click
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srsdk.tipstoast.TipsToast

class CartSelfPickCheckActivity: BaseActivity() {
    companion object {
        /**
         * Packs the launch arguments into the route bundle under the keys that initData reads
         * back; siteInfo and algId may be null.
         */
        fun start(context: Context, floorId: Int, siteInfo: PickUpSiteInfoVO?, algId: String?, invalidSpuIdList: LongArray) {
            Router.instance.navigate(context, RouteUri.fromClass(CartSelfPickCheckActivity::class.java), {
                putParcelable("pickup_site_info", siteInfo)
                putInt("pickup_floor_id", floorId)
                putString("params_algid", algId)
                putLongArray("invalid_spu_id_list", invalidSpuIdList)
            })
        }
    }

    private var pickUpSite: PickUpSiteInfoVO? = null
    /**
     * Last goods list from checkPickUpInfo; stays null until the first load returns, so ordering
     * before then sends an empty list.
     */
    var mData: CartGoodsListItem? = null
    /**
     * Filled from the intent with a default of -1 when the extra is missing, so it is non-null
     * once initData has run with an intent.
     */
    private var floorId: Int? = null
    private var invalidSpuIds: List<Long> = ArrayList()
    private var algId: String = ""

    private val adapter: CartSelfPickGoodsAdapter = CartSelfPickGoodsAdapter()

    private val viewModel: CartSelfPickViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout is bound to the view model with this activity as lifecycle owner, so
        // LiveData-backed bindings update while the screen is active.
        val contentView =
            DataBindingUtil.setContentView<CartBindingBase>(this, R.layout.activity_cart_self_pick_check)
        contentView.setCartModel(viewModel)
        contentView.lifecycleOwner = this

        // The shared activity list is emptied and then holds only this screen; onDestroy empties
        // it again.
        ActivityStack.activities.clear()
        ActivityStack.activities.add(this)

        initData()
        initViews()
    }

    private fun initViews() {
        findViewById<RecyclerView>(R.id.rv_goods_list).run {
            layoutManager = LinearLayoutManager(this@CartSelfPickCheckActivity, RecyclerView.VERTICAL, false)
            adapter = this@CartSelfPickCheckActivity.adapter
        }

        // Each tap starts a new site-list request keyed by the current site id, which is null when
        // no site is set, and opens the selector when the result arrives.
        findViewById<TextView>(R.id.txt_change_site).click {
            viewModel.getCityPickUpSiteList(pickUpSite?.storeDeliveryPickupSiteInfoId?.toLong()).observe(this) { cityList ->
                showSiteSelector(cityList)
            }
        }
        findViewById<TextView>(R.id.txt_return_cart).click {
            finish()
        }
        findViewById<TextView>(R.id.button_place_order).click {
            // A missing floorId skips the request, so the tap does nothing.
            if(floorId != null){
                val needSettle = mData?.getPreSettleGoodsVOList() ?: mutableListOf()
                viewModel.getSettleData(pickUpSiteInfo = pickUpSite, checkValidGoodsVOList = needSettle)
                    .observe(this@CartSelfPickCheckActivity) { data ->
                        handleSettleResult(data)
                    }
            }
        }
    }

    /**
     * Starts settlement with fixed joinType 0 and distributionType 2. The floor id is passed as i,
     * and the store type comes from model. Null brand ids become 0 and null category lists become
     * empty, so every SimpleGoods is built without null fields there.
     */
    private fun navigateToSettle(list: List<GoodsItem>, model: StoreRequestInfoModel, i: Int) {
        SettlementActivity.start(
            this,
            joinType = 0,
            distributionType = 2,
            list = list.map {
                SimpleGoods(
                    brandId = it.brandId ?: 0,
                    categoryIds = it.categoryIdList ?: emptyList(),
                    deliveryAttr = it.deliveryAttr,
                    price = it.price,
                    skuId = it.skuId,
                    spuId = it.spuId,
                    storeId = it.storeId,
                    quantity = it.quantity,
                    warrantyExtensionSpuIdList = it.getWarrantyExtensionSpuIdList(),
                    goodName = it.goodsName,
                    ticketId = it.getTicketId()
                )
            }.toList(),
            addressId = mData?.deliveryAddress?.addressId,
            floorId = i,
            storeType = model.storeType.toInt(),
            algId = algId,
            pickUpSiteInfo = pickUpSite,
            storeInfo = model

        )
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        initData()
    }

    /**
     * Also observes the view model's loading flag to drive the order button. The goods list loads
     * only when the intent carries a pickup site.
     */
    private fun initData() {
        viewModel.loading.observe(this) { loading ->
            updateSettleButton(loading)
        }

        val invalidSpuList = intent?.getLongArrayExtra("invalid_spu_id_list")
        pickUpSite = intent?.getParcelableExtra("pickup_site_info")
        floorId = intent?.getIntExtra("pickup_floor_id", -1)
        if (invalidSpuList != null) {
            invalidSpuIds = invalidSpuList.toList()
        }

        // Null site fields are shown as empty text rather than left at their old values.
        pickUpSite?.let { pickUpSiteInfo ->
            showPickUpSite(pickUpSiteInfo.siteName ?: "", pickUpSiteInfo.address ?: "", pickUpSiteInfo.siteTel ?: "")
            loadGoodsList()
        }
    }

    /**
     * The button is enabled only while the flag is true. Each state sets its own background and
     * text colour pair, so the look always follows the enabled state.
     */
    private fun updateSettleButton(loading: Boolean) {
        if (!loading) {
            findViewById<TextView>(R.id.button_place_order).setBackgroundColor(CodeUtil.getColorFromResource(R.color.color_dcw0e4))
            findViewById<TextView>(R.id.button_place_order).setTextColor(CodeUtil.getColorFromResource(R.color.color_898E92))
        } else {
            findViewById<TextView>(R.id.button_place_order).setBackgroundColor(CodeUtil.getColorFromResource(R.color.color_0165b8))
            findViewById<TextView>(R.id.button_place_order).setTextColor(CodeUtil.getColorFromResource(R.color.white))
        }
        findViewById<TextView>(R.id.button_place_order).isEnabled = loading
    }

    private fun loadGoodsList() {
        // Nothing is requested without a floor id. Each call adds a new observer whose result
        // replaces mData and the adapter content.
        floorId?.let {
            viewModel.checkPickUpInfo(
                it, pickUpSite, invalidSpuIds
            ).observe(this) { data ->
                updateGoodsList(data)
            }
        }
    }

    private fun updateGoodsList(data: CartGoodsListItem?) {
        // A null result keeps the previous mData and list on screen.
        data?.let {
            mData = it
            adapter.setCartGoods(it)
        }
    }

    private fun showPickUpSite(siteName: String, address: String, siteTel: String) {
        findViewById<TextView>(R.id.txt_site_name).text = siteName
        findViewById<TextView>(R.id.txt_address).text = address
        findViewById<TextView>(R.id.txt_mobile_num).text = siteTel
    }

    private fun showSiteSelector(list: List<CityPickUpSiteEntity>) {
        val dialog = ReturnGoodsStoreDialog.Builder(this)
            .setTitle(CodeUtil.getStringFromResource(R.string.settle_mention_address_title))
        // A picked site is stored both in the shared selection manager and here, its details
        // replace the labels, and the goods are reloaded for the new site.
        dialog.onPickUpSelected = { site ->
            CartSelectionManager.pickUpSiteInfo = site
            pickUpSite = site
            showPickUpSite(site.siteName ?: "", site.address ?: "", site.siteTel ?: "")
            loadGoodsList()
        }
        dialog.setCityData(list)
        dialog.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        pickUpSite = null
        ActivityStack.activities.clear()
    }

    /**
     * Goods are reloaded when the user comes back to this screen, so stock or price changes made
     * elsewhere are picked up.
     */
    override fun onRestart() {
        super.onRestart()
        loadGoodsList()
    }

    private fun handleSettleResult(item: CartSettleItem) {
        item.apply {
            // Branches are tried in order: a null exception flag does nothing, true shows the
            // first matching problem, and false moves on to the pre-settle list.
            when {
                isHasException == null -> {
                }
                isHasException == true -> {
                    when {
                        // Only one problem is reported per tap. For example, a user who is both
                        // blacklisted and out of stock sees only the blacklist tip.
                        isMembershipAvailable == false -> {
                            // Dialog kind 4 pairs with click type 4 in cartDialogListener, which
                            // opens card binding; kind 3 below pairs with renewal.
                            val dialog = CartConfirmDialog(this@CartSelfPickCheckActivity, 4)
                            dialog.show(supportFragmentManager, "cartNoBindVipDialog")
                            dialog.setConfirmListener(cartDialogListener)
                        }
                        isOnBlackList == true -> TipsToast.showTips(
                            CodeUtil.getStringFromResource(
                                R.string.cart_you_have_entered_the_blacklist_please_contact_customer_service_to_deal
                            )
                        )
                        isMembershipExpired == true -> {
                            val dialog = CartConfirmDialog(this@CartSelfPickCheckActivity, 3)
                            dialog.show(supportFragmentManager, "cartVipPastDueDialog")
                            dialog.setConfirmListener(cartDialogListener)
                        }
                        isHasOutOfStock == true && outOfStockGoodsList != null -> outOfStockGoodsList?.let {
                            // The stock dialog closes this screen through its callback; stockType
                            // 1, 2 and 3 distinguish out-of-stock, over-limit and minimum-purchase
                            // lists.
                            val dialog = CartGoodsStockDialog(this@CartSelfPickCheckActivity, it.toMutableList(), stockType = 1) {
                                finish()
                            }
                            dialog.show(supportFragmentManager, "outOfStockGoodsList")
                        }
                        isHasOverLimitGoods == true && overLimitGoodsList != null -> overLimitGoodsList?.let {
                            val dialog = CartGoodsStockDialog(this@CartSelfPickCheckActivity, it.toMutableList(), stockType = 2) {
                                finish()
                            }
                            dialog.show(supportFragmentManager, "overLimitGoodsList")
                        }
                        isHasMinPurchaseGoods == true && minPurchaseGoodsList != null -> minPurchaseGoodsList?.let {
                            val dialog = CartGoodsStockDialog(this@CartSelfPickCheckActivity, it.toMutableList(), stockType = 3) {
                                finish()
                            }
                            dialog.show(supportFragmentManager, "minPurchaseGoodsList")
                        }
                    }
                }
                // Both a null and an empty pre-settle list end with the same tip.
                preSettleInfoList == null || preSettleInfoList!!.isEmpty() -> TipsToast.showTips(R.string.cart_settle_goods_info_null_message)
                else -> {
                    // A missing site id or type becomes -1 in the store model handed to
                    // settlement.
                    val model = StoreRequestInfoModel(storeId = pickUpSite?.storeId?.toLong() ?: -1,
                        pickUpSite?.storeType?.toLong() ?: -1
                    )
                    // Only the first pre-settle entry is used; any further entries are ignored
                    // here.
                    preSettleInfoList?.firstOrNull()?.run {
                        handleSettleInfo(model, this)
                    }

                }
            }
        }
    }

    private val cartDialogListener = object : CartConfirmDialog.ConfirmListener {
        override fun onConfirm(cartDialog: CartConfirmDialog, clickType: Int) {

            // Click types other than 3 and 4 only dismiss the dialog, which is closed in every
            // case.
            when (clickType) {
                3 ->
                    MembersOrdinaryRenewalActivity.start(this@CartSelfPickCheckActivity, 1)
                4 ->
                    MembersCardBindActivity.start(this@CartSelfPickCheckActivity)
                else -> {
                }
            }
            cartDialog.dismiss()
        }
    }

    private val goodsDialogListener =
        object : CartGoodsStockDialog.ActionListener {
            override fun onSubmit(type: Int, validGoodsList: MutableList<GoodsItem?>?, floorId: Int?) {
                // The store info comes from the floor in mData whose id equals the dialog's
                // floorId; a null floorId or no match shows the missing-store tip.
                val storeRequestInfoModel = mData?.floorInfoList?.firstOrNull { model -> floorId != null && model.floorId == floorId }?.storeInfo
                if (storeRequestInfoModel == null) {
                    TipsToast.showTips(R.string.cart_settle_store_info_null_message)
                } else {
                    // Type 1 goes to settlement with the null entries removed from the valid
                    // goods. Any other type reloads the goods list instead.
                    if (type == 1) {
                        if (floorId != null && validGoodsList != null) {
                            navigateToSettle(validGoodsList.filterNotNull(), storeRequestInfoModel, floorId)
                        }
                    } else {
                        loadGoodsList()
                    }
                }
            }

            override fun onClose() {
            }

        }

    private fun handleSettleInfo(model: StoreRequestInfoModel, it: CartSettleInfoItem) {
        // Inside run, names such as invalidGoodsList, validGoodsList and isHasInvalidGoods resolve
        // on the settle info item.
        it.run {
            // Value 2 or 1 shows the invalid-goods dialog with that same type, and its submit
            // comes back through goodsDialogListener. Value 0 goes straight to settlement, and any
            // other value does nothing.
            when (isHasInvalidGoods) {
                2 -> {
                    val dialog = CartGoodsStockDialog(
                        this@CartSelfPickCheckActivity,
                        invalidGoodsList.toMutableList(),
                        validGoodsList.toMutableList<GoodsItem?>(),
                        type = 2,
                        count = floorId,
                        stockType = 4
                    )
                    dialog.setActionListener(goodsDialogListener)
                    dialog.show(supportFragmentManager, "invalidGoodsList")
                }
                1 -> {
                    val dialog = CartGoodsStockDialog(
                        this@CartSelfPickCheckActivity,
                        invalidGoodsList.toMutableList(),
                        validGoodsList.toMutableList<GoodsItem?>(),
                        type = 1,
                        count = floorId,
                        stockType = 4
                    )
                    dialog.setActionListener(goodsDialogListener)
                    dialog.show(supportFragmentManager, "invalidGoodsList")
                }
                0 -> navigateToSettle(validGoodsList, model, floorId)
                else -> {
                }
            }
        }
    }
}
