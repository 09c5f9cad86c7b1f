/*
 * Keeps the chosen delivery address and the stores serving it in MMKV as Gson JSON, under the keys
 * "current_address" and "door_data". It turns them into the id lists, comma strings and request
 * maps that requests send. No field caches a value: each property reads storage and parses again,
 * so a save is seen by the next read. The network calls launch on GlobalScope, fetch on the IO
 * dispatcher and report through PageCallbacks on the main thread, and a successful store fetch can
 * notify the registered RefreshListeners under one lock. Fetched stores reach storage only when
 * passed to saveDoorData or saveDoorDataIfEmpty.
 */
package cn.velveren.app.selectaddress

import android.text.TextUtils
import android.util.Log

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import cn.velveren.app.base.network.ApiException
import cn.velveren.app.base.network.DataResponse
import cn.velveren.app.event.SelectAddressEvent
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.manager.LocationManager
import cn.velveren.app.network.ApiServiceProvider
import cn.velveren.app.network.ErrorHandler
import cn.velveren.app.network.ErrorListenerAdapter
import cn.velveren.app.network.SafeApiCallBlock
import cn.velveren.app.selectaddress.callback.RefreshListener
import cn.velveren.app.selectaddress.model.AddressInfoItem
import cn.velveren.app.selectaddress.model.AddressInfoPatch
import cn.velveren.app.selectaddress.model.AddressRecommendStoreInfoItem
import cn.velveren.app.selectaddress.model.AddressRecommendStoreModel
import cn.velveren.app.selectaddress.model.AddressVO
import cn.velveren.app.selectaddress.model.CartLatestDeliveryAddressModel
import cn.velveren.app.selectaddress.model.StoreAreaBlockVerifyModel
import cn.velveren.app.selectaddress.model.StoreDeliveryModeVerifyModel
import cn.velveren.app.selectaddress.model.StoreRecmdDeliveryTemplateModel
import cn.velveren.app.selectaddress.model.StoreRequestInfoModel
import cn.velveren.app.utils.JsonRequestBody
import cn.velveren.app.utils.LanguageUtil
import cn.velveren.app.utils.binding.PageState
import cn.velveren.app.utils.binding.ErrorConverter
import cn.velveren.app.utils.binding.PageCallbacks
import cn.velveren.app.utils.binding.isAllowedRequestStore

import com.google.gson.Gson
import com.tencent.srmsdk.storage.MmkvStorage

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus

/**
 *  address  extend shop door.
 */
object AddressManager {

    fun getDoorData(): AddressRecommendStoreModel = doorData
    fun getCurrentAddressVO(): AddressVO = currentAddressVO
    fun getStoreIdsString(): String = storeIdStr
    fun getStoreNamesString(): String = storeNameStr
    fun getStoreNameById(storeId: Long?): String = getStoreName(storeId)
    fun getStoreIds(): List<Long> = storeIds
    fun getStoreRequestInfos(): List<StoreRequestInfoModel> = storeRequestInfos
    // The allowed stores as the keyword search sends them (storeId and storeType).
    fun getFilteredStoreMaps(): List<Map<String, Any>> = storeRequestInfos.filter { it.isAllowedRequestStore() }
        .map { mapOf("storeId" to it.storeId, "storeType" to it.storeType) }
    fun getCurrentAddress(): AddressInfoItem = currentAddress
    fun getCurrentAddressPatch(): AddressInfoPatch = currentAddressPatch
    fun getCurrentStoreId(): Long = currentStoreId

    /**
     * Replaces the whole stored store list in one write; by default Gson leaves null fields out of
     * the JSON.
     */
    fun saveDoorData(data: AddressRecommendStoreModel) {
        val json = Gson().toJson(data)
        MmkvStorage.mmkv.encode("door_data", json)
    }

    /**
     * With no stored JSON (missing or empty string), callers get one placeholder entry holding
     * only the three verify and template sub-models, not an empty list. Each read builds or parses
     * a new object, so changing the result changes nothing stored.
     */
    val doorData: AddressRecommendStoreModel
        @JvmName("doorData") get() {
            return MmkvStorage.mmkv.getString("door_data", "").let { json ->
                if (TextUtils.isEmpty(json)) AddressRecommendStoreModel(mutableListOf<AddressRecommendStoreInfoItem>().apply {
                    add(
                        AddressRecommendStoreInfoItem(
                            storeDeliveryModeVerifyData = StoreDeliveryModeVerifyModel(),
                            storeRecmdDeliveryTemplateData = StoreRecmdDeliveryTemplateModel(),
                            storeAreaBlockVerifyData = StoreAreaBlockVerifyModel()
                        )
                    )
                }) else Gson().fromJson(json, AddressRecommendStoreModel::class.java)
            }
        }

