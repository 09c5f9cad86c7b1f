/*
 * Backs a checkout (settlement) screen: it holds the order parameters in settleParams, calls the
 * settlement, coupon and goods-check APIs, and publishes the results to the UI through LiveData
 * fields. settleParams must be assigned before loadData, loadSettleInfo or loadDataCoupon runs,
 * because it is lateinit. loadData does the full first load: settlement info is fetched on the IO
 * dispatcher, then the default delivery time and the delivery capacity are requested, and finally
 * settlementLiveData and the default shortage option are set. Choosing coupons goes through
 * selectCoupons and updateSettleInfoByCoupon, which request settlement info again through
 * loadSettleInfo. The selected pickup site (pickUpSiteVO and pickUpSiteInfo), the time fields and
 * the invoice fields are shared state that the request builders and text formatters read.
 */
package cn.velveren.app.settle.viewmodel

import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import cn.velveren.app.R
import cn.velveren.app.base.network.ApiException
import cn.velveren.app.base.network.DataResponse
import cn.velveren.app.base.viewmodel.BaseViewModel
import cn.velveren.app.cart.model.PickUpSiteInfoVO
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.model.PreSellPromotion
import cn.velveren.app.network.ApiServiceProvider
import cn.velveren.app.network.CheckGoodsErrorListener
import cn.velveren.app.network.SafeApiCallBlock
import cn.velveren.app.order.model.CheckUserIdBean
import cn.velveren.app.product.TimeType
import cn.velveren.app.selectaddress.AddressManager
import cn.velveren.app.settle.model.CapacityData
import cn.velveren.app.settle.model.CouponEntity
import cn.velveren.app.settle.model.CreateOrderEntity
import cn.velveren.app.settle.model.LackTipEntity
import cn.velveren.app.settle.model.PickUpSiteInfoData
import cn.velveren.app.settle.model.SettleCheckGoodsInfo
import cn.velveren.app.settle.model.SettlementEntity
import cn.velveren.app.settle.util.buildAddressParams
import cn.velveren.app.settle.util.toCouponEntity
import cn.velveren.app.settle.util.toCouponProduct
import cn.velveren.app.utils.JsonRequestBody
import cn.velveren.app.utils.binding.PageState
import cn.velveren.app.utils.binding.ErrorConverter
import cn.velveren.app.utils.binding.completeFetch
import cn.velveren.app.utils.binding.safeLaunch
import cn.velveren.app.utils.binding.safeLaunchResult
import cn.velveren.app.utils.binding.showContent
import cn.velveren.app.utils.binding.showErrorState
import cn.velveren.app.utils.binding.showLoading
import com.tencent.srmsdk.ext.toDateString
import com.tencent.srmsdk.logutil.LogUtil
import com.tencent.srmsdk.utils.CodeUtil
import java.text.SimpleDateFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 结算页ViewModel
 */
class SettlementViewModel : BaseViewModel(){
    // 数据参数
    lateinit var settleParams: CreateOrderEntity
    /**
     * Start and end of the chosen slot as epoch milliseconds. It is written only by
     * setSelectedTime, so timeText always matches it.
     */
    var selectedTime: Pair<Long, Long>? = null
        private set
    /**
     * Pickup time range, in the same millisecond form. selectPickUpSite sets it to (0, 0) when no
     * slot is free.
     */
    var timeRange: Pair<Long, Long>? = null
    var invoiceTitle: String? = null

    // 发票相关字段
    var invoiceType: String? = null           // 发票类型（1：个人，2：企业）
    var invoiceCompany: String? = null       // 企业名称
    var invoiceTaxNo: String? = null         // 企业税号

    // 存储已选择的自提站点
    var pickUpSiteInfo: PickUpSiteInfoData? = null
        /**
         * Written only by selectPickUpSite, which also updates the time text and pickUpSiteData.
         */
        private set

