/*
 * Keeps the home screen's location state in one process-wide instance. It takes AMap location
 * fixes from LocationManager, asks AddressManager which stores a fix falls into, and writes the
 * result into two shared LiveData singletons: one holds the address text and one holds a
 * LocationEvent. A good fix goes to queryNearbyStores. If no store is hit or that query fails,
 * forwardLocation either seeds the saved address from the fix or rechecks stores at the saved
 * address. Location updates arrive only after addLocationListener or refreshLocation has
 * registered the instance.
 */
package cn.velveren.app.home.advertising

import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.MutableLiveData
import cn.velveren.app.R
import cn.velveren.app.base.viewmodel.BaseViewModel
import cn.velveren.app.manager.LocationManager
import cn.velveren.app.selectaddress.AddressManager
import cn.velveren.app.selectaddress.callback.RefreshListener
import cn.velveren.app.selectaddress.model.AddressInfoItem
import cn.velveren.app.selectaddress.model.AddressRecommendStoreInfoItem
import cn.velveren.app.selectaddress.model.AddressRecommendStoreModel
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationListener
import com.tencent.srmsdk.logutil.LogUtil
import com.tencent.srmsdk.permission.hasPermission
import com.tencent.srmsdk.utils.CodeUtil

class HomeLocation private constructor() : BaseViewModel(), RefreshListener, AMapLocationListener {

    companion object {
        /**
         * The instance is built once under a lock and registers itself as an AddressManager
         * refresh listener at that moment, so onRefresh is wired up before any caller gets the
         * instance.
         */
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { HomeLocation().apply { AddressManager.addListener(this) } }
        val mLocationInstance: HomeLocation by instanceLazy

        @JvmStatic
        fun getInstance(): HomeLocation = mLocationInstance

        /**
         * Compares storeIds in order against the saved door data. It returns true only when the
         * saved list is non-empty, has the same size and every id matches at the same position.
         * For example, saved [3, 5] against new [5, 3] gives false, and an empty saved list gives
         * false even when the new list is empty too.
         */
        fun isSameStoreList(storeList: List<AddressRecommendStoreInfoItem>): Boolean {
            val doorData = AddressManager.getDoorData()
            val selectedStoreList = doorData.storeList
            if (!selectedStoreList.isNullOrEmpty()) {
                if (storeList.size == selectedStoreList.size) {
                    selectedStoreList.forEachIndexed { index, storeInfo ->
                        if (storeList[index].storeId != storeInfo.storeId) return false
                    }
                    return true
                }
            }
            return false
        }
    }

    /** 当前展示的地址 */
    val addressLiveData: AddressLiveData by lazy { AddressLiveData.addressInstance }
    /** 定位失败/成功事件 */
    val locationLiveData: LocationExceptionData by lazy { LocationExceptionData.locationInstance }

    /**
     * The two LiveData objects are singletons, so building this instance overwrites whatever they
     * held with the placeholder text and a Reset event.
     */
    init {
        addressLiveData.value = CodeUtil.getStringFromResource(R.string.home_location)
        locationLiveData.value = LocationEvent.Reset()
    }

    /**
     * An empty receiver address leaves the current text as it is.
     */
    override fun onRefresh() {
        if (!android.text.TextUtils.isEmpty(AddressManager.currentReceiverAddress)) {
            addressLiveData.value = AddressManager.currentReceiverAddress
        }
    }

    fun addLocationListener() {
        LocationManager.addListener(this)
    }

    fun removeLocationListener() {
        LocationManager.removeListener(this)
    }

    /**
     * Does the same as addLocationListener: it registers this object with LocationManager.
     */
    fun refreshLocation() {
        LocationManager.addListener(this)
    }