    /**
     * Reads door data once, edits the template of every store whose id matches on that parsed
     * copy, then writes the same list back, which is what makes the edit persist. Stores without a
     * template object are skipped. The list is saved even when no id matches, which also stores
     * the placeholder entry if nothing was stored before.
     */
    fun updateStoreDeliveryTemplateId(storeId: Long, storeDeliveryTemplateId: Long) {
        val doorData = doorData
        val storeList = doorData.storeList

        storeList.forEach {
            val storeid = it.storeId ?: return@forEach
            if (storeid.toLong() == storeId) {
                val store = it.storeRecmdDeliveryTemplateData ?: return@forEach
                store.storeDeliveryTemplateId = storeDeliveryTemplateId
            }
        }

        saveDoorData(AddressRecommendStoreModel(storeList))
    }

    /**
     * An empty string counts as no address, so after clearCurrentAddress this returns false.
     */
    fun hasCurrentAddress(): Boolean {
        val jsonStr = MmkvStorage.mmkv.getString("current_address", "")
        return !TextUtils.isEmpty(jsonStr)
    }

    /**
     * Stores with a null storeId are left out, so this list can be shorter than storeList.
     */
    val storeIds: List<Long>
        @JvmName("storeIds") get() {
            val list = mutableListOf<Long>()
            doorData.storeList?.let {
                it.forEach {item->
                    val storeId = item.storeId ?: return@forEach
                    list.add(storeId.toLong())
                }
            }
            return list
        }

    /**
     * Commas are added by list position, not by present id: ids 5, null, 7 give "5,,7", and an
     * empty list gives "".
     */
    val storeIdStr: String
        get() {
            return with(StringBuffer()) {
                doorData.storeList?.let {
                    it.forEachIndexed { index ,item->
                        val storeId = item.storeId
                        if (storeId != null) {
                            append(storeId)
                        }
                        if (index != it.lastIndex){
                            append(",")
                        }
                    }
                }
                toString()
            }
        }

    /**
     * Joins storeName the same way as storeIdStr; a null name leaves an empty slot between commas.
     */
    val storeNameStr: String
        get() {
            return with(StringBuffer()) {
                doorData.storeList?.let {
                    it.forEachIndexed { index, item ->
                        val storeName = item.storeName
                        if (storeName != null) {
                            append(storeName)
                        }
                        if (index != it.lastIndex) {
                            append(",")
                        }
                    }
                }
                toString()
            }
        }

    /**
     * Returns "" for null, -1 or no match. The loop does not stop at a hit, so if two stores share
     * the id, the later store's name wins; stores without a name are never matched.
     */
    fun getStoreName(storeId: Long?): String {
        var storeName = ""
        if (storeId == null || storeId == -1L) return storeName
        doorData.storeList?.let {
            it.forEachIndexed { index, item ->
                item.storeName?.let { name ->
                    if (storeId == item.storeId) {
                        storeName = name
                    }
                }
            }
        }
        return storeName
    }

    /**
     * -1 stands both for a store that is not in the list and for a store without an area block id.
     */
    fun getAreaCodeByStoreId(storeId: Long): Long {
        val store =
            doorData.storeList?.let { it.firstOrNull { item -> item.storeId?.toLong() == storeId } }
                ?: return -1L
        return store.storeAreaBlockVerifyData?.areaBlockId ?: -1L
    }

    /**
     * Entries with a null storeId are skipped. A missing storeType becomes 2 and a missing
     * template id becomes -1, while areaBlockId and deliveryModeId stay null. For example, id 12
     * with no type or template gives (12, 2, null, -1, null). The final filter then drops ids of 0
     * or below.
     */
    val storeRequestInfos: List<StoreRequestInfoModel>
        @JvmName("storeRequestInfos") get() {
            val list = mutableListOf<StoreRequestInfoModel>()

            val storeList = doorData.storeList ?: mutableListOf()
            storeList.forEach {
                val storeId = it.storeId ?: return@forEach
                val storeType = it.storeType ?: 2L
                val areaBlockId = it.storeAreaBlockVerifyData?.areaBlockId
                val storeDeliveryTemplateId =
                    it.storeRecmdDeliveryTemplateData?.storeDeliveryTemplateId ?: -1L
                val deliveryModeVerifyId = it.storeDeliveryModeVerifyData?.deliveryModeId

                list.add(
                    StoreRequestInfoModel(
                        storeId, storeType, areaBlockId, storeDeliveryTemplateId, deliveryModeVerifyId
                    )
                )
            }
            return list.filter { it.storeId > 0 }
        }

