/*
 * Keeps per-product outer-service records, a membership channel id and push-related ids in MMKV as
 * Gson JSON, and builds analytics reports from them. The companion stores a list of
 * OuterServiceOrder under "outer_service_order". It adds or replaces one entry per spuId and
 * prunes the list against cart items. ReportBuilder collects page, shop and time fields plus free
 * params, and stores push-related ids with their timestamps under "push_pm_id_info". On send it
 * adds user tags, device info and a channel block, then hands everything to
 * DataUpReportUtils.reportData. Stored ids expire when read: the channel id after seven days, each
 * push-related id after three.
 */
package cn.velveren.app.dataReport

import android.content.Context
import android.os.Build
import android.text.TextUtils
import cn.velveren.app.R
import cn.velveren.app.base.device.DeviceId
import cn.velveren.app.cart.model.CartCommonTypeItem
import cn.velveren.app.manager.BeaconManager
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.mine.repository.PersonalCenterStorage
import cn.velveren.app.selectaddress.AddressManager
import cn.velveren.app.utils.AndroidVersionInfo
import cn.velveren.app.utils.getPageTitle
import cn.velveren.app.utils.resolvePageTitle
import com.google.gson.Gson
import com.tencent.srmsdk.logutil.LogUtil
import com.tencent.srmsdk.storage.MmkvStorage
import com.tencent.srmsdk.utils.CodeUtil

class DataReport {