    // 页面状态
    private var isInitial = true
    internal var isFirstCouponLoad = true
    private var couponDataPending = false
    fun isCouponDataPending() = couponDataPending
    fun setCouponDataPending(pending: Boolean) { couponDataPending = pending }
    /**
     * Replaced on every loadData with the shortage options from the latest settlement response.
     */
    var shortageList: List<LackTipEntity>? = null

    // 配送运力数据
    private var capacityData: CapacityData? = null

    /**
     * Assigned with value on the main thread by both loadData and updateSettleInfoByCoupon.
     */
    val settlementLiveData: MutableLiveData<SettlementEntity> = MutableLiveData()
    val timeText: MutableLiveData<String> = MutableLiveData()
    val deliveryTimeText: MutableLiveData<String> = MutableLiveData()

    val pickUpSiteData: MutableLiveData<PickUpSiteInfoData> = MutableLiveData()


    /**
     * Starts as an empty string, so observers never receive null before setRemark is called.
     */
    val remarkData: MutableLiveData<String> = MutableLiveData<String>().apply { value = "" }
    val lackTipData: MutableLiveData<LackTipEntity> = MutableLiveData()
    // 优惠券列表
    val couponsData: MutableLiveData<List<CouponEntity>> = MutableLiveData()
    /**
     * Holds the last list passed to selectCoupons with isSelfPickup true.
     */
    val selectedCoupons: MutableList<CouponEntity> = mutableListOf()
    /**
     * Holds the last list passed to selectCoupons with isSelfPickup false.
     */
    val unselectedCoupons: MutableList<CouponEntity> = mutableListOf()
    /**
     * Updated with postValue because loadDataCoupon can run off the main thread.
     */
    val couponDesc: MutableLiveData<String> = MutableLiveData()
    val storeTip: MutableLiveData<String> = MutableLiveData()
    // 预售信息
    val presellText: MutableLiveData<String> = MutableLiveData()

    /**
     * Its current value supplies the pickup site id and object to loadSettleInfo and loadData, and
     * buildPickUpSiteData uses it as the site detail. The setter is private but the value can
     * still be changed by callers.
     */
    var pickUpSiteVO: MutableLiveData<PickUpSiteInfoVO> = MutableLiveData()
        private set


    /**
     * 设置已选中的时间
     */
    fun setSelectedTime(time: Pair<Long, Long>) {
        selectedTime = time
        // The date pattern comes from a string resource; formatting uses the device's default time
        // zone.
        val dateFormat = SimpleDateFormat(CodeUtil.getStringFromResource(R.string.dayfromart))
        val timeFormat = SimpleDateFormat("HH:mm")
        // SimpleDateFormat formats a Long as epoch millis. The result is the formatted date, three
        // spaces, then the start and end as HH:mm, for example a date followed by "09:00 - 10:00".
        val formattedTime = "${dateFormat.format(time.first)}   ${timeFormat.format(time.first)} - ${timeFormat.format(time.second)}"
        timeText.value = formattedTime
    }

    /**
     * 更新结算信息 (使用优惠券)
     */
    fun updateSettleInfoByCoupon(couponsList: List<CouponEntity> = emptyList(), isSelfPickup: Boolean = false) {
        // On any failure the error lambda only calls showContent, so a failed coupon refresh
        // leaves the previous settlement on screen rather than showing an error page.
        safeLaunch(viewModelScope, null, { showContent() }) {
            showLoading()
            // 调用数据加载逻辑
            val settlementInfo = withContext(Dispatchers.IO) {
                // loadSettleInfo throws ApiException for an unsuccessful response, so that case
                // reaches the error lambda above and never gets here.
                loadSettleInfo(couponsList, isSelfPickup).data
            }
            // postValue delivers later on the main thread, so observers can receive the new
            // settlementLiveData value before couponsData.
            couponsData.postValue(couponsList)
            // 根据floorId设置global标识
            settlementInfo.isGlobal = settlementInfo.floorId == 2
            // 更新开票信息
            if (!TextUtils.isEmpty(invoiceType)) {
                // Invoice type "1" or "2" replaces the bill text with a person or company hint;
                // any other non-empty value keeps the server's text.
                settlementInfo.bill = when (invoiceType) {
                    "1" -> CodeUtil.getStringFromResource(R.string.settle_invoice_person_tip)
                    "2" -> CodeUtil.getStringFromResource(R.string.settle_invoice_company_tip)
                    else -> settlementInfo.bill
                }
            }

            // 更新UI状态
            settlementLiveData.value = settlementInfo

            completeFetch()
        }
    }