    /**
     * A null location is ignored. A success code still counts as failure without fine location
     * permission, and errorCode 12 takes that same path.
     */
    override fun onLocationChanged(location: AMapLocation?) {
        location?.let {
            if (it.errorCode == AMapLocation.LOCATION_SUCCESS) {
                Log.e("TAG", "onLocationChanged: $it")
                if (!hasPermission("android.permission.ACCESS_FINE_LOCATION")) {
                    showLocationFailure()
                } else {
                    queryNearbyStores(it)
                }
            } else if (it.errorCode == 12) {
                showLocationFailure()
            } else {
                // The failure text is shown at once; notifyLocationEvent may replace it with the
                // POI name once the default store info loads.
                addressLiveData.value = CodeUtil.getStringFromResource(R.string.home_location_fail)
                notifyLocationEvent(it, LocationEvent.ShowMessage(R.string.category_gps_info))
            }
        }
    }

    /**
     * Prefers the saved receiver address and falls back to the failure string. In both cases it
     * emits a ShowHint carrying the permission hint.
     */
    private fun showLocationFailure() {
        if (!android.text.TextUtils.isEmpty(AddressManager.currentReceiverAddress)) {
            addressLiveData.value = AddressManager.currentReceiverAddress
        } else {
            // mLocationInstance is this same singleton, so this sets the same LiveData as the
            // branch above.
            mLocationInstance.addressLiveData.value = CodeUtil.getStringFromResource(R.string.home_location_fail)
        }
        locationLiveData.value = LocationEvent.ShowHint(R.string.home_open_location_permission_hint)
    }

    private fun queryNearbyStores(location: AMapLocation) {
        AddressManager.checkHitStores(latitude = location.latitude, longitude = location.longitude, callback = {
            setOnSuccess {
                if (it.storeList.isNotEmpty()) {
                    // A current store id of -1 takes the else branch, which stores the hit list as
                    // the new door data.
                    if (AddressManager.getCurrentStoreId() != -1L) {
                        // Same stores as before: keep a saved receiver address if there is one,
                        // otherwise show the POI name, save it as the current location and fill an
                        // empty receiverAddress with it.
                        if (isSameStoreList(it.storeList)) {
                            if (!android.text.TextUtils.isEmpty(AddressManager.currentReceiverAddress)) {
                                addressLiveData.value = AddressManager.currentReceiverAddress
                            } else {
                                addressLiveData.value = location.poiName
                                AddressManager.saveCurrentLocation(location.poiName)

                                val addressInfo = AddressManager.currentAddress
                                if (android.text.TextUtils.isEmpty(addressInfo.receiverAddress)) {
                                    addressInfo.receiverAddress = location.poiName
                                    AddressManager.saveCurrentAddress(addressInfo)
                                }
                            }
                        } else {
                            // Different stores: with a saved address, keep showing it and emit
                            // ShowStoreList; without one, only the POI name is shown.
                            if (!android.text.TextUtils.isEmpty(AddressManager.currentReceiverAddress)) {
                                addressLiveData.value = AddressManager.currentReceiverAddress
                                AddressManager.saveCurrentLocation(location.poiName)
                                locationLiveData.value = LocationEvent.ShowStoreList(it.storeList)
                            } else {
                                addressLiveData.value = location.poiName
                            }
                        }
                    } else {
                        // The POI name and coordinates go into the current address only when its
                        // receiverAddress is empty, so an address the user already has is kept.
                        addressLiveData.value = location.poiName
                        AddressManager.saveDoorData(AddressRecommendStoreModel(it.storeList))

                        val addressInfo = AddressManager.currentAddress
                        if (android.text.TextUtils.isEmpty(addressInfo.receiverAddress)) {
                            addressInfo.receiverAddress = location.poiName
                            addressInfo.longitude = location.longitude
                            addressInfo.latitude = location.latitude
                            AddressManager.saveCurrentAddress(addressInfo)
                        }
                    }
                    // Set for every non-empty hit list, so it replaces a ShowStoreList set just
                    // above as the current value.
                    locationLiveData.value = LocationEvent.ShowToast(R.string.category_gps_location_succees)
                } else {
                    // An empty hit list and a failed query (below) both end in forwardLocation.
                    forwardLocation(location)
                }
            }

            setOnError {
                forwardLocation(location)
            }

        })
    }