    /**
     * Storage helpers shared with ReportBuilder, which reads the channel id and the outer-service
     * list through the same keys.
     */
    companion object ReportStorage {
        /**
         * Upserts the outer service for spuId. Null, -1 and 0 are ignored. An entry with the same
         * spuId is overwritten in place, otherwise a new entry is appended, and then the whole
         * list is rewritten as JSON.
         */
        fun saveOuterService(
            spuId: Long?,
            service_type: String,
            hasRefund: Int,
            physicalMode: String?,
            query: String,
            uniqueCode: String?,
            validDate: String?,
            exoticZoneFlag: Int?,
            channelType: Int?,
        ) {

            if (spuId == null || spuId == -1L || spuId == 0L) {
                return
            }

            val outer = OuterService(
                service_type,
                hasRefund,
                physicalMode,
                query,
                uniqueCode,
                validDate,
                exoticZoneFlag,
                channelType
            )
            // The list is decoded fresh from storage, so changes persist only through the encode
            // at the end.
            var outer_service_order = getOuterServiceOrders()
            var isUpdated = false
            // Only an empty list takes this branch, because an empty list can never also have size
            // 1; a non-empty list goes to the search below.
            if (outer_service_order.isEmpty() && !(outer_service_order.size == 1 && (outer_service_order[0].outer_service !is EmptyOuterService))) {
                outer_service_order.add(
                    OuterServiceOrder(
                        spuId = spuId,
                        outer_service = outer
                    )
                )
            } else {
                // The first entry with a matching spuId is replaced; any later entry with the same
                // spuId keeps its old service.
                for (order in outer_service_order) {
                    if (order.spuId == spuId) {
                        order.outer_service = outer
                        isUpdated = true
                        break
                    }
                }
                if (!isUpdated) {
                    outer_service_order.add(
                        OuterServiceOrder(
                            spuId = spuId,
                            outer_service = outer
                        )
                    )
                }
            }

            // 保存更新后的service order
            val newOrderJson = Gson().toJson(outer_service_order)

            MmkvStorage.mmkv.encode("outer_service_order", newOrderJson)

        }

        /**
         * Decodes the stored JSON array. A missing or empty value, or any exception while reading
         * or parsing, yields a new empty mutable list, so callers can add to the result without a
         * null check.
         */
        fun getOuterServiceOrders(): MutableList<OuterServiceOrder>{
            return try {
                val jsonStr = MmkvStorage.mmkv.getString("outer_service_order", "")
                if (jsonStr.isNullOrEmpty()) {
                    mutableListOf()
                } else {
                    Gson().fromJson<Array<OuterServiceOrder>>(
                        jsonStr,
                        Array<OuterServiceOrder>::class.java
                    ).toMutableList()
                }
            } catch (e: Exception) {
                LogUtil.e("getOuterServiceOrder.error=${e}")
                mutableListOf()
            }
        }

        /**
         * Returns the service of the first stored entry whose spuId matches. It returns a new
         * EmptyOuterService for -1 or when nothing matches.
         */
        fun getOuterService(spuId: Long): OuterService {

            if (spuId == -1L) {
                return EmptyOuterService()
            }
            val outer_service_order = getOuterServiceOrders()
            outer_service_order.forEach {
                if (it.spuId == spuId) {
                    return it.outer_service
                }
            }
            return EmptyOuterService()
        }

        /**
         * Prunes the given orders to those whose spuId appears in the cart and writes the result
         * under the same key. It does nothing when logged out or when orderList is empty. An empty
         * cart, a single cart item without goods, a single order with a null spuId, or a first
         * order with spuId -1 instead stores a serialized EmptyOuterService object rather than a
         * list.
         */
        fun updateOuterServiceOrders(
            orderList: MutableList<OuterServiceOrder>,
            goodsList: MutableList<CartCommonTypeItem>
        ) {

            if (!LoginStorage.isLoggedIn()) return

            if (orderList.isEmpty()) return

            if (goodsList.isEmpty() || (goodsList.size == 1 && goodsList[0].goodsItem == null) || (orderList.size == 1 && orderList[0].spuId == null)) {
                val newOuter_service_orderJson = Gson().toJson(EmptyOuterService())
                MmkvStorage.mmkv.encode("outer_service_order", newOuter_service_orderJson)
                return
            }

            if (orderList[0].spuId == -1L) {
                val newOuter_service_orderJson = Gson().toJson(EmptyOuterService())
                MmkvStorage.mmkv.encode("outer_service_order", newOuter_service_orderJson)
                return
            }

            if (goodsList.isNotEmpty()) {
                val removeOuterServices = mutableListOf<OuterServiceOrder>()
                // 只保留购物车中仍存在的商品对应的服务
                orderList.forEach { order ->
                    goodsList.forEach { cart ->
                        val goodsItem = cart.goodsItem
                        // An order is added once per matching cart item, so two cart items with
                        // the same spuId keep that order twice. Orders with a null or -1 spuId
                        // never match, and neither do cart items without goods or with spuId -1.
                        if (order.spuId != null
                            && order.spuId != -1L
                            && goodsItem != null && goodsItem.spuId != -1L
                            && order.spuId == goodsItem.spuId
                        ) {
                            removeOuterServices.add(order)
                        }
                    }

                }

                // Orders that match nothing in the cart are dropped, since only the collected list
                // is stored.
                val newRemoveOuterServiceJson = Gson().toJson(removeOuterServices)
                MmkvStorage.mmkv.encode("outer_service_order", newRemoveOuterServiceJson)

            }
        }
        // 保存 Channel ID
        fun saveChannelId(channelId: String?) {
            // A null or empty id stores an empty string, which getChannelId reads as no channel.
            // Otherwise the id is stored with the current time for the expiry check.
            val entity = if (channelId.isNullOrEmpty()) {
                ""
            } else {
                Gson().toJson(ChannelEntity(channelId, System.currentTimeMillis()))
            }
            MmkvStorage.mmkv.encode("buy_member_ship_channel_id", entity)
        }

        // 获取 Channel ID 的方法，超过7天视为过期
        fun getChannelId(): String {
            val json = MmkvStorage.mmkv.decodeString("buy_member_ship_channel_id", "")
            if (json.isNullOrEmpty()) {
                return ""
            }

            return try {
                val entity = Gson().fromJson(json, ChannelEntity::class.java)
                val currentTime = System.currentTimeMillis()
                // Seven days is 604,800,000 ms. The comparison is strict, so an entry exactly that
                // old is still valid, and a missing time counts as 0 and is always expired.
                val isExpired = currentTime - (entity?.time ?: 0L) > 7 * 24 * 60 * 60 * 1000L
                if (!isExpired) {
                    entity.channel ?: ""
                } else {
                    // Clears the stored value so the expired entry is not parsed again on the next
                    // read.
                    saveChannelId("")
                    ""
                }
            } catch (e: Exception) {
                // A parse failure returns an empty id and leaves the stored value as it is.
                LogUtil.e(e)
                ""
            }
        }
    }