    /**
     * 选择优惠券
     */
    fun selectCoupons(coupons: List<CouponEntity>, isSelfPickup: Boolean) {
        // The list is stored according to isSelfPickup, and the other list is left unchanged.
        if (isSelfPickup) {
            selectedCoupons.clear()
            selectedCoupons.addAll(coupons)
        } else {
            unselectedCoupons.clear()
            unselectedCoupons.addAll(coupons)
        }
        // Each selection sends a new settlement request carrying the chosen promotion ids.
        updateSettleInfoByCoupon(couponsList = coupons, isSelfPickup = isSelfPickup)
    }

    /**
     * A null couponList marks a full load that also requests the default time and the delivery
     * capacity. A non-null list skips both.
     */
    fun loadData(couponList: List<CouponEntity>? = null, isSelfPickup: Boolean = false, onError: ((PageState.Error) -> Unit)? = null) {
        // Read before launching, so an unset settleParams throws here in the caller instead of
        // inside the coroutine.
        val floorId = settleParams.floorId

        safeLaunch(viewModelScope, null, {
            // The failure is converted once for the page state and again for the optional
            // callback.
            showErrorState(ErrorConverter.toPageError(it))
            onError?.invoke(ErrorConverter.toPageError(it))
        }) {
            showLoading()
            val storeId = settleParams.storeId
            
            // 获取结算信息
            val settlementInfo = withContext(Dispatchers.IO) {
                // Runs on the IO dispatcher and receives this ViewModel, so it can use
                // settleParams and the request methods here.
                LoadCouponDataBlock(couponList, this@SettlementViewModel, storeId, isSelfPickup, floorId).runLoadData()
            }

            shortageList = settlementInfo.shortageList
            
            // 这里依赖于couponList是否为空
            if (couponList == null) loadDataForDefaultTime(storeId)

            // Null when the response has no standard pickup info, which makes both status checks
            // false.
            val standardPickupStatus = settlementInfo.settleStandardPickupVO?.standardPickupStatus
            // 运力请求条件：floorId为3、标准自提状态为1或2、或自提
            var deliveryInfoRequest = floorId == 3 || standardPickupStatus == 1 || standardPickupStatus == 2 || isSelfPickup

            // Example: floorId 5, status 2, not self pickup and a null couponList request
            // capacity; the same values with a non-null couponList do not.
            if (deliveryInfoRequest && couponList == null) {
                // Collects the distinct delivery attributes of the goods, for example [1, 1, 2]
                // becomes [1, 2].
                val deliveryTypes = settlementInfo.goods.goodsList.map { it.deliveryAttr }.distinct()
               
                // Null when no pickup site has been chosen yet.
                val selectedPickUpSiteId = pickUpSiteVO.value?.storeDeliveryPickupSiteInfoId
                // 请求运力信息
                loadDeliveryCapacity(storeId, deliveryTypes, selectedPickUpSiteId)
            }

            // 更新UI
            settlementLiveData.value = settlementInfo

             // 处理缺货信息
            settlementInfo.shortageList?.forEach {
                // A default option is applied only while nothing is selected. After the first one,
                // later defaults, including those from later reloads, do not replace the current
                // choice.
                if (it.isDefault && lackTipData.value == null) {
                    selectShortage(it)
                }
            }
            showContent()
        }
    }

