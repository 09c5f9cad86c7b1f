/*
 * Lists the user's saved shipping addresses and lets them pick, add or delete one. The list is
 * fetched from MineDataViewModel on each onResume and on pull-to-refresh through loadData, and
 * every result is copied into data, the list handed to AddressListAdapter. Tapping a row, in jump
 * type 0 only, asks AddressManager which stores serve its coordinates. With no stores a warning is
 * shown; with the "order" tag the store ids and the address go back to the caller; otherwise the
 * address becomes the current delivery address and a SelectAddressEvent is posted. Deleting a row
 * goes through a confirm dialog, then removes the address on the server and from the adapter.
 */
package cn.velveren.app.minedata

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.ResourceIds.ViewIds
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.cart.views.CartConfirmDialog
import cn.velveren.app.databinding.MineDataBinding
import cn.velveren.app.event.SelectAddressEvent
import cn.velveren.app.home.advertising.HomeLocation
import cn.velveren.app.minedata.adapter.AddressListAdapter
import cn.velveren.app.minedata.repository.AddressRepository
import cn.velveren.app.minedata.viewmodel.AddressViewModelFactory
import cn.velveren.app.minedata.viewmodel.MineDataViewModel
import cn.velveren.app.selectaddress.AddAddressActivity
import cn.velveren.app.selectaddress.AddressManager
import cn.velveren.app.selectaddress.model.AddressInfoItem
import cn.velveren.app.selectaddress.model.AddressItem
import cn.velveren.app.selectaddress.model.AddressRecommendStoreInfoItem
import cn.velveren.app.utils.binding.DataLoader
import cn.velveren.app.widget.pulltorefresh.PullToRefreshRecyclerView
import cn.velveren.app.widget.recyclerview.SamsRecyclerView
import com.tencent.srsdk.tipstoast.TipsToast
import org.greenrobot.eventbus.EventBus

/**
 * 管理地址
 */