    /**
     * Builder for one report: setters return this for chaining, and send must be called last to
     * emit it. The push-related setters write to shared storage at once rather than to this
     * builder, so their ids also appear in later reports until they expire.
     */
    class ReportBuilder(private val context: Context) {
        private val params = HashMap<String, Any>()
        /**
         * Filled only in init, so it always holds chan_custom_id and buildChannelParams always
         * adds it as chan_custom.
         */
        private val customParams = HashMap<String, Any>()
        private var type: String = ""
        private var pageName: String = ""
        private var pageTitle: String = ""
        private var shopId: String = ""
        private var shopName: String = ""
        /**
         * 0 means unset, and send then uses the current time.
         */
        private var time: Long = 0

        init {
            // Read once at construction, so a channel id saved later is not seen by this builder.
            val channelId = ReportStorage.getChannelId()
            customParams["chan_custom_id"] = if (channelId.isNullOrEmpty()) {
                ""
            } else {
                channelId
            }
        }

        fun setType(type: String): ReportBuilder = apply { this.type = type }
        fun setPageName(pageName: String): ReportBuilder = apply { this.pageName = pageName }
        fun setPageTitle(pageTitle: String): ReportBuilder = apply { this.pageTitle = pageTitle }
        fun setShopId(shopId: String): ReportBuilder = apply { this.shopId = shopId }
        fun setShopName(shopName: String): ReportBuilder = apply { this.shopName = shopName }
        fun setTime(time: Long): ReportBuilder = apply { this.time = time }
        /**
         * Empty or "0" ids are ignored. Otherwise the stored record is read, this id and its time
         * are set to the new value and now, and the record is written back with the other ids
         * untouched.
         */
        fun setPushId(pushId: String): ReportBuilder = apply {
            if (pushId.isNotEmpty() && pushId != "0") {
                val info = getPushPmInfo()
                info.push_id = pushId
                info.pushIdTime = System.currentTimeMillis()
                savePushPmInfo(info)
            }
        }

        /**
         * Same read-modify-write as setPushId, for apsmtsId and apsmtsIdTime.
         */
        fun setApsmtsId(appPushMsgTaskSubId: String): ReportBuilder = apply {
            if (appPushMsgTaskSubId.isNotEmpty() && appPushMsgTaskSubId != "0") {
                val info = getPushPmInfo()
                info.apsmtsId = appPushMsgTaskSubId
                info.apsmtsIdTime = System.currentTimeMillis()
                savePushPmInfo(info)
            }
        }

        /**
         * Same read-modify-write as setPushId, for smtsId and smtsIdTime.
         */
        fun setSmtsId(systemMsgTaskSubId: String): ReportBuilder = apply {
            if (systemMsgTaskSubId.isNotEmpty() && systemMsgTaskSubId != "0") {
                val info = getPushPmInfo()
                info.smtsId = systemMsgTaskSubId
                info.smtsIdTime = System.currentTimeMillis()
                savePushPmInfo(info)
            }
        }

        /**
         * Same read-modify-write as setPushId, for pm_id and pmIdTime.
         */
        fun setPmId(pmId: String): ReportBuilder = apply {
            if (pmId.isNotEmpty() && pmId != "0") {
                val info = getPushPmInfo()
                info.pm_id = pmId
                info.pmIdTime = System.currentTimeMillis()
                savePushPmInfo(info)
            }
        }

        /**
         * A later put overwrites an earlier one for the same key. Send overwrites page,
         * page_title, page_type, app_user, chan, time and system_info.
         */
        fun putParam(key: String, value: Any): ReportBuilder = apply {
            params[key] = value
        }

        /**
         * Returns the live map, not a copy, so changes the caller makes go into the report.
         */
        fun getParams(): HashMap<String, Any> {
            return params
        }

        /**
         * Copies the entries into params, overwriting equal keys; an empty map changes nothing.
         */
        fun putAllParams(elementMap: Map<String, Any>): ReportBuilder = apply {
            when (elementMap.isNotEmpty()) {
                true -> elementMap.forEach { (key, value) ->
                    getParams()[key] = value
                }
                false -> Unit
            }
        }