    /**
     * Builds and sends the settlement request. It is called from IO contexts, throws on an
     * unsuccessful response, and as a side effect updates the store delivery template id.
     */
    internal suspend fun loadSettleInfo(couponList: List<CouponEntity>, isSelfPickup: Boolean): DataResponse<SettlementEntity> {
        // Each coupon becomes a pair of string fields, its promotion id and the current store id.
        val promotionList = couponList.map { mapOf("promotionId" to "${it.promotionId}", "storeId" to "${settleParams.storeId}") }
        val deliveryInfoVO = mapOf(
            "deliveryModeId" to settleParams.storeInfo.deliveryModeId,
            "storeDeliveryTemplateId" to settleParams.storeInfo.storeDeliveryTemplateId,
            "storeType" to settleParams.storeInfo.storeType,
        )
        val storeInfo = mapOf(
            "areaBlockId" to settleParams.storeInfo.areaBlockId,
            "storeId" to settleParams.storeInfo.storeId,
            "storeType" to settleParams.storeInfo.storeType
        )
        val jsonRequestBodyBuilder = JsonRequestBody.Builder()
            .put2("uid", LoginStorage.uid2)
            .put2("deliveryInfoVO", deliveryInfoVO)
            .put2("storeInfo", storeInfo)
            .put2("cartDeliveryType", settleParams.distributionType)
            .put2("couponList", promotionList)
            .put2("floorId", settleParams.floorId)
            .put2("isSelfPickup", isSelfPickup) //自提标识
            .put2("goodsList", settleParams.detail)

        // The address id and both pickup-site fields are added only when they are non-null.
        settleParams.addressId?.let {
            jsonRequestBodyBuilder.put2("addressId", it)
        }
        pickUpSiteVO.value?.storeDeliveryPickupSiteInfoId?.let {
            jsonRequestBodyBuilder.put2("storeDeliveryPickupSiteInfoId", it)
        }
        pickUpSiteVO.value?.let {
            jsonRequestBodyBuilder.put2("pickUpSiteInfoVO", it)
        }
        // floorId 为 11 时附带默认地址
        if (settleParams.floorId == 11) {
            // Only floorId 11 sends the home address built by buildAddressParams.
            jsonRequestBodyBuilder.put2("homeAddressVO", buildAddressParams())
        }
        val requestBody = jsonRequestBodyBuilder.build().toRequestBody()
        val response = ApiServiceProvider.apiService.getSettleInfo(requestBody)

        // Callers rely on this throw: loadData and updateSettleInfoByCoupon both route it to their
        // safeLaunch error handler.
        if (!response.success) throw ApiException(response.code, response.msg)

        // 更新门店配送模板ID，并保留原值
        response.data.time?.storeDeliveryTemplateId?.let {
            // The id in use is copied to the Original field before it is overwritten. After two
            // responses with ids A and B, Original holds A, not the id from before the first call.
            settleParams.storeInfo.storeDeliveryTemplateIdOriginal = settleParams.storeInfo.storeDeliveryTemplateId
            settleParams.storeInfo.storeDeliveryTemplateId = it
        }
        // Called on every successful response; -1 is passed when the response has no template id.
        AddressManager.updateStoreDeliveryTemplateId(
            settleParams.storeId,
            response.data.time?.storeDeliveryTemplateId ?: -1L
        )

        return response
    }

