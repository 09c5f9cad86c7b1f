/*
 * Shows the delivery-address picker screen. It asks for location permission, takes location fixes
 * and nearby-POI search results, and loads the user's saved addresses through AddressViewModel. It
 * merges all of these into one flat list that RegroupListAdapter displays. updateList rebuilds
 * that list in a fixed order: status rows, then saved addresses, then nearby rows; getPoiAddress
 * and loadMoreData edit it in place instead. Choosing a row goes through loadData, which checks
 * store coverage with AddressManager and, on success, persists the address, posts
 * SelectAddressEvent and closes. The city picker and the search screen report back through onPick
 * and onActivityResult.
 */
package cn.velveren.app.selectaddress

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.ResourceIds.ViewIds
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.databinding.AddressListBaseBinding
import cn.velveren.app.event.SelectAddressEvent
import cn.velveren.app.login.LoginActivity
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.manager.LocationManager
import cn.velveren.app.selectaddress.adapter.RegroupListAdapter
import cn.velveren.app.selectaddress.callback.AddressRegroupView
import cn.velveren.app.selectaddress.callback.OnPickListener
import cn.velveren.app.selectaddress.data.AddressRepository
import cn.velveren.app.selectaddress.decoration.PlainDividerDecoration
import cn.velveren.app.selectaddress.decoration.RegroupSectionDecoration
import cn.velveren.app.selectaddress.model.AddressCityItem
import cn.velveren.app.selectaddress.model.AddressInfoItem
import cn.velveren.app.selectaddress.model.AddressRecommendStoreInfoItem
import cn.velveren.app.selectaddress.model.AddressRegroupItem
import cn.velveren.app.selectaddress.viewmodel.AddressViewModel
import cn.velveren.app.selectaddress.viewmodel.AddressViewModelFactory
import cn.velveren.app.view.TitleBar
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationListener
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.tencent.srmsdk.permission.handleRequestPermission
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srsdk.tipstoast.TipsToast
import org.greenrobot.eventbus.EventBus

/**
 * 选择地址 (已使用kotlin定义)
 */