    /**
     * With no saved receiver address, it saves the fix as the address and emits the out-of-reach
     * toast through notifyLocationEvent. Otherwise it checks stores at the saved coordinates
     * instead of the fix.
     */
    private fun forwardLocation(location: AMapLocation) {
        val addressInfo = AddressManager.currentAddress
        if (TextUtils.isEmpty(addressInfo.receiverAddress)) {
            addressInfo.receiverAddress = location.poiName
            addressInfo.longitude = location.longitude
            addressInfo.latitude = location.latitude
            AddressManager.saveCurrentAddress(addressInfo)
            notifyLocationEvent(location, LocationEvent.ShowToast(R.string.category_out_of_reach_window))
        } else {
            queryStoresByAddress(addressInfo)
        }
    }

    /**
     * Uses the coordinates stored in addressInfo, not the fix. On success the saved receiver
     * address is always shown and the toast depends only on whether the list is empty; on error
     * nothing but a log line changes.
     */
    private fun queryStoresByAddress(addressInfo: AddressInfoItem) {
        val longitude = addressInfo.longitude
        val latitude = addressInfo.latitude
        AddressManager.checkHitStores(latitude = latitude, longitude = longitude, callback = {

            setOnSuccess {
                addressLiveData.value = addressInfo.receiverAddress
                if (it.storeList.isEmpty()) {
                    locationLiveData.value = LocationEvent.ShowToast(R.string.category_out_of_reach_window)
                } else {
                    locationLiveData.value = LocationEvent.ShowToast(R.string.category_gps_location_succees)
                }
            }

            setOnError {
                LogUtil.e("checkLastAddressHitStore backend error")
            }

        })
    }

    /**
     * Only the trailing lambda passed to getDefaultStoreInfo publishes event; the success and
     * error handlers only set the address text. On success the default store is saved as door data
     * only if none is saved yet.
     */
    private fun notifyLocationEvent(location: AMapLocation, event: LocationEvent) {
        AddressManager.getDefaultStoreInfo(callback = {
            setOnSuccess {
                AddressManager.saveDoorDataIfEmpty(it)
                val address = location.poiName
                addressLiveData.value =
                        if (address.isNullOrEmpty()) CodeUtil.getStringFromResource(R.string.home_location_fail) else address
            }

            setOnError {
                addressLiveData.value = CodeUtil.getStringFromResource(R.string.home_location_fail)
            }

        }) {
            locationLiveData.value = event
        }
    }

    /**
     * The single shared instance means every holder of it observes and writes the same address
     * text.
     */
    class AddressLiveData private constructor() : MutableLiveData<String>() {
        companion object {
            private val addressLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AddressLiveData() }
            val addressInstance: AddressLiveData by addressLazy
        }
    }

    /**
     * Shared the same way as AddressLiveData, so any event set here reaches every observer of this
     * one instance.
     */
    class LocationExceptionData private constructor() : MutableLiveData<LocationEvent>() {
        companion object {
            private val locationLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { LocationExceptionData() }
            val locationInstance: LocationExceptionData by locationLazy
        }
    }

    /**
     * The events the home screen reacts to. ShowStoreList and Reset keep their data private, so
     * outside code can only tell them apart by type.
     */
    sealed class LocationEvent {

        class ShowToast(val messageRes: Int) : LocationEvent()

        /** 首页展示门店区别事件 */
        class ShowStoreList(private val storeList: List<AddressRecommendStoreInfoItem> = mutableListOf()) : LocationEvent()

        class ShowMessage(val messageRes: Int) : LocationEvent()

        class Dismiss(val messageRes: Int = 0) : LocationEvent()

        /** 首页重置事件 */
        class Reset(private val messageRes: Int = -1) : LocationEvent()

        /** 首页展示提示事件 */
        class ShowHint(val messageRes: Int = -1) : LocationEvent()
    }
}