    /**
     * 请求优惠券列表
     */
    internal suspend fun loadDataCoupon(storeId: String, isSelfPickup: Boolean): List<CouponEntity> {
        // Never throws to the caller: any failure, including a non-success response, produces an
        // empty list.
        try {
            val productList = settleParams.detail.map { it.toCouponProduct() }

            // A missing areaBlockId is sent as -1L and a missing deliveryModeId as "-1".
            val requestBody = JsonRequestBody.Builder()
                .put2("storeId", storeId)
                .put2("channelType", 1)
                .put2("scene", "CHECKOUT")
                .put2("uid", LoginStorage.uid2)
                .put2("areaBlockId", settleParams.storeInfo.areaBlockId ?: -1L) // 若为null置-1
                .put2("deliveryModeId", settleParams.storeInfo.deliveryModeId ?: "-1") // 若为null置-1
                .put2("storeDeliveryTemplateId", settleParams.storeInfo.storeDeliveryTemplateId)
                .put2("selfPickUp", isSelfPickup)
                .put2("products", productList)
                .toRequestBody()

            val response = ApiServiceProvider.apiService.getCartCouponList(requestBody)

            // On a failure response couponDesc keeps its old value.
            if (!response.success) {
                return emptyList()
            }

            // 设置优惠券描述
            couponDesc.postValue(response.data.description)

            // Only coupons with status 1 are kept; a null coupon list yields an empty list.
            val validCoupons = response.data.couponList
                ?.filter { it.status == 1 }
                ?.map { it.toCouponEntity() } ?: emptyList()

            return validCoupons
        } catch (e: Exception) {
            // 查询失败时返回空列表
            LogUtil.e(e)
            return emptyList()
        }
    }

    /**
     * 请求运力信息
     */
    private fun loadDeliveryCapacity(storeId: Long, deliveryAttrs: List<Int>, pickUpSiteId: String?) {
        // Runs without waiting for a result. DefaultAddressLoader is invoked as a function and
        // receives this ViewModel.
        viewModelScope.safeLaunchResult(
            block = { DefaultAddressLoader(storeId, deliveryAttrs, pickUpSiteId, this@SettlementViewModel)() }
        )
    }

    // 根据运力数据判断是否预约
    fun isPreappoint(): Boolean {
        // False until loadDataForDefaultTime has stored capacity data; true only when the template
        // value is 1.
        return capacityData?.portalPerformanceTemplate?.isPreappoint == 1
    }

    //预售信息
    fun setPresellText(concat: String) {
        presellText.value = concat
    }