class SelectAddressActivity : BaseActivity(), View.OnClickListener, AddressRegroupView,
    OnPickListener, AMapLocationListener, PoiSearch.OnPoiSearchListener {
    /**
     * Label of the row whose relocate action started a nearby search. It is set in getPoiAddress,
     * reset in onPoiSearched, and null until the first such refresh.
     */
    private var poiTextView: TextView? = null
    /**
     * Icon of that same row; it rotates while a search started by getPoiAddress is pending.
     */
    private var locationIcon: AppCompatImageView? = null

    /**
     * 经纬点
     */
    private lateinit var lonPoint: LatLonPoint

    /**
     * 是否为刷新当前位置
     */
    var isRefreshPoiAddress: Boolean = false

    /**
     * 当前省份
     */
    private var province: String? = null

    /**
     * 附近地址
     */
    private var nearbyAddressList: MutableList<AddressRegroupItem> = mutableListOf()

    /**
     * 地址列表适配器
     */
    private var adapter: RegroupListAdapter = RegroupListAdapter(this, mutableListOf())

    /**
     * 显示列表
     */
    val list: MutableList<AddressRegroupItem> = mutableListOf()

    /**
     * 地址状态信息
     */
    val addressStatusList: MutableList<AddressRegroupItem> = mutableListOf()

    /**
     * 地址信息列表
     */
    private val addressInfoList: MutableList<AddressInfoItem> = mutableListOf()

    /**
     * 我的地址列表
     */
    private val myAddressList: MutableList<AddressRegroupItem> = mutableListOf()

    /**
     * 城市选择器对话框
     */
    private var cityPickerDialog: CityPickerDialog = CityPickerDialog()

    /**
     * Built on first access with a factory over a new AddressRepository; ViewModelProvider keeps
     * one instance per activity across configuration changes.
     */
    private val viewModel: AddressViewModel by lazy {
        ViewModelProvider(this, AddressViewModelFactory(AddressRepository()))[AddressViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 1. 直接加载真实的视图
        val layoutId = R.layout.address_select_activity
        setContentView(layoutId)

        // 2. 对该视图桥接数据绑定
        val binding =
            DataBindingUtil.setContentView<AddressListBaseBinding>(this, layoutId)

        // The layout receives the view model, and setting lifecycleOwner lets its LiveData
        // bindings update while this activity is active.
        binding.setAddressListViewModel(viewModel)
        binding.lifecycleOwner = this

        // The location permission request starts before the views are set up; onLocationChanged
        // only fills addressStatusList and leaves the adapter untouched, so this order is
        // harmless.
        initLocation()
        setupViews()
        bindListeners()
    }

    private fun initLocation() {
        requestLocationPermission()
    }

    private fun setupViews() {
        // 设置添加地址文本点击事件
        val titleBar = findViewById<TitleBar>(ViewIds.titleBar)
        titleBar.addColoredTextAction(
            CodeUtil.getStringFromResource(R.string.address_add_address),
            R.color.color_0165B8
        ) {
            if (LoginStorage.isLoggedIn()) {
                // Saved addresses are capped at 20: with 20 or more loaded, adding is refused with
                // a toast instead of opening the form.
                if (addressInfoList.size >= 20) {
                    TipsToast.showTips(R.string.address_more_than_twenty_message)
                } else {
                    val intent = Intent(this, AddAddressActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                }
            } else {
                // Logged-out users are sent to login rather than the add form; onResume reloads
                // addresses when they come back.
                val intent = Intent(this, LoginActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            }
        }

        // 设置地址列表
        findViewById<RecyclerView>(ViewIds.addressRecyclerView).layoutManager = LinearLayoutManager(this)
        // The section decoration is given the same list instance that updateList, onPoiSearched
        // and loadMoreData change in place.
        findViewById<RecyclerView>(ViewIds.addressRecyclerView).addItemDecoration(RegroupSectionDecoration(this, list))
        findViewById<RecyclerView>(ViewIds.addressRecyclerView).addItemDecoration(PlainDividerDecoration(this))
        findViewById<RecyclerView>(ViewIds.addressRecyclerView).adapter = adapter
    }

    private fun requestLocationPermission() {
        // Both fine and coarse location are requested together; the callback receives the
        // permissions that were denied.
        handleRequestPermission(
            this,
            listOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ),
            listOf(
                CodeUtil.getStringFromResource(R.string.permission_access_fine_location),
                CodeUtil.getStringFromResource(R.string.permission_access_fine_location)
            )
        ) { request, denied ->
            if (denied.isEmpty()) {
                // On a full grant, any running location is stopped before this activity registers
                // as a listener, so fixes arrive in onLocationChanged.
                LocationManager.stopLocation()
                LocationManager.addListener(this)
            } else {
                // If even one of the two permissions is denied, the permission dialog is shown.
                showPermissionDialog()
            }
        }
    }

    /**
     * Shared by a denied permission request and by location error code 12 in onLocationChanged.
     */
    private fun showPermissionDialog() {
        PermissionDialog(this).show(
            supportFragmentManager, "addressPermissionDialogFragment"
        )
    }

    /**
     * Runs on every resume. It reloads saved addresses for logged-in users, then re-attaches the
     * loading observer, which triggers a rebuild.
     */
    private fun refreshAddresses() {
        if (LoginStorage.isLoggedIn()) {
            viewModel
                .getAddressData { response ->
                    val addressInfoItems = response.addressList
                    // A null or empty address list leaves addressInfoList unchanged, so addresses
                    // loaded earlier stay on screen.
                    if (null != addressInfoItems) {
                        if (addressInfoItems.isNotEmpty()) {
                            addressInfoList.clear()
                            addressInfoList.addAll(addressInfoItems)
                            updateList()
                        }
                    }
                }
        }
        // The observer is replaced on every onResume. Each time loading turns false, the
        // displayed list is rebuilt from status, saved and nearby rows.
        viewModel.loading.removeObservers(this)
        viewModel.loading.observe(this) { loading ->
            if (!loading) {
                updateList()
            }
        }
    }

    /**
     * Rebuilds the shown list from scratch: status rows, then the rows from buildAddressList, then
     * nearby rows. For example, one status row, four saved addresses and three POIs give 1 + (1 +
     * 4) + (1 + 3) = 10 rows.
     */
    private fun updateList() {
        list.clear()
        list.addAll(addressStatusList)
        buildAddressList()
        list.addAll(nearbyAddressList)
        // The adapter gets the same list object each time, never a copy made here.
        adapter.updateData(list)
    }

    /**
     * Appends the saved-address section to list. It does nothing when there are no addresses, so
     * the section and its title row disappear entirely. For example, 8 addresses: indexes 5 to 7
     * become swap data, and list gets a type 3 row, addresses 0 to 4, then a type 5 row. With 4
     * addresses: a type 3 row and all 4.
     */
    private fun buildAddressList() {
        if (addressInfoList.isEmpty()) return
        val listSize = addressInfoList.size
        // 大于5条才有换一换功能
        if (listSize > SHOW_ADDRESS_NUM) {
            // The swap list is rebuilt only when there are more than five addresses; with five or
            // fewer, myAddressList and the adapter's swap data keep their previous contents.
            myAddressList.clear()

            // index 大于等于5的地址，为换一换地址
            for (index in SHOW_ADDRESS_NUM until listSize) {
                myAddressList.add(
                    AddressRegroupItem(
                        2, CodeUtil.getStringFromResource(R.string.address_my),
                        null, addressInfoList[index].addressTag,
                        addressInfoList[index].name ?: "", addressInfoList[index].mobile ?: "",
                        0, 0, addressInfoList[index].receiverAddress,
                        addressInfoList[index].latitude, addressInfoList[index].longitude,
                        addressInfoList[index].addressId, 0, addressInfoList[index].countryName,
                        addressInfoList[index].cityName, addressInfoList[index].provinceName,
                        addressInfoList[index].districtName, "", addressInfoList[index].detailAddress
                    )
                )
            }
            // These rows are not shown now; the adapter hands them back through loadMoreData when
            // the user swaps.
            adapter.setMoreData(myAddressList)

            // 前5条地址展示在展开列表
            list.add(
                AddressRegroupItem(
                    3,
                    CodeUtil.getStringFromResource(R.string.address_my), null, null,
                    "", "", 0,
                    0, "", 0.0,
                    0.0, 0, 0,
                    "", "",
                    "", "",
                    "", null
                )
            )
            for (index in 0 until SHOW_ADDRESS_NUM) {
                list.add(
                    AddressRegroupItem(
                        2, CodeUtil.getStringFromResource(R.string.address_my),
                        null, addressInfoList[index].addressTag,
                        addressInfoList[index].name ?: "",
                        addressInfoList[index].mobile ?: "", 0,
                        0, addressInfoList[index].receiverAddress,
                        addressInfoList[index].latitude,
                        addressInfoList[index].longitude, addressInfoList[index].addressId,
                        0, addressInfoList[index].countryName,
                        addressInfoList[index].cityName, addressInfoList[index].provinceName,
                        addressInfoList[index].districtName, "",
                        addressInfoList[index].detailAddress
                    )
                )
            }
            list.add(
                AddressRegroupItem(
                    5,
                    CodeUtil.getStringFromResource(R.string.address_my), null, null, "",
                    "", 0, 0, "", 0.0, 0.0, 0, 0, "", "", "", "", "", null
                )
            )
        } else {
            // Five or fewer addresses: one type 3 row followed by every address and no trailing
            // row.
            list.add(
                AddressRegroupItem(
                    3,
                    CodeUtil.getStringFromResource(R.string.address_my), null, null, "",
                    "", 0
                    , 0, "", 0.0, 0.0, 0, 0, "", "", "", "", "", null
                )
            )
            for (addressInfoItem in addressInfoList) {
                list.add(
                    AddressRegroupItem(
                        2, CodeUtil.getStringFromResource(R.string.address_my),
                        null, addressInfoItem.addressTag,
                        addressInfoItem.name ?: "", addressInfoItem.mobile ?: "", 0,
                        0, addressInfoItem.receiverAddress, addressInfoItem.latitude, addressInfoItem.longitude,
                        addressInfoItem.addressId, 0, addressInfoItem.countryName,
                        addressInfoItem.cityName, addressInfoItem.provinceName,
                        addressInfoItem.districtName, "", addressInfoItem.detailAddress
                    )
                )
            }
        }
    }

    /**
     * The four views all route to onClick, which dispatches on view id. Adapter row events come
     * back through AddressRegroupView, and city choices come back through onPick.
     */
    private fun bindListeners() {
        findViewById<TextView>(ViewIds.cityText).setOnClickListener(this)
        findViewById<AppCompatImageView>(ViewIds.arrowIcon).setOnClickListener(this)
        findViewById<AppCompatImageView>(ViewIds.searchIcon).setOnClickListener(this)
        findViewById<EditText>(ViewIds.searchEdit).setOnClickListener(this)
        adapter.setListener(this)
        cityPickerDialog.setPickListener(this)
    }

    /**
     * A null location is ignored. Otherwise status rows are rebuilt here, but they reach the
     * screen only at the next updateList.
     */
    override fun onLocationChanged(location: AMapLocation?) {
        if (location != null) {
            addressStatusList.clear()
            if (location.errorCode == 0) {
                findViewById<TextView>(ViewIds.cityText).text = location.city
                province = location.province
                lonPoint = LatLonPoint(location.latitude, location.longitude)
                LocationManager.stopLocation()

                // 有配送门店的情况
                if (!TextUtils.isEmpty(AddressManager.currentReceiverAddress)) {
                    addressStatusList.add(
                        AddressRegroupItem(
                            1,
                            "", null, null, "", "", 0, 0,
                            AddressManager.currentReceiverAddress, 0.0, 0.0, 0,
                            1, "", "", "", "", "", null
                        )
                    )
                } else {
                    // 当前地址无可配送门店的情况，提供一个选门店的引导
                    AddressManager.checkHitStores(this, false, location.latitude, location.longitude, {
                        // This row is added whenever the store callback runs, so it shows up on
                        // the next rebuild, for example the one after the nearby search.
                        onSuccess { response ->
                            val storeInfoItems = response.storeList
                            if (null != storeInfoItems) {
                                // An empty store list adds a status row with 2 as its thirteenth
                                // argument. A null list adds nothing.
                                if (storeInfoItems.isEmpty()) {
                                    addressStatusList.add(
                                        AddressRegroupItem(
                                            1, "", null, null, "", "", 0, 0, "",
                                            0.0, 0.0, 0,
                                            2,
                                            "", "", "", "", "", null
                                        )
                                    )
                                } else {
                                    // When stores exist, the row uses the saved receiver address
                                    // if one has been set by now; otherwise it uses the fix's
                                    // poiName.
                                    if (!TextUtils.isEmpty(AddressManager.currentReceiverAddress)) {
                                        addressStatusList.add(
                                            AddressRegroupItem(
                                                1, "", null, null, "", "", 0,
                                                0, AddressManager.currentReceiverAddress, 0.0, 0.0, 0,
                                                1, "", "", "", "", "", null
                                            )
                                        )
                                    } else {
                                        addressStatusList.add(
                                            AddressRegroupItem(
                                                1, "", null, null, "", "",
                                                0, 0, location.poiName, 0.0, 0.0, 0,
                                                1, "", "", "", "", "",
                                                null
                                            )
                                        )
                                    }
                                }
                            }
                        }
                        // A failed store check adds no status row.
                        onError { }
                    })
                }
                // The nearby search runs for every successful fix, whichever branch was taken
                // above; its result triggers the rebuild.
                requestPoiSearch() // 搜索当前位置周边
            } else {
                // 未开启定位权限
                if (location.errorCode == 12) {
                    // Error code 12 reopens the permission dialog, as the comment above says, and
                    // adds no status row.
                    showPermissionDialog()
                } else if (location.errorCode == 4) {
                    // Error code 4 adds a status row with 3 as its thirteenth argument and shows a
                    // network error toast. Any other code leaves the status list empty.
                    addressStatusList.add(
                        AddressRegroupItem(
                            1,
                            "", null, null, "", "", 0, 0, "", 0.0, 0.0, 0,
                            3, "", "", "", "", "", null
                        )
                    )
                    TipsToast.showTips(CodeUtil.getStringFromResource(R.string.network_error))
                }
            }
        }
    }

    /**
     * lonPoint is lateinit and is set only by a successful fix, so this needs one to have happened
     * first. Results arrive in onPoiSearched.
     */
    private fun requestPoiSearch() {
        LocationManager.searchPoi(lonPoint, "")
            .setOnPoiSearchListener(this)
    }

    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.address_item_tv_city, R.id.address_iv_arrow -> {
                // The dialog is seeded with the city currently shown in the header.
                cityPickerDialog.setSelectedCity(
                    AddressCityItem(
                        findViewById<TextView>(ViewIds.cityText).text.toString(),
                        CodeUtil.getStringFromResource(R.string.address_current_location),
                        CodeUtil.getStringFromResource(R.string.address_when)
                    )
                )
                cityPickerDialog.show(supportFragmentManager, "cityDialogFragment")
            }


            R.id.address_search_edt,
            R.id.address_search_iv -> {
                val intent = Intent(this, AddressSearchActivity::class.java)
                // The search screen receives the shown city and the province from the last fix or
                // city pick. Its result returns to onActivityResult with request code 1.
                intent.putExtra("city_address", findViewById<TextView>(ViewIds.cityText).text.toString())
                intent.putExtra("province", province)
                intent.putExtra("isDispatcher", true)
                intent.putExtra("isSaveStoreInfoType", 1)
                startActivityForResult(intent, 1)
            }


            else -> Unit
        }
    }

    override fun onPoiItemSearched(item: PoiItem?, rCode: Int) {
        TODO("not implemented")
    }

    /**
     * Resets the relocate row's icon and label, then rebuilds nearbyAddressList. It always starts
     * with a title row, followed by either the POI rows or one failure row.
     */
    override fun onPoiSearched(poiResult: PoiResult?, rCode: Int) {
        // 清除动画和地址
        locationIcon?.setImageResource(R.drawable.ic_address_label)
        locationIcon?.clearAnimation()
        poiTextView?.text = CodeUtil.getStringFromResource(R.string.address_tv_reloction)

        // 刷新附近地址列表信息
        list.removeAll(nearbyAddressList)
        nearbyAddressList.clear()

        // 添加标题
        nearbyAddressList.add(
            AddressRegroupItem(
                3,
                CodeUtil.getStringFromResource(R.string.address_nearby_address), null, null, "",
                "", 0, 0, "", 0.0, 0.0, 0, 0, "", "", "", "", "", null
            )
        )

        // Only result code 1000 fills POI rows. A null result, a null query or no POIs leave just
        // the title row. Any other code adds a type 4 row with the location-failed text.
        if (rCode == 1000) {
            if (poiResult != null && poiResult.query != null) {
                val poiItems = poiResult.pois
                if (poiItems != null && poiItems.size > 0) {
                    val poiItemsSize = poiItems.size
                    for (index in 0 until poiItemsSize) {
                        // The first POI row differs from the others only in its eighth argument,
                        // which is 1 instead of 0.
                        if (index == 0) {
                            nearbyAddressList.add(
                                AddressRegroupItem(
                                    2,
                                    CodeUtil.getStringFromResource(R.string.address_nearby_address),
                                    poiItems[index].snippet, null, "", "", 0, 1,
                                    poiItems[index].title,
                                    poiItems[index].latLonPoint.latitude,
                                    poiItems[index].latLonPoint.longitude, 0,
                                    0, "", "", "", "", "", null
                                )
                            )
                        } else {
                            nearbyAddressList.add(
                                AddressRegroupItem(
                                    2,
                                    CodeUtil.getStringFromResource(R.string.address_nearby_address),
                                    poiItems[index].snippet, null, "", "", 0, 0,
                                    poiItems[index].title,
                                    poiItems[index].latLonPoint.latitude,
                                    poiItems[index].latLonPoint.longitude, 0,
                                    0, "", "", "", "", "", null
                                )
                            )
                        }
                    }
                }
            }
        } else {
            nearbyAddressList.add(
                AddressRegroupItem(
                    4,
                    CodeUtil.getStringFromResource(R.string.address_nearby_address), null, null,
                    "", "", 0, 0, CodeUtil.getStringFromResource(R.string.address_location_failed),
                    0.0, 0.0, 0, 0, "", "", "", "", "", null
                )
            )
        }

        // A search started by getPoiAddress only re-appends the nearby rows at the end of the
        // current list and then clears the flag. Any other search rebuilds the whole list.
        if (!isRefreshPoiAddress) {
            updateList()
        } else {
            list.addAll(nearbyAddressList)
            adapter.updateData(list)
            isRefreshPoiAddress = false
        }
    }

    /**
     * Only the shown city and the stored province change here; nothing is reloaded, and the new
     * values are read when the search screen opens.
     */
    override fun onPick(position: Int, item: AddressCityItem) {
        if (item != null) {
            province = item.provinceName
            findViewById<TextView>(ViewIds.cityText).text = item.name
        }
    }


    /**
     * Called by the adapter when a row is chosen. Store coverage is checked at the row's
     * coordinates.
     */
    override fun loadData(position: Int, data: AddressRegroupItem) {
        AddressManager.checkHitStores(this, true, data.latitude, data.longitude, {
            onSuccess { doorInfoResponse ->
                // 新的配送位置不在可配送范围内时
                val storeInfoItems = doorInfoResponse.storeList
                // An empty store list keeps the user on this screen with a warning, and a null
                // list does nothing. Only a non-empty list continues to saving.
                if (null != storeInfoItems) {
                    if (storeInfoItems.isEmpty()) {
                        TipsToast.showWarningTips(R.string.address_current_do_not_distribute)
                    } else {
                        // 持久化开门送业务数据，以让开门送业务获取数据
                        AddressManager.saveDoorData(doorInfoResponse)

                        // 保存选中门店并退出选址页面，回到门店页面刷新商品信息
                        saveDeliveryAddress(data, storeInfoItems)
                    }
                }
            }
            // On failure, the status section is replaced by a single status row with 3 as its
            // thirteenth argument, and the list is rebuilt to show it.
            onError {
                addressStatusList.clear()
                addressStatusList.add(
                    AddressRegroupItem(
                        1,
                        "",
                        null,
                        null,
                        "",
                        "",
                        0,
                        0,
                        "",
                        0.0,
                        0.0,
                        0,
                        3,
                        "",
                        "",
                        "",
                        "",
                        "",
                        null
                    )
                )

                updateList()
            }
        })

    }

    /**
     * Expects a non-empty store list, which loadData guarantees. It persists the chosen address,
     * tells listeners through EventBus and closes this screen.
     */
    private fun saveDeliveryAddress(data: AddressRegroupItem, storeInfoItems: List<AddressRecommendStoreInfoItem>) {
        // 选择了"我的地址"中的地址，持久化其地址ID
        if (data.stickyHeadName == CodeUtil.getStringFromResource(R.string.address_my) && data.addressId != 0L) {
            viewModel.saveDeliveryAddress(data.addressId).observe(this) {

            }
        }

        val contactName = data.name
        val contactMobile = data.mobile
        val addressId = data.addressId
        val latitude = data.latitude
        val longitude = data.longitude
        val address = data.addressName
        // Only the first store is used, and a null storeId is stored as -1.
        val storeId = storeInfoItems[0].storeId ?: -1L
        val countryName = data.countryName
        val provinceName = data.provinceName
        val cityName = data.cityName
        val detailAddress = data.detailAddress
        val districtName = data.districtName

        // 持久化当前配送地址信息
        AddressManager.saveCurrentAddress(
            AddressInfoItem(
                addressId,
                null,
                countryName,
                "",
                provinceName,
                "",
                cityName,
                "",
                districtName,
                "",
                detailAddress,
                address,
                latitude,
                longitude,
                0,
                contactMobile,
                contactName,
                storeId
            )
        )

        // 调用事件说明地址更新成功：选择配送地址成功
        EventBus.getDefault().post(SelectAddressEvent())
        finish()
    }

    /**
     * Called from the adapter's relocate row. It shows a locating state with a rotating icon and
     * reruns the nearby search; onPoiSearched undoes that state. The view is cast to TextView.
     */
    override fun getPoiAddress(
        view: View,
        addressLabel: AppCompatImageView
    ) {
        poiTextView = view as TextView
        locationIcon = addressLabel
        poiTextView!!.text = CodeUtil.getStringFromResource(R.string.address_locating)
        addressLabel?.setImageResource(R.drawable.address_locating_ic)
        addressLabel?.startAnimation(AnimationUtils.loadAnimation(this, R.anim.address_location_rotate))
        // The flag makes onPoiSearched append the new nearby rows instead of rebuilding, then
        // reset it.
        isRefreshPoiAddress = true
        requestPoiSearch()
    }

    /**
     * Inserts the swap rows after the shown addresses and removes the element that follows the
     * inserted block. Case one: the list starts with the saved-address title row. With 3 swap
     * rows, they go in at index 6, taking indexes 6 to 8, and index 9 is removed, which is the
     * element that was at index 6 before.
     */
    override fun loadMoreData(moreDataList: List<AddressRegroupItem>) {
        // 换一换事件
        if (list[0].itemType == 3 && list[0].stickyHeadName == CodeUtil.getStringFromResource(
                R.string.address_my
            )
        ) {
            list.addAll(SHOW_ADDRESS_NUM + 1, moreDataList)
            list.removeAt(moreDataList.size + 1 + SHOW_ADDRESS_NUM)
        } else if (list[0].itemType == 1) {
            // Case two: a status row comes first, so both indexes shift by one. With 3 swap rows,
            // they are inserted at 7 and index 10 is removed. Any other first row changes nothing
            // before the adapter update.
            list.addAll(SHOW_ADDRESS_NUM + 2, moreDataList)
            list.removeAt(moreDataList.size + 2 + SHOW_ADDRESS_NUM)
        }
        adapter.updateData(list)
    }

    override fun onDestroy() {
        super.onDestroy()
        // 在不需要定位服务时，移除定位回调。
        LocationManager.removeListener(this)
    }


    /**
     * Request code 1 is the search screen opened in onClick. Result code 2 closes this screen the
     * same way a successful pick does.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 当requestCode=1&&resultCode=2时,要退出选址页面
        if (requestCode == 1 && resultCode == 2) {
            // 调用事件说明地址更新成功：选择配送地址成功
            EventBus.getDefault().post(SelectAddressEvent())
            finish()
        }
    }

    /**
     * Reloading on every resume means returning from the add-address or login screen refreshes the
     * saved addresses.
     */
    override fun onResume() {
        super.onResume()
        refreshAddresses()
    }

    /**
     * SHOW_ADDRESS_NUM sets both the split in buildAddressList and the offsets in loadMoreData, so
     * changing it moves both.
     */
    companion object {
        /**
         * 我的地址列表只显示前5条
         */
        const val SHOW_ADDRESS_NUM: Int = 5

        /**
         * Starts this screen with no extras or flags.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, SelectAddressActivity::class.java))
        }
    }
}
