/*
 * Drives the home decoration page: it watches the view's anchor, visibility and network LiveData
 * and the shared HomeLocation events, and turns them into loads through HomeDataRepository.
 * Location, address and store checks come first and end in refreshData, which recomputes
 * locationReady and runs loadDecorationData. That step picks a filtered, plain, gray-batched or
 * ad/geo-only component list and publishes it through decorationListLiveData. The flags
 * locationReady, locationTipShown and firstLoad decide whether a refresh fires and whether the
 * default store is loaded. anchorContentList and storeInfoList are rebuilt on each successful load
 * and read later by anchor jumps and providerStoreInfo.
 */
package cn.velveren.app.newdc.viewmodel

import android.app.AppOpsManager
import android.content.Context
import android.os.Build
import android.text.TextUtils
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import cn.velveren.app.R
import cn.velveren.app.cart.ui.HomeFragment
import cn.velveren.app.decoration.util.toArgbColor
import cn.velveren.app.decoration.viewmodule.RecommendViewModel
import cn.velveren.app.home.advertising.HomeLocation
import cn.velveren.app.home.model.AnchorContent
import cn.velveren.app.home.model.AnchorSetting
import cn.velveren.app.home.model.HomeData
import cn.velveren.app.home.model.PageModuleItem
import cn.velveren.app.home.model.StoreInfo
import cn.velveren.app.home.model.WindowCopyModel
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.manager.LocationManager
import cn.velveren.app.mine.model.PersonalCenterData
import cn.velveren.app.mine.repository.PersonalCenterStorage
import cn.velveren.app.network.ErrorListener
import cn.velveren.app.newdc.DecorationType
import cn.velveren.app.newdc.getOrNull
import cn.velveren.app.newdc.hasFineLocationPermission
import cn.velveren.app.newdc.isLocationReady
import cn.velveren.app.newdc.orDefault
import cn.velveren.app.newdc.location.LocationView
import cn.velveren.app.newdc.model.DecorationModelDelegate
import cn.velveren.app.newdc.model.DecorationModelImpl
import cn.velveren.app.newdc.model.HomeDataRepository
import cn.velveren.app.newdc.model.ItemViewTypeProvider
import cn.velveren.app.newdc.module.ModuleType
import cn.velveren.app.newdc.notification.NotificationDialogs
import cn.velveren.app.newdc.viewholder.PageStateViewModel
import cn.velveren.app.selectaddress.AddressManager
import cn.velveren.app.selectaddress.model.CartLatestDeliveryAddressModel
import cn.velveren.app.settle.type.SettlementTypes
import cn.velveren.app.ui.MainActivity
import cn.velveren.app.utils.isDeleteTimeExpired
import cn.velveren.app.utils.LanguageUtil
import cn.velveren.app.utils.binding.PageState
import com.tencent.srmsdk.logutil.LogUtil
import com.tencent.srmsdk.storage.MmkvStorage
import kotlinx.coroutines.launch

/**
 * The view must also be a LifecycleOwner, because init binds every observer to its lifecycle;
 * otherwise construction throws IllegalArgumentException.
 */