    /**
     * Unlike storeRequestInfos, no defaults are filled in: storeType and the template id stay null
     * when missing, and the positive-id check happens before each map is built.
     */
    val storeIdAndStoreTypeList: List<Map<String, Long?>>
        get() {
            val list = mutableListOf<Map<String, Long?>>()

            val storeList = doorData.storeList ?: mutableListOf()
            storeList.forEach {
                val storeId = it.storeId ?: return@forEach
                if (storeId > 0) {
                    val map = mapOf(
                        "storeId" to storeId,
                        "storeType" to it.storeType,
                        "areaBlockId" to it.storeAreaBlockVerifyData?.areaBlockId,
                        "storeDeliveryTemplateId" to
                            it.storeRecmdDeliveryTemplateData?.storeDeliveryTemplateId,
                        "deliveryModeId" to
                            it.storeDeliveryModeVerifyData?.deliveryModeId
                    )
                    list.add(map)
                }
            }

            return list
        }

    /**
     * Guarded by lock in add, remove and dispatch. Duplicates are allowed, and removeListener
     * drops only the first equal entry, so a listener added twice needs two removals.
     */
    private val mListener = mutableListOf<RefreshListener>()
    private val lock = Any()

    fun addListener(listener: RefreshListener) {
        synchronized(lock) {
            mListener.add(listener)
        }
    }

    fun removeListener(listener: RefreshListener) {
        synchronized(lock) {
            val itor: MutableIterator<RefreshListener> =
                mListener.iterator()
            while (itor.hasNext()) {
                val item = itor.next()
                if (item == listener) {
                    itor.remove()
                    break
                }
            }
        }
    }