    /**
     * 更新默认时间选择
     */
    private fun loadDataForDefaultTime(storeId: Long) {
        // floorId 为 10、11 时不加载默认时间
        if (settleParams.floorId != 10 && settleParams.floorId != 11) {
            // The error lambda is empty, so a failed capacity fetch leaves timeText unchanged.
            safeLaunch(viewModelScope, null, { }
            ) {
                val capacityData = withContext(Dispatchers.IO) { DefaultTimeCapacityFetch(this@SettlementViewModel)() }
                // Stored for isPreappoint to read later.
                this@SettlementViewModel.capacityData = capacityData

                // isPreappoint 为 2 时直接显示配送说明
                if (capacityData.portalPerformanceTemplate.isPreappoint == 2) {
                    // When isPreappoint is 2 the delivery description is shown instead of a slot;
                    // a null description shows an empty string.
                    timeText.value = capacityData.portalPerformanceTemplate.deliveryDesc ?: ""
                } else {
                  
                    var dataList = capacityData.capacityList
                    val chooseDays = capacityData.portalPerformanceTemplate.chooseDays
                    try {
                        // Limits the dates to chooseDays. With 7 dates and chooseDays 3 it keeps
                        // 3; with 2 dates it keeps both. If subList throws, the catch keeps the
                        // full list.
                        dataList = dataList.subList(0,  if (dataList.size < chooseDays) dataList.size else chooseDays)
                    } catch (e: Throwable) {
                        Log.e("tryCatch", e.toString())
                    }

                    // With no dates the no-time text is shown and selectedTime is not changed.
                    if (dataList.isEmpty()) {
                        // 可选日期列表为空
                        timeText.value = CodeUtil.getStringFromResource(R.string.settle_delivery_no_time)
                    } else {
                        // 判断dataList是否全部日期已满
                        val isAllFull = dataList.all { it.isFull }
                        // When every date is marked full, the all-full text is shown and no slot
                        // is selected.
                        if (isAllFull) {
                            timeText.value = CodeUtil.getStringFromResource(R.string.settle_delivery_all_full)
                        } else {
                            // 1. 过滤日期和时间段
                            val firstUsableDate = dataList
                                .filter { !it.isFull }
                                .filter { date ->
                                    var dateHasUsableSlot = date.list.any { time ->
                                        !time.timeISFull && !time.disabled //true:可用
                                    }
                                    dateHasUsableSlot
                                }
                                .firstOrNull()

                            // 2. 查看首个可用时间段
                            val firstUsableSlot = firstUsableDate?.list?.find { !it.timeISFull && !it.disabled }
                            // Example: the first non-full date has slots [full, disabled, free],
                            // so the third slot's start and end become the selected time. If no
                            // date has a free slot, the no-time text is shown instead.
                            firstUsableSlot?.let {
                                setSelectedTime(it.startTimeValue to it.endTimeValue)
                            } ?: run {
                                // 无可用时间段
                                timeText.value = CodeUtil.getStringFromResource(R.string.settle_delivery_no_time)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 发货时间
     */
    fun updateTimeRange(time: Pair<Long, Long>) {
        // timeRange is assigned before formatting, so if formatting throws, the range is kept
        // while deliveryTimeText keeps its old value.
        try{
            this.timeRange = time
            val dateFormat = SimpleDateFormat(CodeUtil.getStringFromResource(R.string.dayfromart))
            val timeFormat = SimpleDateFormat("HH:mm")
            val formattedTime = "${dateFormat.format(time.first)}   ${timeFormat.format(time.first)} - ${timeFormat.format(time.second)}"
            deliveryTimeText.value = formattedTime
        }catch (ex:Exception){
            LogUtil.e(">>>>>>>>>>>非法参数异常:$ex")
        }
    }

    // 设置备注
    fun setRemark(remark: String) {
        remarkData.value = remark
    }

    // 选择缺货信息
    fun selectShortage(shortage: LackTipEntity) {
        lackTipData.value = shortage
    }

    /**
     * 保存选中的自提站点
     */
    fun selectPickUpSite(address: PickUpSiteInfoData) {
        // Stored first, whatever the appointment type, so pickUpSiteInfo always holds the last
        // site chosen.
        this.pickUpSiteInfo = address

        // 预约自提：默认选择首个可用时间段
        if (address.isPreappoint == 1) {
            // 找到第一个没满的日期
            val firstUnfullDate = address.capacityList?.firstOrNull { !it.isFull }

            // 在该日期下找到第一个时间段没满的时间
            val firstUnfullTime = firstUnfullDate?.list?.firstOrNull { !it.timeISFull }

            // 取该时间段的开始和结束时间
            val firstStartTime = firstUnfullTime?.startTimeValue ?: 0L
            // A missing slot gives 0L for both ends. Only timeISFull is tested when choosing a
            // slot here.
            val firstEndTime = firstUnfullTime?.endTimeValue ?: 0L

            // With a free slot the range and text go through updateTimeRange; otherwise the range
            // becomes (0, 0) and the no-time text is shown.
            if (firstUnfullTime != null) {
                updateTimeRange(Pair(firstStartTime, firstEndTime))
            } else {
                timeRange = Pair(firstStartTime, firstEndTime)
                deliveryTimeText.value = CodeUtil.getStringFromResource(R.string.settle_delivery_no_time)
            }
            // 用已保存的站点详细信息构建数据
            val pickUpSiteDetail = pickUpSiteVO.value
            // Site details come from pickUpSiteVO, while the capacity list, appointment flag and
            // description come from the chosen site; null VO fields become empty strings.
            if (pickUpSiteDetail != null) {
                buildPickUpSiteData(pickUpSiteDetail, address)
            } else {
                // 无站点详细信息时直接使用传入数据
                pickUpSiteData.value = address
            }
        } else {
            // 非预约：显示配送说明
            deliveryTimeText.value = address.deliveryDesc
        }
    }

    /**
     * 构建自提站点数据
     *
     * 作用：将VO对象转换为PickUpSiteInfoData对象，用于页面展示
     */
    private fun buildPickUpSiteData(pickUpSiteDetail: PickUpSiteInfoVO, data: PickUpSiteInfoData) {
        // VO对象 to 数据对象
        val pickUpInfo = PickUpSiteInfoData(
            pickUpSiteId = pickUpSiteDetail.pickUpSiteId ?: "",
            siteTel = pickUpSiteDetail.siteTel ?: "",
            siteName = pickUpSiteDetail.siteName ?: "",
            provinceName = pickUpSiteDetail.provinceName ?: "",
            cityName = pickUpSiteDetail.cityName ?: "",
            countyName = pickUpSiteDetail.countyName ?: "",
            areaName = pickUpSiteDetail.areaName ?: "",
            address = pickUpSiteDetail.address ?: "",
            cityCode = pickUpSiteDetail.cityCode ?: "",
            countyCode = pickUpSiteDetail.countyCode ?: "",
            provinceCode = pickUpSiteDetail.provinceCode ?: "",
            longitude = pickUpSiteDetail.longitude ?: "",
            latitude = pickUpSiteDetail.latitude ?: "",
            storeDeliveryPickupSiteInfoId = pickUpSiteDetail.storeDeliveryPickupSiteInfoId ?: "",
            capacityList = data.capacityList,
            isPreappoint = data.isPreappoint,
            deliveryDesc=data.deliveryDesc
        )

        // 更新LiveData
        pickUpSiteData.value = pickUpInfo
    }


    /**
     * userId校验
     */
    fun checkUserId(idCardNumber: String): LiveData<CheckUserIdBean> = liveData(Dispatchers.IO) {
        // Runs on the IO dispatcher and hands the liveData scope to CheckUserIdFlowBlock, so the
        // returned LiveData shows whatever that block emits.
        CheckUserIdFlowBlock(idCardNumber).runCheckUserIdFlow(this)
    }

    /**
     * 处理预售信息
     */
    fun getPresellDeliveryText(promotion: PreSellPromotion?): String {
        if (promotion == null) {
            // A null promotion gives an empty string.
            return ""
        }
        var text = ""
        // A null timeType maps to -1 and falls through to the empty result.
        when (promotion.timeType ?: -1) {
            TimeType.FIXED_TIME.getValue() -> {
                // 绝对时间
                val deliveryTime = promotion.deliveryStartTime
                // A fixed time formats deliveryStartTime as MM/dd into the resource template.
                text = String.format(CodeUtil.getStringFromResource(R.string.settle_presell_time_deliveryinfo), deliveryTime.toDateString("MM/dd"))
            }

            // A relative time puts effectDeliveryDay into the second template.
            TimeType.RELATIVE_TIME.getValue() -> {
                // 相对时间
                text = String.format(CodeUtil.getStringFromResource(R.string.settle_presell_time_deliveryinfo_2), promotion.effectDeliveryDay)
            }

            else -> {
                // 默认显示为空
            }
        }
        return text
    }

    /**
     * checkGoodsInfo api
     */
    fun checkGoodsInfo(): LiveData<SettleCheckGoodsInfo?> = liveData(Dispatchers.IO) {
        // Anonymous subclass with no overrides, passed to SafeApiCallBlock when the request fails.
        val errorListener = object : CheckGoodsErrorListener(){}
        val response = try {
            // 在IO线程请求商品实时信息
            val result = withContext(Dispatchers.IO) { CheckGoodsInfoRequest(this@SettlementViewModel).runCheckGoodsInfo() }
            // Throws only when the call failed and the code is not "0". A result with success
            // false and code "0" is still emitted.
            if (!result.success && result.code != "0") throw ApiException(result.code, result.msg)
            result
        } catch (e: Throwable) {
            // The failure is handled on the main thread.
            withContext(Dispatchers.Main) {
                SafeApiCallBlock(e, errorListener)
            }
            null
        }
        // Nothing is emitted after a failure, so observers receive no value for that call.
        if (response != null) {
            emit(response.data)
        }
    }
}