internal class DecorationViewModel(
    private val mDecorationView: LocationView,
    private val mDecorationModel: HomeDataRepository,
) : PageStateViewModel(),
    RecommendViewModel.Listener {

    /**
     * Set to true only after checkHitStores syncs a cart address that hit stores; while it is
     * true, loadDecorationData skips loading the default store.
     */
    private var firstLoad: Boolean = false
    /**
     * Lets markLocationTipShown trigger its refresh only once; onNoNetwork resets it to false.
     */
    private var locationTipShown: Boolean = false
    /**
     * Cached result of isLocationReady(), refreshed by refreshData, onNoNetwork and
     * checkNotificationPermission, and passed to every repository load.
     */
    private var locationReady: Boolean = false
    var anchorKey: String? = null
    var crowdList: List<String>? = null
    /**
     * Computed once on first access, so assigning anchorKey after that does not change what
     * isAnchorKeyEmpty() returns. onLocationReady reads anchorKey directly instead.
     */
    private val anchorKeyEmpty: Lazy<Boolean> = lazy { anchorKey.isNullOrEmpty() }

    val searchHintLiveData: MutableLiveData<String> = MutableLiveData()
    val decorationListLiveData: MutableLiveData<List<ItemViewTypeProvider>?> =
        MutableLiveData<List<ItemViewTypeProvider>?>()

    val unreadCountLiveData = MutableLiveData<Int>()

    private val personalCenterLiveData: MutableLiveData<PersonalCenterData> = MutableLiveData()

    val windowCopyLiveData = MutableLiveData<WindowCopyModel?>()
    private val storeInfoList: MutableList<StoreInfo> = ArrayList()

    private val anchorContentList: MutableList<AnchorContent> = ArrayList()

    /**
     * Shared by the home-data loads. Both paths move pageState to an error state and tell the view
     * the request failed; a business error also shows its message as a tip when the message is not
     * empty.
     */
    private val decorationCallback: ErrorListener =
        object : ErrorListener {
            override fun onNetworkError() {
                pageState.value = PageState.NoNetWork()
                mDecorationView.requestFailed()
            }

            override fun onError(code: String, msg: String) {
                pageState.value = PageState.Error(code, msg)
                if (msg.isNotEmpty()) {
                    mDecorationView.showTips(msg)
                }
                mDecorationView.requestFailed()
            }
        }

    init {
        // Fails fast with the view's class name, before any observe call below would need the view
        // as a LifecycleOwner.
        require(this.mDecorationView is LifecycleOwner) {
            "${this.mDecorationView::class.java.name} must be LifecycleOwner"
        }
        this.mDecorationView.anchorKeyLiveData.observe(this.mDecorationView) { anchorKey ->
            jumpToAnchor(anchorKey)
        }

        this.mDecorationView.isVisibleToUserLiveData.observe(this.mDecorationView) { visible ->
            onVisibilityChanged(visible)
        }
        this.mDecorationView.noNetworkLiveData.observe(this.mDecorationView) { noNetwork ->
            onNoNetwork(noNetwork)
        }
        // The location events come from a shared singleton but are observed with the view's
        // lifecycle, so they stop arriving when the view is destroyed.
        HomeLocation.getInstance().locationLiveData.observe(this.mDecorationView) { event ->
            onLocationStatus(event)
        }
    }

    private fun isAnchorKeyEmpty(): Boolean {
        return anchorKeyEmpty.value
    }

    /**
     * On becoming visible with no anchor, refreshes the search hint. A logged-in user also gets
     * the unread count, and the personal-center data when nothing is cached yet. Location is
     * resumed if permission exists but locationReady is still false. The window copy is fetched
     * separately, only when isDeleteTimeExpired() holds.
     */
    private fun onVisibilityChanged(visible: Boolean) {
        if (visible) {
            if (isAnchorKeyEmpty()) {
                fetchSearchHintText()
                if (LoginStorage.isLoggedIn()) {
                    loadMessageUnreadCount()
                    if (TextUtils.isEmpty(PersonalCenterStorage.getPersonalCenterJson())) {
                        fetchPersonalCenterData()
                    }
                }
            }
            if (!locationReady && hasFineLocationPermission()) {
                onLocationReady()
            }
            mDecorationView.startPlayWithPlayableViewImmediately()
        }
        if (visible && isDeleteTimeExpired()) {
            observeSimple(windowCopyLiveData) { mDecorationModel.getWindowCopy() }
        }
    }

    /**
     * Only the true transition acts: the page shows loading, the tip flag is cleared so the next
     * tip can refresh again, and the location flow restarts through the permission request or
     * onLocationReady.
     */
    private fun onNoNetwork(noNetwork: Boolean) {
        if (noNetwork) {
            pageState.value = PageState.Loading()

            locationTipShown = false
            locationReady = isLocationReady()
            if (!hasFineLocationPermission()) {
                mDecorationView.requestLocationPermission()
            } else {
                onLocationReady()
            }
        }
    }

    /**
     * Exceptions from handling a location event are logged, not rethrown, so a bad event cannot
     * break the observer.
     */
    private fun onLocationStatus(event: HomeLocation.LocationEvent) {
        try {
            handleLocationStatus(event)
        } catch (e: Exception) {
            LogUtil.e(e)
        }
    }

    private fun handleLocationStatus(event: HomeLocation.LocationEvent) {
        when (event) {
            is HomeLocation.LocationEvent.ShowToast -> {
                // Without a ready location each toast triggers a refresh. With one, the refresh
                // happens only the first time through markLocationTipShown.
                if (!locationReady) {
                    refreshData(false)
                } else {
                    markLocationTipShown()
                }
                // Only the out-of-reach message is kept on screen as a location tip; any other
                // toast message removes the tip.
                if (event.messageRes == R.string.category_out_of_reach_window) {
                    mDecorationView.showLocationTips(event.messageRes)
                } else {
                    mDecorationView.dismissLocationTips()
                }
            }

            is HomeLocation.LocationEvent.ShowMessage -> {
                // ShowMessage, Dismiss and ShowHint all behave the same way: the tip is shown only
                // while location is not ready, and the first such event triggers a refresh either
                // way.
                if (!locationReady) {
                    mDecorationView.showLocationTips(event.messageRes)
                }
                markLocationTipShown()
            }

            is HomeLocation.LocationEvent.Dismiss -> {
                if (!locationReady) {
                    mDecorationView.showLocationTips(event.messageRes)
                }
                markLocationTipShown()
            }

            is HomeLocation.LocationEvent.ShowHint -> {
                if (!locationReady) {
                    mDecorationView.showLocationTips(event.messageRes)
                }
                markLocationTipShown()
            }

            else -> {
                LogUtil.i("Location Other Status")
            }
        }
    }

    /**
     * Acts as a one-shot refresh gate. For example, two ShowHint events in a row refresh once, and
     * after onNoNetwork(true) the next one refreshes again.
     */
    private fun markLocationTipShown() {
        if (!locationTipShown) {
            locationTipShown = true
            refreshData(false)
        }
    }

    // 在协程中执行 block，并把结果写入 liveData
    private fun <T> observeSimple(
        liveData: MutableLiveData<T>,
        block: suspend () -> T?,
    ) {
        // Each call builds a new one-shot liveData coroutine observed with the view's lifecycle
        // and copies the emitted value, null included, into the target LiveData. Calling it again
        // starts another load and adds another observer.
        liveData { emit(block()) }.observe(mDecorationView as LifecycleOwner) { result ->
            liveData.value = result
        }
    }


    /**
     * 拉取搜索框提示文案
     */
    fun fetchSearchHintText(ids: List<Long> = AddressManager.getStoreIds()) {
        observeSimple(searchHintLiveData) {
            mDecorationModel.convertIdsToString(ids)
        }
    }


    /**
     * Scans every anchor and calls jumpToAnchorIndex for each one whose id matches, using its
     * position in anchorContentList. If nothing matches, no jump happens.
     */
    private fun jumpToAnchor(anchorKey: String) {
        var index = 0
        for (anchorContent in anchorContentList) {
            if (anchorKey == anchorContent.id) {
                mDecorationView.jumpToAnchorIndex(index)
            }
            index++
        }
    }

    /**
     * 拉取个人中心信息
     */
    fun fetchPersonalCenterData() {
        observeSimple(personalCenterLiveData) {
            mDecorationModel.getPersonalCenterData()
        }
    }

    /**
     * 拉取未读消息数量
     */
    fun loadMessageUnreadCount() {
        observeSimple(unreadCountLiveData) {
            mDecorationModel.getCartItemCount()
        }
    }

    /**
     * 获取购物车收货地址
     */
    fun loadCartDeliveryAddress() {
        // On success, checks whether the cart address hits any store. On failure, publishes the
        // current address, if there is one, to the shared HomeLocation and falls back to plain
        // location.
        AddressManager.getCartLatestDeliveryAddress(
            callback = {
                setOnSuccess { address ->
                    checkHitStores(address)
                }
                setOnError {
                    if (AddressManager.hasCurrentAddress()) {
                        HomeLocation.getInstance().addressLiveData.value =
                            AddressManager.getCurrentAddress().receiverAddress
                    }
                    onResumeCheck()
                }
            },
        )
    }

    /**
     * Always restarts location, but refreshes only when a tip was already shown and location is
     * ready; otherwise the refresh is left to the location events.
     */
    private fun onResumeCheck() {
        LocationManager.startLocation()
        if (locationTipShown && locationReady) {
            refreshData(false)
        }
    }

    /**
     * An empty store list is treated like an error and falls back to onResumeCheck. A hit syncs
     * the address into the repository and sets firstLoad before refreshing, so the default store
     * is not loaded afterwards.
     */
    private fun checkHitStores(address: CartLatestDeliveryAddressModel) {
        AddressManager.checkHitStores(
            mDecorationView as LifecycleOwner, true, address.latitude.toDouble(),
            address.longitude.toDouble(),
            callback = {
                setOnSuccess { model ->
                    if (model.storeList.isEmpty()) {
                        onResumeCheck()
                    } else {
                        mDecorationModel.syncCartLatestAddress(address, model)
                        firstLoad = true
                        refreshData(false)
                    }
                }
                setOnError {
                    onResumeCheck()
                }
            },
        )
    }

    /**
     * Only the error message, when present, reaches the user; the successful result is handed to
     * the repository as the default address.
     */
    private fun loadDefaultStoreInfo() {
        AddressManager.getDefaultStoreInfo(callback = {
            setOnSuccess { model ->
                mDecorationModel.setDefaultAddress(model)
            }
            setOnError { error ->
                error.message?.let { mDecorationView.showTips(it) }
            }
        })
    }

    /**
     * Loads the default store first only when there is no ready location, no prior cart-address
     * hit and no current address. The main work runs inside the liveData builder, which uses the
     * main dispatcher by default, so pageState can be set there directly. A null response leaves
     * the list null and pageState unchanged, so the error callback's state stays visible.
     */
    fun loadDecorationData(changedToGray: Boolean = false) {
        val hasCurrentAddress = AddressManager.hasCurrentAddress()
        if (!locationReady && !firstLoad && !hasCurrentAddress) {
            loadDefaultStoreInfo()
        }
        observeSimple(decorationListLiveData) {
            val grayResult = mDecorationModel.isDecorationGray()
            // When the gray check returns false, the gray config is fetched with true before the
            // page data is loaded.
            if (!grayResult) {
                mDecorationModel.fetchGrayConfig(true)
            }
            val data = if (!isAnchorKeyEmpty()) {
                mDecorationModel.loadHomeDataWithFilters(
                    locationReady,
                    anchorKey.orEmpty(),
                    crowdList,
                    decorationCallback,
                )
            } else {
                mDecorationModel.loadHomeData(locationReady, decorationCallback)
            }
            val list = if (data != null) {
                setStoreInfo(data)
                val componentList = if (isAnchorKeyEmpty()) {
                    // The fallback differs by mode: a null isMatchStoreGeo counts as false without
                    // an anchor, which gives the ad/geo list, and as true with an anchor, which
                    // gives full decoration.
                    val isMatchStoreGeo = data.isMatchStoreGeo ?: false
                    if (!isMatchStoreGeo) {
                        buildComponentList(data)
                    } else {
                        // When gray decoration is enabled, the modules are re-requested in one
                        // batch instead of decorating the first response directly.
                        if (!HomeDataRepository.isDecorationGrayEnabled()) {
                            getDecorationData(data, false)
                        } else {
                            batchGetComponent(data)
                        }
                    }
                } else {
                    val isMatchStoreGeo = data.isMatchStoreGeo ?: true
                    if (!isMatchStoreGeo) {
                        buildComponentList(data)
                    } else {
                        if (!HomeDataRepository.isDecorationGrayEnabled()) {
                            getDecorationData(data, false)
                        } else {
                            batchGetComponent(data)
                        }
                    }
                }
                pageState.value = PageState.Content()
                componentList
            } else {
                null
            }
            // In gray mode the gray config is fetched with false in a separate coroutine, and the
            // override flag is set afterwards. This happens only while the override is not already
            // set, so it runs once until something clears the flag.
            if (grayResult && !HomeDataRepository.getGrayOverride()) {
                viewModelScope.launch {
                    mDecorationModel.fetchGrayConfig(false)
                    HomeDataRepository.setGrayOverride(true)
                }
            }
            mDecorationView.startPlayWithPlayableViewImmediately()
            list
        }
    }

    /**
     * Replaces the shared store list that providerStoreInfo exposes. In English locale, stores
     * whose storeType equals the global settlement type code are dropped; a null source list
     * leaves it empty.
     */
    private fun setStoreInfo(data: HomeData) {
        storeInfoList.clear()
        data.storeInfoList?.let { list ->
            val filteredList = if (LanguageUtil.isEnglish()) {
                list.filter { storeInfo ->
                    SettlementTypes.SettlementType.TYPE_GLOBAL.code.toString() != storeInfo.storeType
                }
            } else {
                list
            }
            storeInfoList.addAll(filteredList)
        }
    }

    /**
     * Used when the data does not match a store area: the page becomes the ad groups followed by
     * the store geo entries, and either null list is skipped.
     */
    private fun buildComponentList(data: HomeData): List<ItemViewTypeProvider> {
        val componentList = mutableListOf<ItemViewTypeProvider>()
        data.adgroupDataList?.let(componentList::addAll)
        data.storeGeoInfoList?.let(componentList::addAll)
        return componentList
    }

    /**
     * Requests every module of the first response again in one call, sending pageModuleId and
     * moduleSign with null values as empty strings. The content id comes from the response, or
     * from anchorKey in anchor mode.
     */
    private suspend fun batchGetComponent(data: HomeData): List<ItemViewTypeProvider>? {
        val pageModuleInfoReqList = mutableListOf<Map<String, String>>()
        data.pageModuleVOList?.forEach { item ->
            pageModuleInfoReqList.add(
                mapOf(
                    "pageModuleId" to item.pageModuleId.orEmpty(),
                    "moduleSign" to item.moduleSign.orEmpty(),
                ),
            )
        }
        val pageContentId = if (isAnchorKeyEmpty()) {
            data.pageContentVO?.pageContentId.orDefault()
        } else {
            anchorKey.orDefault()
        }
        val newData = mDecorationModel.batchGetPageModuleData(
            locationReady,
            pageContentId,
            crowdList,
            storeInfoList,
            pageModuleInfoReqList,
            errorListener = decorationCallback,
        )
        // The batched result is forced to count as matching a store area, and it is decorated with
        // gray set to true, so refreshCouponList is skipped for it.
        newData?.let {
            it.isMatchStoreGeo = true
            return getDecorationData(it, true)
        }
        return null
    }

    /**
     * Order matters. The anchor list must be rebuilt before setupLocationComponent filters against
     * it, and reorderPageModules must replace the module list before gatherComponent reads it.
     */
    private suspend fun getDecorationData(
        data: HomeData,
        gray: Boolean
    ): List<ItemViewTypeProvider> {
        // 更新背景装修信息
        mDecorationView.showDefaultConfig(data)

        // 设置锚点
        anchorContentList.clear()
        // anchorContentList is refilled from this response, so anchor jumps always use the most
        // recently decorated page.
        data.pageModuleVOList?.forEach { item ->
            item.anchorContent?.let { anchor ->
                anchorContentList.add(anchor)
            }
        }

        // 设置定位组件
        setupLocationComponent(data)

        // getSaveMoneyCopy
        val isContains =
            data.pageModuleVOList?.any { it.moduleSign == ModuleType.saveMoneyCounterModule.name }
                ?: false
        if (isContains) {
            getSaveMoneyCopy(data)
        }

        if (!gray) {
            refreshCouponList(data)
        }

        reorderPageModules(data)

        return gatherComponent(data)
    }

    /**
     * Coupon modules missing either id are skipped. Each remaining one is re-requested on its own
     * as COUPON data, one after another because the calls suspend, and its data is copied from the
     * first coupon module in the reply.
     */
    private suspend fun refreshCouponList(data: HomeData) {
        val pageModuleVOList = data.pageModuleVOList ?: return
        pageModuleVOList.forEach { pm ->
            if (pm.moduleSign == ModuleType.couponModule.name) {
                val pageContentId = pm.pageContentId.orEmpty()
                val pageModuleId = pm.pageModuleId.orEmpty()
                if (TextUtils.isEmpty(pageContentId) || TextUtils.isEmpty(pageModuleId)) {
                    return@forEach
                }
                val pageModuleInfoReqList = mutableListOf<Map<String, String>>().apply {
                    add(mapOf("pageModuleId" to pageModuleId))
                }
                val newData = mDecorationModel.batchGetPageModuleData(
                    locationReady,
                    pageContentId,
                    crowdList,
                    storeInfoList,
                    pageModuleInfoReqList,
                    decorationType = DecorationType.COUPON,
                )
                if (newData == null) {
                    return@forEach
                }
                val dataList = newData.pageModuleVOList ?: return@forEach

                if (dataList.isNotEmpty()) {
                    dataList.find { it.moduleSign == ModuleType.couponModule.name }
                        ?.let { newItem ->
                            pm.copyCouponData(newItem)
                        }
                }
            }
        }
    }

    /**
     * Without an anchor the member header comes first. Store-top modules are left out of the list
     * either way.
     */
    private suspend fun gatherComponent(data: HomeData): List<ItemViewTypeProvider> {
        val localPageModuleList = arrayListOf<ItemViewTypeProvider>()
        // 头部，用户中心
        if (isAnchorKeyEmpty()) {
            localPageModuleList.add(setupMemberHeadComponent(data))
        }

        data.pageModuleVOList?.forEach { item ->
            // 跳过门店顶部组件
            if (item.moduleSign != ModuleType.storeTopModule.name) {
                localPageModuleList.add(item)
            }
        }
        return localPageModuleList
    }

    /**
     * Takes its button color from the first module's bizStyle rgb, or null when absent. Member
     * card binding is looked up only for a logged-in user; a null card leaves the header's default
     * value.
     */
    private suspend fun setupMemberHeadComponent(data: HomeData): PageModuleItem {
        val pageModuleItem = data.pageModuleVOList?.getOrNull(0)
        val buttonColor = pageModuleItem?.bizStyle?.buttonColor

        val btnColor = buttonColor?.rgb?.let { rgb ->
            toArgbColor(rgb)
        }
        val memberHeadModule = createMemberHeadModule(btnColor = btnColor)
        if (!LoginStorage.isLoggedIn()) {
            return memberHeadModule
        }
        val memberCardInfo = mDecorationModel.getMemberCardInfo()
        memberCardInfo?.let {
            memberHeadModule.bindMemCard = it.bindMemCard
        }
        return memberHeadModule
    }

    /**
     * One save-money request feeds every save-money counter module. If the result is null, the
     * modules keep their existing copy.
     */
    private suspend fun getSaveMoneyCopy(data: HomeData) {
        mDecorationModel.getSaveMoneyCopy()?.let { result ->
            data.pageModuleVOList?.forEach { item ->
                if (item.moduleSign == ModuleType.saveMoneyCounterModule.name) {
                    item.apply {
                        saveMoneyCopy = result.saveMoneyCopy
                        saveMoneyLeftCopy = result.saveMoneyLeftCopy
                        saveMoneyRightCopy = result.saveMoneyRightCopy
                        saveMoneyMiddleCopy = result.saveMoneyMiddleCopy
                        jumpTheUrl = result.jumpTheUrl
                    }
                }
            }
        }
    }

    /**
     * The component is first reset with nulls, so a page without a location module clears it. For
     * each location module, an anchor setting is kept once for every anchor content whose id
     * equals its key.
     */
    private fun setupLocationComponent(data: HomeData) {
        mDecorationView.setupLocationComponent(null, null)
        data.pageModuleVOList?.forEach { item ->
            if (item.moduleSign == "locationModule") {
                item.bizStyle?.let { locationStyle ->
                    val filteredList = ArrayList<AnchorSetting>()
                    locationStyle.anchorSetting.forEach { anchor ->
                        anchorContentList.forEach { content ->
                            if (anchor.anchorkey == content.id) {
                                filteredList.add(anchor)
                            }
                        }
                    }
                    mDecorationView.setupLocationComponent(filteredList, locationStyle)
                }
            }
        }
    }

    /**
     * Mutates data in place. Every module gets crowdList. Blank or empty modules whose height is
     * 0, or that have no bizStyle, are dropped. The recommend-goods module is moved to the end; if
     * there are several, only the last one is kept.
     */
    private fun reorderPageModules(data: HomeData): HomeData {
        val localList = ArrayList<PageModuleItem>()
        var couponItem: PageModuleItem? = null

        data.pageModuleVOList?.let { modules ->
            var typeId = 200
            modules.forEach { item ->
                item.crowdList = crowdList
                val isInvisible = (item.moduleSign == ModuleType.blankModule.name ||
                        item.moduleSign == ModuleType.emptyModule.name) &&
                        (item.bizStyle?.height ?: 0) == 0
                when {
                    isInvisible -> Unit

                    item.moduleSign == ModuleType.recommendGoodsModule.name -> {
                        couponItem = item
                    }

                    else -> localList.add(item)
                }
                // Rich-text modules get typeIds counting up from 200 and capped at 299. The first
                // gets 200 and the second 201; the 100th gets 299, and so does every one after it.
                if (item.moduleSign == ModuleType.richTextModule.name) {
                    item.typeId = typeId++
                    if (typeId > 299) typeId = 299
                }
            }
        }

        couponItem?.let { localList.add(it) }
        data.pageModuleVOList = localList
        return data
    }

    /**
     * The isLoggedIn argument is stored as bindMemCard; setupMemberHeadComponent overwrites it
     * when card info arrives.
     */
    private fun createMemberHeadModule(
        isLoggedIn: Boolean = false, // 是否绑定会员卡
        btnColor: Int? = null, // 按钮颜色
    ): PageModuleItem {
        return PageModuleItem(
            pageModuleId = null, pageCommentId = null, pageContentId = null, crowdList = null,
            name = null, title = null,
            moduleSign = ModuleType.HOME_TOP_MEMBER_CODE_VIEW.name,
            moduleContent = null, renderContent = null, bizStyle = null, anchorContent = null,
            nextPage = null, end = null,
            bindMemCard = isLoggedIn,
            topColorInt = btnColor,
        )
    }

    /**
     * Returns the backing list itself, so callers see the contents replaced by the next
     * setStoreInfo.
     */
    override fun providerStoreInfo(): List<StoreInfo> = storeInfoList

    /**
     * 刷新数据
     */
    fun refreshData(changedToGray: Boolean) {
        locationReady = isLocationReady()
        loadDecorationData(changedToGray)
    }

    /**
     * Registers HomeLocation as a silent location listener. Without fine location permission it
     * only requests that permission. Otherwise it checks the notification state, which needs a
     * HomeFragment context, and then continues with onLocationReady.
     */
    fun checkNotificationPermission() {
        LocationManager.addListenerSilently(HomeLocation.getInstance())
        locationReady = isLocationReady()
        if (!hasFineLocationPermission()) {
            mDecorationView.requestLocationPermission()
        } else {
            // The reminder dialog is shown only while this stored flag is false and notifications
            // are off.
            val hasShow = MmkvStorage.getMmkv()
                .getBoolean("notification_remind_dialog_show", false)
            val context = (mDecorationView as? HomeFragment)?.context
            context?.let {
                val isGranted =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // From API 26 the public check is used; between KITKAT and API 26 the
                        // post-notification app op is checked through reflection; older versions
                        // count as granted.
                        NotificationManagerCompat.from(it).areNotificationsEnabled()
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            val appOps =
                                it.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
                            val appInfo = it.applicationInfo
                            val packageName = it.applicationContext.packageName
                            val uid = appInfo.uid
                            try {
                                val appOpsClazz = Class.forName(AppOpsManager::class.java.name)
                                val checkOpNoThrowMethod = appOpsClazz.getMethod(
                                    "checkOpNoThrow", Integer.TYPE, Integer.TYPE, String::class.java
                                )
                                val opPostNotificationValue =
                                    appOpsClazz.getDeclaredField("OP_POST_NOTIFICATION")
                                // Reads the static OP_POST_NOTIFICATION constant; any reflection
                                // failure is logged and treated as not granted.
                                val value =
                                    opPostNotificationValue[Integer.TYPE] as Int
                                val result =
                                    checkOpNoThrowMethod.invoke(appOps, value, uid, packageName) as Int
                                result == AppOpsManager.MODE_ALLOWED
                            } catch (e: java.lang.Exception) {
                                e.printStackTrace()
                                false
                            }
                        } else {
                            true
                        }
                    }
                if (!isGranted && !hasShow) {
                    showNotificationDialog(it)
                }
            }
            onLocationReady()
        }
    }

    fun showNotificationDialog(ctx: Context) {
        // The context must be a MainActivity, otherwise this cast throws ClassCastException.
        val dialog = NotificationDialogs.NotificationReminderDialog(ctx as MainActivity)
        dialog.show()
    }

    /**
     * Only a logged-in user without an anchor goes through the cart address and store check. Every
     * other case starts location directly and waits for location events.
     */
    fun onLocationReady() {
        if (anchorKey.isNullOrEmpty()) {
            if (LoginStorage.isLoggedIn()) {
                loadCartDeliveryAddress()
            } else {
                LocationManager.startLocation()
            }
        } else {
            LocationManager.startLocation()
        }
    }

    @Suppress("UNCHECKED_CAST")
    class ViewModelFactory(
        private val decorationView: LocationView,
    ) : ViewModelProvider.Factory {

        /**
         * Builds the view model with a delegate-wrapped repository for DecorationViewModel or its
         * supertypes. Any other class is created by reflection with its no-argument constructor.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return if (DecorationViewModel::class.java.isAssignableFrom(modelClass)) {
                val decorationModel: HomeDataRepository = DecorationModelDelegate(
                    DecorationModelImpl(),
                )
                DecorationViewModel(decorationView, decorationModel) as T
            } else {
                modelClass.newInstance()
            }
        }
    }
}