    /*
    Requests the stores covering the coordinate, hands them to the callback and,
    if asked, notifies the refresh listeners.
     */
    fun checkHitStores(
        owner: LifecycleOwner? = null,
        shouldFireEvent: Boolean = false,
        latitude: Double,
        longitude: Double,
        callback: (PageCallbacks<AddressRecommendStoreModel>.() -> Unit),
        afterSaveAddress: () -> Unit = {}
    ) {
        // The callbacks are built before the lifecycle check, so a destroyed owner receives no
        // emit at all, while a null owner always proceeds. The coroutine runs on GlobalScope and
        // is not cancelled if the owner is destroyed later.
        val pageCallbacks = PageCallbacks<AddressRecommendStoreModel>().apply(callback)

        if (owner?.lifecycle?.currentState == Lifecycle.State.DESTROYED) return

        // Throwables that escape the launched coroutine, including any thrown from the error path
        // or from the success callbacks, are turned into a page error here.
        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            val exception = ErrorConverter.toPageError(throwable)
            pageCallbacks.emitError(exception)
        }
        GlobalScope.launch(exceptionHandler + Dispatchers.Main) {
            var response: DataResponse<AddressRecommendStoreModel>? = null
            val errorBlock = ErrorHandler().apply {
                handler = {
                    pageCallbacks.emitError(it)
                    true
                }
            }
            val errorListener = ErrorListenerAdapter(errorBlock)
            try {
                val result = withContext(Dispatchers.IO) {
                    fetchRecommendStores(latitude, longitude)
                }
                // A result counts as failed only when success is false and code is not "0". So
                // success false with code "0" carries on as a success and its data is emitted as
                // it is.
                if (!result.success && result.code != "0") {
                    throw ApiException(result.code, result.msg)
                }
                response = result
            } catch (e: Throwable) {
                withContext(Dispatchers.Main) {
                    SafeApiCallBlock(e, errorListener).invokeOn(this)
                }
            }

            // On success the order is: emit, then the listeners if shouldFireEvent is set, then
            // afterSaveAddress. afterSaveAddress never runs on failure.
            response?.let { resp ->
                pageCallbacks.emitSuccess(resp.data)
                if (shouldFireEvent) {
                    dispatchCheckEvent()
                }
                afterSaveAddress.invoke()
            }
        }
    }

    /**
     * The body holds only the two coordinates. The call runs on whatever dispatcher the caller
     * chose, which is IO in checkHitStores.
     */
    private suspend fun fetchRecommendStores(
        latitude: Double,
        longitude: Double
    ): DataResponse<AddressRecommendStoreModel> {
        val requestBody = JsonRequestBody.Builder()
            .put2("latitude", latitude)
            .put2("longitude", longitude)
            .toRequestBody()
        return ApiServiceProvider.api.getRecommendStoreByLocation(requestBody)
    }

    /**
     * onRefresh runs while the lock is held. The lock is reentrant, so a listener may add or remove
     * listeners here; iteration runs over a copy, so such changes apply from the next dispatch. Any
     * exception is logged, and the listeners after it are skipped.
     */
    private suspend fun dispatchCheckEvent() {
        // Catching Throwable keeps a failing listener from reaching the launching coroutine's
        // exceptionHandler. Otherwise that handler would emit a page error after success was
        // already emitted.
        try {
            withContext(Dispatchers.Main) {
                synchronized(lock) {
                    for (item in mListener.toList()) {
                        item.onRefresh()
                    }
                }
            }
        } catch (e: Throwable) {
            Log.e("tryCatch", e.toString())
        }
    }

    /**
     * Writes an empty string rather than removing the key, which every reader here treats as no
     * address, then posts a new SelectAddressEvent on the default EventBus.
     */
    fun clearCurrentAddress() {
        MmkvStorage.mmkv.encode("current_address", "")
        EventBus.getDefault().post(SelectAddressEvent())
    }

    /**
     * Overwrites the stored address as a whole; currentAddress, currentAddressVO,
     * currentAddressPatch and the id getters all read this one key.
     */
    fun saveCurrentAddress(data: AddressInfoItem) {
        val json = Gson().toJson(data)
        MmkvStorage.mmkv.encode("current_address", json)
    }

    val currentAddress: AddressInfoItem
        @JvmName("currentAddress") get() {
            val json = MmkvStorage.mmkv.getString("current_address", "")
            // When no address is saved, this falls back to the device coordinates from
            // LocationManager, with other fields left at their defaults.
            return if (TextUtils.isEmpty(json)) {
                val address = AddressInfoItem()
                address.latitude = LocationManager.getLatitude()
                address.longitude = LocationManager.longitude
                address
            } else {
                Gson().fromJson(json, AddressInfoItem::class.java)
            }
        }

    /**
     * With no stored address this returns an empty AddressVO, with none of the location fallback
     * that currentAddress uses.
     */
    val currentAddressVO: AddressVO
        @JvmName("currentAddressVO") get() {
            val json = MmkvStorage.mmkv.getString("current_address", "")
            return if (TextUtils.isEmpty(json)) {
                AddressVO()
            } else {
                val address = Gson().fromJson(json, AddressInfoItem::class.java)
                AddressVO(
                    countryName = address.countryName,
                    provinceName = address.provinceName,
                    cityName = address.cityName,
                    districtName = address.districtName,
                    detailAddress = address.detailAddress
                )
            }
        }

    /**
     * Carries only the three codes and receiverAddress; like currentAddressVO, it has no location
     * fallback.
     */
    val currentAddressPatch: AddressInfoPatch
        @JvmName("currentAddressPatch") get() {
            val json = MmkvStorage.mmkv.getString("current_address", "")
            return if (TextUtils.isEmpty(json)) {
                AddressInfoPatch()
            } else {
                val address = Gson().fromJson(json, AddressInfoItem::class.java)
                AddressInfoPatch(
                    provinceCode = address.provinceCode,
                    cityCode = address.cityCode,
                    districtCode = address.districtCode,
                    receiverAddress = address.receiverAddress,
                )
            }
        }

    /**
     * Each of these parses the stored JSON again on every read. With no address stored, the
     * coordinates come from LocationManager and the other values come from a new AddressInfoItem's
     * defaults.
     */
    val currentReceiverAddress: String get() = currentAddress.receiverAddress
    val currentAddressId: Long get() = currentAddress.addressId
    val currentStoreId: Long @JvmName("currentStoreId") get() = currentAddress.storeId

    fun getDefaultStoreInfo(
        owner: LifecycleOwner? = null,
        callback: (PageCallbacks<AddressRecommendStoreModel>.() -> Unit),
        callback2: () -> Unit = {}
    ) {
        // Uses the same lifecycle check, success test and error routing as checkHitStores.
        val pageCallbacks = PageCallbacks<AddressRecommendStoreModel>().apply(callback)

        if (owner?.lifecycle?.currentState == Lifecycle.State.DESTROYED) return

        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            val exception = ErrorConverter.toPageError(throwable)
            pageCallbacks.emitError(exception)
        }
        GlobalScope.launch(exceptionHandler + Dispatchers.Main) {
            var response: DataResponse<AddressRecommendStoreModel>? = null
            val errorBlock = ErrorHandler().apply {
                handler = {
                    pageCallbacks.emitError(it)
                    true
                }
            }
            val errorListener = ErrorListenerAdapter(errorBlock)
            try {
                val result = withContext(Dispatchers.IO) {
                    fetchDefaultStores()
                }
                if (!result.success && result.code != "0") {
                    throw ApiException(result.code, result.msg)
                }
                response = result
            } catch (e: Throwable) {
                withContext(Dispatchers.Main) {
                    SafeApiCallBlock(e, errorListener).invokeOn(this)
                }
            }

            // Here the listeners are notified after every success, with no flag to turn it off.
            response?.let { resp ->
                pageCallbacks.emitSuccess(resp.data)
                dispatchCheckEvent()
            }
            // callback2 runs after both success and a handled failure. It is skipped only when a
            // throwable escapes to exceptionHandler.
            callback2.invoke()
        }
    }

    /**
     * Sends a JSON body built with no fields.
     */
    private suspend fun fetchDefaultStores(): DataResponse<AddressRecommendStoreModel> {
        val requestBody = JsonRequestBody.Builder().toRequestBody()
        return ApiServiceProvider.api.getNotLocationStoreList(requestBody)
    }

    /**
     * Replaces the stored stores only when the list is empty, or when its first entry has storeId
     * -1 and storeType -1; any other stored list is kept. An absent key reaches the second check
     * through doorData's placeholder entry.
     */
    fun saveDoorDataIfEmpty(addressRecommendStoreModel: AddressRecommendStoreModel) {
        val storeList = doorData.storeList
        if (storeList.isEmpty()) {
            saveDoorData(addressRecommendStoreModel)
        } else {
            val first = storeList.firstOrNull()
            if (first != null && first.storeId == -1L && first.storeType == -1L) {
                saveDoorData(addressRecommendStoreModel)
            }
        }
    }

    fun saveCurrentLocation(address: String) {
        MmkvStorage.mmkv.encode("current_location", address)
    }

    val doorStoreIDAndTypeList: List<Map<String, Any?>>
        get() {
            val list = mutableListOf<Map<String, Any?>>()
            // In the Chinese locale every store with an id is included; otherwise stores whose
            // storeType is 8 are dropped. A missing storeType becomes -1 in both branches, so such
            // a store is never dropped.
            when (LanguageUtil.isChinese()) {
                true -> {
                    doorData.storeList.forEach {
                        val storeId = it.storeId ?: return@forEach
                        val map1 = mapOf(
                            "storeId" to storeId,
                            "storeType" to (it.storeType ?: -1L),
                        )
                        list.add(map1)
                    }
                }
                false -> {
                    doorData.storeList.filter { (it.storeType ?: -1L) != 8L }
                        .forEach {
                            val storeId = it.storeId ?: return@forEach
                            val map1 = mapOf(
                                "storeId" to storeId,
                                "storeType" to (it.storeType ?: -1L),
                            )
                            list.add(map1)
                        }
                }
            }
            return list
        }

    /**
     * Sends the logged-in uid from LoginStorage and follows the same lifecycle check and error
     * routing as checkHitStores.
     */
    fun getCartLatestDeliveryAddress(owner: LifecycleOwner? = null, callback: (PageCallbacks<CartLatestDeliveryAddressModel>.() -> Unit)) {
        val pageCallbacks = PageCallbacks<CartLatestDeliveryAddressModel>().apply(callback)

        if (owner?.lifecycle?.currentState == Lifecycle.State.DESTROYED) return

        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            val exception = ErrorConverter.toPageError(throwable)
            pageCallbacks.emitError(exception)
        }
        GlobalScope.launch(exceptionHandler + Dispatchers.Main) {
            var response: DataResponse<CartLatestDeliveryAddressModel>? = null
            val errorBlock = ErrorHandler().apply {
                handler = {
                    pageCallbacks.emitError(it)
                    true
                }
            }
            val errorListener = ErrorListenerAdapter(errorBlock)
            try {
                val result = withContext(Dispatchers.IO) {
                    val requestBody = JsonRequestBody.Builder()
                        .put2("uid", LoginStorage.uid)
                        .toRequestBody()
                    ApiServiceProvider.api.getDeliveryAddressDetail(requestBody)
                }
                if (!result.success && result.code != "0") {
                    throw ApiException(result.code, result.msg)
                }
                response = result
            } catch (e: Throwable) {
                withContext(Dispatchers.Main) {
                    SafeApiCallBlock(e, errorListener).invokeOn(this)
                }
            }

            // A response that passes the success test but has null data is reported as an error
            // with its code and "data is null"; only non-null data is emitted as success.
            response?.let { resp ->
                if (resp.data == null) {
                    pageCallbacks.emitError(PageState.Error(resp.code, "data is null"))
                } else {
                    pageCallbacks.emitSuccess(resp.data!!)
                }
            }
        }
    }
}