class ManageShippingAddressActivity : BaseActivity(),
    DataLoader {

    /**
     * Obtained through ViewModelProvider in initViewModel, so it is scoped to this activity's
     * lifecycle.
     */
    private lateinit var viewModel: MineDataViewModel
    /**
     * Read from the launch extra in initViews; any value other than 0 makes row taps do nothing.
     */
    var jumpType = 0
    var adapter: AddressListAdapter? = null
    /**
     * Refilled in place by showAddressList and never replaced, so it stays the instance given to
     * the adapter. Its size also drives the 20-address limit in openAddAddress.
     */
    var data = ArrayList<AddressInfoItem>()

    companion object {
        /**
         *  来源
         */
        private const val JUMP_SOURCE = "jump_manage_shipping_address_type"
        fun start(cxt: Context, type: Int) {
            val intent = Intent()
            intent.setClass(cxt, ManageShippingAddressActivity::class.java)
            intent.putExtra(JUMP_SOURCE, type)
            cxt.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DataBindingUtil.setContentView<MineDataBinding>(
            this,
            R.layout.activity_manage_shipping_address
        )
        initViewModel()
        binding.mineDataViewModel = viewModel
        //设置生命周期
        binding.lifecycleOwner = this
        binding.recyclerHandler = this
        initViews()
    }

    /**
     * Reloading here also picks up addresses added in AddAddressActivity once the user returns.
     */
    override fun onResume() {
        super.onResume()
        // 获取地址列表
        loadAddresses(false)
    }

    private fun initViewModel() {
        val factory = AddressViewModelFactory(AddressRepository())
        viewModel =  ViewModelProvider(this, factory).get(MineDataViewModel::class.java)
    }

    private fun initViews() {
        initRecyclerView()
        // A missing extra defaults to 0, the mode in which rows can be selected.
        jumpType = intent.getIntExtra(JUMP_SOURCE, 0)
        findViewById<PullToRefreshRecyclerView>(ViewIds.mine_data_address_list).setFooterMode(1)
        findViewById<TextView>(ViewIds.mine_data_add_address).setOnClickListener {
            //新增地址
            openAddAddress()
        }
        findViewById<TextView>(ViewIds.mine_data_empty_add_address).setOnClickListener {
            //新增地址
            openAddAddress()
        }
    }

    private fun loadAddresses(isRefresh: Boolean) {
        viewModel.getUserAddressList(isRefresh).observe(this) {
            showAddressList(it)
        }
    }

    /**
     * The list is cleared before adding, so a reload replaces rows instead of appending them.
     * adapter!! relies on initRecyclerView having run in onCreate, which precedes the first
     * onResume.
     */
    private fun showAddressList(item: AddressItem) {
        data.clear()
        data.addAll(item.addressList)
        adapter!!.refresh()
        // An empty result leaves no rows and shows the empty view.
        findViewById<ConstraintLayout>(ViewIds.mine_data_address_empty).visibility =
            if (item.addressList.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun initRecyclerView() {
        adapter = AddressListAdapter(this, object : AddressItemClickListener {
            override fun onItemClick(position: Int, item: AddressInfoItem) {
                //校验该地址是否有门店可以配送
                checkStoreAvailable(position, item)
            }
        }, data)
        val layoutManager = LinearLayoutManager(this)
        (findViewById<PullToRefreshRecyclerView>(ViewIds.mine_data_address_list).refreshableView as SamsRecyclerView).setLinearLayoutManager(
            layoutManager
        )
        findViewById<PullToRefreshRecyclerView>(ViewIds.mine_data_address_list).setAdapter(adapter)
        adapter?.onAttachedToRecyclerView(
            findViewById<PullToRefreshRecyclerView>(ViewIds.mine_data_address_list).refreshableView as RecyclerView
        )
        // Handles the adapter's delete action, which is separate from the row-click listener
        // passed to the constructor.
        adapter?.itemClickListener = { position, item ->
            //弹窗删除
            confirmDelete(position, item)
        }
    }

    //校验该地址是否有门店可以配送
    private fun checkStoreAvailable(position: Int, item: AddressInfoItem) {
        if (jumpType != 0) {
            return
        }

        // The tapped address's coordinates are checked, and the onSuccess and onError blocks
        // handle the outcome.
        AddressManager.checkHitStores(this, true, item.latitude, item.longitude, {
            onSuccess { result ->
                val hitStoreList = result.storeList
                if (hitStoreList.isEmpty()) {
                    //该地址不参与配送
                    TipsToast.showWarningTips(R.string.address_current_do_not_distribute)
                } else {
                    // The "order" tag comes from the launching intent. In that case the matching
                    // store ids and the chosen address are returned with result code -1, which is
                    // Activity.RESULT_OK.
                    if (intent.getStringExtra("tag") == "order") { // 提交退货申请
                        val subList:MutableList<String> = mutableListOf()
                        hitStoreList.forEach {
                            // A null storeId becomes the string "null" here.
                            var nowString=it.storeId.toString()
                            subList.add(nowString)
                        }

                        val shipIntent = Intent()
                        shipIntent.putExtra("ORDER_RETURNED_APPLY_STOREID", subList as ArrayList<String>)
                        shipIntent.putExtra("ORDER_RETURNED_APPLY_ORDERNO", item)
                        setResult(-1, shipIntent)
                        finish()
                    } else {
                        // Saves the whole hit-store result before the address is switched.
                        AddressManager.saveDoorData(result)
                        saveDeliveryAddress(item, hitStoreList)
                    }
                }
            }
            onError { result ->
                result.message?.apply { TipsToast.showTips(this) }
            }
        })

    }

    /**
     * Only the confirm callback deletes, and it dismisses the dialog first.
     */
    private fun confirmDelete(position: Int, item: AddressInfoItem) {
        val dialog = CartConfirmDialog(this, 5)
        dialog.show(supportFragmentManager, "cartDeleteGoodsDialog")
        dialog.setConfirmListener(object : CartConfirmDialog.ConfirmListener {
            override fun onConfirm(cartDialog: CartConfirmDialog, type: Int) {
                cartDialog.dismiss()
                deleteAddress(position, item)
            }
        })
    }

    private fun openAddAddress() {
        // Example: with 20 addresses a tip is shown; with 19, AddAddressActivity opens.
        if (data.size >= 20) {
            TipsToast.showTips(R.string.address_more_than_twenty_message)
        } else {
            val intent = Intent(this, AddAddressActivity::class.java)
            this.startActivity(intent)
        }
    }

    /**
     * 更新我的配送地址（切换）
     */
    private fun saveDeliveryAddress(item: AddressInfoItem, hitStoreList: List<AddressRecommendStoreInfoItem>) {
        // Only the server update waits for the LiveData emission; the local save, the event and
        // finish below run immediately.
        viewModel.saveDeliveryAddress(item.addressId).observe(this) {
            finish()
        }
        // The current address is rebuilt using the first hit store's id, or -1 when that id is
        // null. hitStoreList is non-empty here because checkStoreAvailable only calls this from
        // its non-empty branch.
        AddressManager.saveCurrentAddress(
            AddressInfoItem(
                addressId = item.addressId,
                name = item.name,
                mobile = item.mobile,
                receiverAddress = item.receiverAddress,
                latitude = item.latitude,
                longitude = item.longitude,
                storeId = hitStoreList[0].storeId ?: -1L,
            )
        )
        // Tells other screens, through EventBus, that the selected address changed.
        EventBus.getDefault().post(SelectAddressEvent())
        finish()
    }

    /**
     * 删除地址
     */
    private fun deleteAddress(position: Int, item: AddressInfoItem?) {
        item?.also {
            val currentAddressId = it.addressId

            // When the deleted address is the current one, the local current address is cleared
            // and relocation starts before the delete request is sent.
            if (AddressManager.getCurrentAddress().addressId == it.addressId) {
                //清除自己当前地址
                AddressManager.clearCurrentAddress()
                //找位置
                HomeLocation.getInstance().addLocationListener()
            }

            // The success tip and the row removal at the original position happen only when the
            // delete LiveData emits.
            viewModel.deleteAddress(it.addressId).observe(this) {
                TipsToast.showTips(R.string.order_delete_success)
                adapter?.removeAddress(position)
            }
        }
    }


    /**
     * isLoadMore is ignored. Every call reloads the whole list with isRefresh true, unlike
     * onResume, which passes false.
     */
    override fun loadData(isLoadMore: Boolean) {
        loadAddresses(true)
    }
}