        /**
         * Builds the user, time and system entries, writes them over params, then passes type,
         * params and the optional callback to DataUpReportUtils.reportData.
         */
        fun send(callback: DataUpReportUtils.ReportCallback? = null) {
            // 构建应用用户信息
            val appUser = run {
                // The beacon id falls back to the device id when BeaconManager returns none.
                var beaconId : String? = BeaconManager.getDeviceId()
                if (beaconId.isNullOrEmpty()){
                    beaconId = DeviceId.getDeviceId()
                }
                if (LoginStorage.isLoggedIn()) {
                    val uid2 = LoginStorage.getUid2()
                    LoginStorage.getNickname2()
                    // 是否会员
                    val isMember = LoginStorage.getUserInfo().isMember == 1
                    if (isMember) {
                        // 会员卡信息
                        val cardInfo = PersonalCenterStorage.getMembersCardData()
                        val cardTypeValue = cardInfo.cardType
                        val memberType = cardInfo.memType
                        val memCode = cardInfo.memCode
                        // 构建标签名称
                        val tagTypeValue: String
                        val tagValueValue: String
                        // Card type 7 is business whatever the member type. Otherwise member type
                        // 2 is premium and any other value is advantage.
                        when (cardTypeValue) {
                            7 -> {
                                tagTypeValue = "business"
                                tagValueValue =
                                    CodeUtil.getStringFromResource(R.string.sams_data_up_report_card_business)
                            }

                            else -> {
                                if (memberType == 2) {
                                    tagTypeValue = "premium"
                                    tagValueValue =
                                        CodeUtil.getStringFromResource(R.string.sams_data_up_report_card_excellent)
                                } else {
                                    tagTypeValue = "advantage"
                                    tagValueValue =
                                        CodeUtil.getStringFromResource(R.string.sams_data_up_report_card_normal)
                                }
                            }
                        }
                        val tagEntity = TagEntity(tagTypeValue, tagValueValue)
                        // Members also send their member code; logged-in non-members send only the
                        // uid.
                        AppUserEntity(
                            DeviceId.getDeviceId(),
                            mutableListOf(tagEntity),
                            beaconId,
                            AndroidVersionInfo.getOsName(),
                            uid2,
                            memCode
                        )
                    } else {
                        AppUserEntity(
                            DeviceId.getDeviceId(),
                            mutableListOf(
                                TagEntity(
                                    "registered",
                                    CodeUtil.getStringFromResource(R.string.sams_data_up_report_card_register)
                                )
                            ),
                            beaconId,
                            AndroidVersionInfo.getOsName(),
                            uid2
                        )
                    }
                } else {
                    // Guests send the device id in the beacon position too, not the beaconId
                    // looked up above.
                    AppUserEntity(
                        DeviceId.getDeviceId(),
                        mutableListOf(
                            TagEntity(
                                "guest",
                                CodeUtil.getStringFromResource(R.string.sams_data_up_report_card_guest)
                            )
                        ),
                        DeviceId.getDeviceId(),
                        AndroidVersionInfo.getOsName()
                    )
                }
            }
            // 上报时间
            val currentTime = System.currentTimeMillis()

            // 系统信息
            val model = Build.MODEL
            val os = AndroidVersionInfo.getOsName()
            // The third field is a fixed string, not read from the build.
            val systemInfo = PhoneSystemInfo(os, model, "5.0.23")

            params["page"] = pageName
            // An explicit title wins; otherwise the title is derived from the page name.
            params["page_title"] = pageTitle.ifEmpty { getPageTitle(pageName) }
            params["page_type"] = resolvePageTitle(pageName)
            params["app_user"] = appUser
            params["chan"] = buildChannelParams(currentTime)
            // 上报时间
            params["time"] = if (time != 0L) time else currentTime
            // 系统信息
            params["system_info"] = systemInfo
            DataUpReportUtils.reportData(type, params, callback)
        }

