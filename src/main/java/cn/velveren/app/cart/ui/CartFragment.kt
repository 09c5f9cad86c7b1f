/*
 * Shows the cart held by cartModel, a CartDiscountItem view model built lazily on this fragment,
 * and sends every user change back through it. loadData fetches the cart for the delivery type and
 * pick-up site kept in CartSelectionManager, stores the answer in cartData and passes it to
 * CartGoodsListHandler. Quantity edits, selection, deletion, select-all by position and address
 * saves each call cartModel or AddressManager and then call loadData again, so the screen is
 * redrawn from the fetched cart rather than from local edits. CartSelectionManager's deliveryType,
 * pickUpSiteInfo and displayMode are shared state, and mCartBinding must be inflated in
 * onCreateView before any member that touches views runs.
 */
package cn.velveren.app.cart.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import cn.velveren.app.R
import cn.velveren.app.cart.adapter.CartGoodsAdapter
import cn.velveren.app.cart.adapter.CartSelectionManager
import cn.velveren.app.cart.api.CartRequestApi
import cn.velveren.app.cart.listener.CartGoodsListener
import cn.velveren.app.cart.model.CartGoodsFloorInfoItem
import cn.velveren.app.cart.model.CartGoodsInvalidListItem
import cn.velveren.app.cart.model.CartGoodsListItem
import cn.velveren.app.cart.viewmodel.CartDiscountItem
import cn.velveren.app.cart.viewmodel.CartViewModelFactory
import cn.velveren.app.cart.views.CartConfirmDialog
import cn.velveren.app.cart.views.EditGoodsNumDialog
import cn.velveren.app.databinding.CartFragmentBinding
import cn.velveren.app.model.GoodsItem
import cn.velveren.app.product.ProductDetailsActivity
import cn.velveren.app.selectaddress.AddressManager
import cn.velveren.app.selectaddress.model.AddressRecommendStoreModel
import cn.velveren.app.selectaddress.model.CartLatestDeliveryAddressModel
import cn.velveren.app.selectaddress.model.StoreRequestInfoModel
import cn.velveren.app.settle.SettlementActivity
import cn.velveren.app.settle.model.SimpleGoods
import cn.velveren.app.utils.binding.DataLoader
import cn.velveren.app.utils.startActivityWithTransition

/**
 * 购物车页面 (MainActivity's cart tab): the cart's floors as the server holds them, the settle bar
 * with the selected number and amount, select all, an edit mode (the header's Edit / Done) that
 * deletes the selected goods, the Delivery / Pick up tabs, quantity changes and settlement of the
 * selected goods.
 */
class CartFragment : BaseHomeFragment(), CartGoodsListener, DataLoader {

    /**
     * Assigned in onCreateView; reading it earlier, directly or through editWord or
     * updateSettleBar, throws UninitializedPropertyAccessException.
     */
    lateinit var mCartBinding: CartFragmentBinding
        private set
    var cartAdapter: CartGoodsAdapter? = null
        private set
    var isEditMode = false
        private set
    /**
     * The last cart delivered to loadData's observer; settle and refreshPickUpAndFloor read it,
     * and settle does nothing while it is still null.
     */
    private var cartData: CartGoodsListItem? = null

    /**
     * Scoped to the fragment rather than its view, so the same view model is reused when the view
     * is recreated.
     */
    private val cartModel: CartDiscountItem by lazy {
        ViewModelProvider(this, CartViewModelFactory(CartRequestApi())).get(CartDiscountItem::class.java)
    }

    fun getCartViewModel(): CartDiscountItem = cartModel