        // 各推送id的有效期为3天
        private fun buildChannelParams(currentTime: Long): HashMap<String, Any> {
            val paramsMap = HashMap<String, Any>()

            // 259,200,000 ms is three days. Each id is reported only if its own timestamp is
            // younger than that, and a missing timestamp counts as 0, so that id is dropped. For
            // example, an id saved 2 days ago (172,800,000 ms) is kept, and one saved exactly 3
            // days ago is not.
            val saveApsmtsIdValue = getPushPmInfo()
            // 默认值
            val issueredData = saveApsmtsIdValue.smtsIdTime ?: 0L
            val pmIdIssueredData = saveApsmtsIdValue.pmIdTime ?: 0L

            // 处理push_id
            val outPushIdValue = if (currentTime - (saveApsmtsIdValue.pushIdTime
                    ?: 0L) >= 259200000L
            ) {
                ""
            } else {
                saveApsmtsIdValue.push_id ?: ""
            }

            // 处理pm_id
            val outApmIdValue = if (currentTime - (pmIdIssueredData) >= 259200000L) {
                ""
            } else {
                saveApsmtsIdValue.pm_id ?: ""
            }

            // 处理appPushMsgTaskSubId
            val outApsmtsIdValue = if (currentTime - (saveApsmtsIdValue.apsmtsIdTime
                    ?: 0L) >= 259200000L
            ) {
                ""
            } else {
                saveApsmtsIdValue.apsmtsId ?: ""
            }

            // 处理systemMsgTaskSubId
            val outSmtsIdValue = if (currentTime - issueredData >= 259200000L) {
                ""
            } else {
                saveApsmtsIdValue.smtsId ?: ""
            }

            // 构建chan_shop_id
            val chanShopIdValue = if (!TextUtils.isEmpty(shopId)) {
                shopId
            } else {
                AddressManager.getStoreIdsString()
            }

            // 构建chan_shop_name
            val chanShopNameValue = if (!TextUtils.isEmpty(shopName)) {
                shopName
            } else {
                AddressManager.getStoreNamesString()
            }

            // 填充参数
            paramsMap["chan_shop_id"] = chanShopIdValue
            paramsMap["chan_shop_name"] = chanShopNameValue
            paramsMap["push_id"] = outPushIdValue
            paramsMap["pm_id"] = outApmIdValue
            paramsMap["apppushmsgtaskid"] = outApsmtsIdValue
            paramsMap["systemmsgtasksubid"] = outSmtsIdValue

            if (customParams.isNotEmpty()) {
                paramsMap["chan_custom"] = customParams
            }

            return paramsMap
        }

        // 读取和保存推送相关id信息
        private fun getPushPmInfo(): PushPmInfo {
            // A missing record yields empty push and pm ids with zero times. A record that fails
            // to parse throws to the caller, since nothing here catches it.
            val json = MmkvStorage.mmkv.getString("push_pm_id_info", "")
            return if (TextUtils.isEmpty(json)) {
                PushPmInfo(push_id = "", pm_id = "", pushIdTime = 0L, pmIdTime = 0L)
            } else {
                Gson().fromJson(json, PushPmInfo::class.java)
            }
        }

        private fun savePushPmInfo(info: PushPmInfo) {
            MmkvStorage.mmkv.encode("push_pm_id_info", Gson().toJson(info))
        }

        /**
         * Same upsert as saveOuterService on the shared outer_service_order key. The last four
         * fields default to empty or 0, and the builder is returned for chaining. It adds nothing
         * to this report's params.
         */
        fun addOuterService(
            spuId: Long?,
            service_type: String,
            hasRefund: Int,
            physicalMode: String?,
            query: String,
            uniqueCode: String? = "",
            validDate: String? = "",
            exoticZoneFlag: Int? = 0,
            channelType: Int? = 0,
        ): ReportBuilder {

            if (spuId == null || spuId == -1L || spuId == 0L) {
                return this
            }


            val outer = OuterService(
                service_type,
                hasRefund,
                physicalMode,
                query,
                uniqueCode,
                validDate,
                exoticZoneFlag,
                channelType
            )
            val outer_service_order = ReportStorage.getOuterServiceOrders()
            var isUpdated = false
            // As in saveOuterService, only an empty list takes this branch.
            if (outer_service_order.isEmpty() && !(outer_service_order.size == 1 && (outer_service_order[0].outer_service !is EmptyOuterService))) {
                outer_service_order.add(
                    OuterServiceOrder(
                        spuId = spuId,
                        outer_service = outer
                    )
                )
            } else {
                for (order in outer_service_order) {
                    if (order.spuId == spuId) {
                        order.outer_service = outer
                        isUpdated = true
                        break
                    }
                }
                if (!isUpdated) {
                    outer_service_order.add(
                        OuterServiceOrder(
                            spuId = spuId,
                            outer_service = outer
                        )
                    )
                }
            }

            // 保存更新后的service order
            val newOrderJson = Gson().toJson(outer_service_order)

            MmkvStorage.mmkv.encode("outer_service_order", newOrderJson)
            return this
        }


    }

}