    /**
     * Looked up on each access rather than cached, so it always refers to the current binding's
     * view.
     */
    private val editWord: TextView get() = mCartBinding.shippingTitle.root.findViewById(R.id.cart_tv_edit)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mCartBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_cart, container, false)
        return mCartBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binding expressions that read LiveData only update when a lifecycle owner is set.
        mCartBinding.lifecycleOwner = viewLifecycleOwner
        mCartBinding.setCartState(cartModel)
        mCartBinding.setLoadingState(this)
        cartAdapter = CartGoodsAdapter(childFragmentManager, requireContext(), mutableListOf()).also {
            it.listener = this
        }
        mCartBinding.cartRefreshLayout.refreshableView.adapter = cartAdapter
        mCartBinding.stickHeadView.bindListenerAndFragment(this, childFragmentManager)
        // The click has already toggled the box, so isChecked is the new state, sent to the
        // adapter as 1 for all selected and 0 for none.
        mCartBinding.selectAllCheckBox.setOnClickListener {
            cartAdapter?.updateSelectAll(if (mCartBinding.selectAllCheckBox.isChecked) 1 else 0)
        }
        mCartBinding.settleAccountsButton.setOnClickListener { settle() }
        mCartBinding.deleteButton.setOnClickListener { deleteSelected() }
        // The mode flips at once, but the Edit / Done text only changes when the reload at 288
        // comes back.
        editWord.setOnClickListener {
            isEditMode = !isEditMode
            loadData(false)
        }
        // The tab starts on 2 when the stored delivery type is 2; any other stored value starts on
        // tab 1.
        mCartBinding.shippingTitle.navTabsView.setTabListener(if (CartSelectionManager.deliveryType == 2) 2 else 1) {
            CartSelectionManager.deliveryType = it
            loadData(false)
        }
    }

    override fun onUserVisibilityChanged(isVisible: Boolean) {
        if (isVisible) loadData(false)
    }

    /** Fetches the cart; refresh keeps the bars and floors as they are and redraws the rows. */
    override fun loadData(reset: Boolean) {
        // Each call attaches an observer bound to the view lifecycle, so it is removed when the
        // view is destroyed.
        cartModel.getCartData(CartSelectionManager.deliveryType, 0, CartSelectionManager.pickUpSiteInfo)
            .observe(viewLifecycleOwner) {
                cartData = it
                CartGoodsListHandler(reset, this).invoke(it)
                editWord.setText(if (isEditMode) R.string.cart_edit_done else R.string.cart_edit)
                // Delivery type 2 shows the pick-up site's address, any other the delivery
                // address; a null address leaves the text empty.
                mCartBinding.shippingTitle.addressText.text =
                    if (CartSelectionManager.deliveryType == 2) it.defaultPickUpSite?.address else it.deliveryAddress?.detailAddress
            }
    }

    /**
     * Only sets the flag; rows and the Edit / Done text follow on the next loadData.
     */
    fun enterEditMode() {
        isEditMode = true
    }

    fun updateSettleBar() {
        loadData(false)
    }

    fun updateSettleBar(selectedNumber: Int, selectedAmount: Long) {
        // The amount is in cents: 12345 is shown as 123.45.
        mCartBinding.totalPriceText.text = String.format("%.2f", selectedAmount / 100.0)
        mCartBinding.settleAccountsButton.text = getString(R.string.cart_settle_accounts_num, selectedNumber)
        // Derived from the adapter's rows each time; with no adapter yet the box is unchecked.
        mCartBinding.selectAllCheckBox.isChecked = cartAdapter?.let {
            CartSelectionManager.isSelectAllChecked(it.dataList)
        } ?: false
    }

    fun showFloorList(floorList: List<CartGoodsFloorInfoItem>) {
        // Only the first floor's tip is shown; an empty list leaves the previous text in place.
        floorList.firstOrNull()?.let { mCartBinding.freightNoticeText.text = it.freightTip }
    }

    fun refreshPickUpAndFloor() {
        mCartBinding.stickHeadView.visibility = if (cartData?.isSupportPickUp() == true) View.VISIBLE else View.GONE
    }

    fun saveDeliveryAddress(address: CartLatestDeliveryAddressModel, stores: AddressRecommendStoreModel) {
        AddressManager.saveDoorData(stores)
        loadData(false)
    }

    /** Pre-settles the selected goods of each floor, then opens the settlement of the first. */
    private fun settle() {
        // Returns silently when there is no cart, nothing to pre-settle, or no floor matching the
        // first request's floorId.
        val data = cartData ?: return
        val requests = data.getPreSettleGoodsVOList()
        if (requests.isEmpty()) return
        val floor = data.floorInfoList?.firstOrNull { it.floorId == requests[0].floorId } ?: return
        // All requests are pre-settled together, but only the floor of requests[0] is opened.
        cartModel.getSettleData(
            data.deliveryAddress?.addressId, 0, floor.deliveryType, CartSelectionManager.pickUpSiteInfo, requests
        ).observe(viewLifecycleOwner) { settleItem ->
            if (settleItem.isHasException == true) return@observe
            // Goods are filtered from the floor captured before the request, so selection changes
            // made while it runs are not seen.
            val goods = floor.normalGoodsList.orEmpty().filter { it.isSelected }
            SettlementActivity.start(
                requireContext(), floor.floorId, floor.deliveryType, goods.map { it.toSimpleGoods() },
                data.deliveryAddress?.addressId, floor.storeInfo?.storeType?.toInt() ?: 0,
                SettlementActivity.JOIN_TYPE_CART, null, CartSelectionManager.pickUpSiteInfo,
                floor.storeInfo ?: StoreRequestInfoModel()
            )
        }
    }

    /**
     * Null brandId becomes 0 and a null category list becomes empty, so SimpleGoods gets non-null
     * values for both.
     */
    private fun GoodsItem.toSimpleGoods() = SimpleGoods(
        brandId = brandId ?: 0,
        goodName = goodsName,
        categoryIds = categoryIdList ?: emptyList(),
        deliveryAttr = deliveryAttr,
        price = price,
        skuId = skuId,
        spuId = spuId,
        storeId = storeId,
        quantity = quantity,
        ticketId = getTicketId()
    )

    private fun deleteSelected() {
        // Rows without a goodsItem are skipped; nothing is asked when none is selected.
        val selected = cartAdapter?.dataList.orEmpty().mapNotNull { it.goodsItem }.filter { it.isSelected }
        if (selected.isEmpty()) return
        CartConfirmDialog(requireContext(), 2).apply {
            setConfirmListener(object : CartConfirmDialog.ConfirmListener {
                override fun onConfirm(dialog: CartConfirmDialog, cartType: Int) {
                    dialog.dismiss()
                    // Deletes the goods selected when the dialog opened, not at confirm time.
                    cartModel.deleteGoods(selected.map {
                        CartGoodsInvalidListItem(it.quantity, it.skuId, it.spuId, it.storeId)
                    }).observe(this@CartFragment.viewLifecycleOwner) {
                        // Leaves edit mode once the delete answers, before the cart is fetched
                        // again.
                        isEditMode = false
                        loadData(false)
                    }
                }
            })
        }.show(childFragmentManager, "deleteGoods")
    }

    private fun modifyGoods(goodsItem: GoodsItem, quantity: Int, selected: Boolean) {
        // Every quantity or selection change refetches the whole cart once the server answers.
        cartModel.modifyCartGoodsInfo(goodsItem.skuId, goodsItem.spuId, goodsItem.storeId, quantity, selected)
            .observe(viewLifecycleOwner) { loadData(false) }
    }

    override fun onGoodsClick(goodsItem: GoodsItem?, view: View?) {
        val goods = goodsItem ?: return
        // Without the tapped view there is nothing to animate from, so no page opens.
        startActivityWithTransition(
            requireActivity() as AppCompatActivity, view ?: return, ProductDetailsActivity::class.java,
            bundleOf("SPU_ID" to goods.spuId, "STORE_ID" to goods.storeId)
        )
    }

    /** The quantity typed into a row is confirmed in the quantity dialog, which refuses zero. */
    override fun onGoodsMessage(message: String, goodsItem: GoodsItem?) {
        val item = goodsItem ?: return
        EditGoodsNumDialog(context, message, item).apply {
            setListener(object : EditGoodsNumDialog.EditGoodsNumListener {
                override fun onConfirm(goodsNum: String, goodsItem: GoodsItem?) {
                    // The typed text is parsed with toInt, so the dialog has to hand back digits;
                    // the goods keep their current selection.
                    modifyGoods(item, goodsNum.toInt(), item.isSelected)
                }
            })
        }.show(childFragmentManager, "editGoodsNum")
    }

    override fun onGoodsRemoved(wasGroupChild: Int) {
        loadData(false)
    }

    override fun onRefresh() {
        // Redraws the rows from the adapter's current list without fetching.
        cartAdapter?.notifyDataSetChanged()
    }

    /** Without goods, the sticky head's delivery-way buttons: the common way (2) here, the fast way (1) below. */
    override fun onGoodsChecked(is_selected: Boolean, goodsItem: GoodsItem?) {
        // With goods, the quantity is kept and only the selection is sent.
        goodsItem?.let { modifyGoods(it, it.quantity, is_selected) } ?: switchWay(2)
    }

    override fun onGoodsSelectChanged(is_selected: Boolean, goodsItem: GoodsItem?) {
        goodsItem?.let { modifyGoods(it, it.quantity, is_selected) } ?: switchWay(1)
    }

    override fun onGoodsCheckedAt(is_selected: Boolean, goodsItem: GoodsItem?, _index: Int) {
        goodsItem?.let { modifyGoods(it, _index, is_selected) }
    }

    private fun switchWay(way: Int) {
        // displayMode is shared through CartSelectionManager; the head's switch is updated here,
        // but no reload follows.
        CartSelectionManager.displayMode = way
        mCartBinding.stickHeadView.setSwitch(way)
    }

    override fun onPositionSelected(position: Int) {
        // Without an adapter an empty goods list is sent along with the position.
        cartModel.selectedAllGoods(position, cartAdapter?.getSelectedGoodsParams().orEmpty())
            .observe(viewLifecycleOwner) { loadData(false) }
    }

    override fun onDismiss() {
    }

    override fun onClear() {
        // Only the select-all box is reset; rows and the settle bar are left as they are.
        mCartBinding.selectAllCheckBox.isChecked = false
    }
}
