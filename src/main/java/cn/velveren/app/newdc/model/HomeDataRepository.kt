/*
 * Declares the data source for the decorated home page: suspend calls load page modules, cart
 * count, personal-centre data, copy texts, member card and gray config, mostly returning nullable
 * results. A companion object holds two process-wide gray flags, one seeded from MMKV, both
 * changed only in memory through their setters. Two default methods write address state into
 * AddressManager, so implementers get them without overriding; syncCartLatestAddress stores the
 * current address before the recommended store data.
 */
package cn.velveren.app.newdc.model

import cn.velveren.app.home.model.GrayConfigModel
import cn.velveren.app.home.model.HomeData
import cn.velveren.app.home.model.MemberCardInfo
import cn.velveren.app.home.model.SaveMoneyCopy
import cn.velveren.app.home.model.StoreInfo
import cn.velveren.app.home.model.WindowCopyModel
import cn.velveren.app.mine.model.PersonalCenterData
import cn.velveren.app.network.ErrorListener
import cn.velveren.app.newdc.DecorationType
import cn.velveren.app.selectaddress.AddressManager
import cn.velveren.app.selectaddress.model.AddressInfoItem
import cn.velveren.app.selectaddress.model.AddressRecommendStoreModel
import cn.velveren.app.selectaddress.model.CartLatestDeliveryAddressModel
import com.tencent.srmsdk.storage.MmkvStorage

interface HomeDataRepository {

    // 装修灰度配置，初始值取自 MMKV 缓存
    companion object DecorationGrayConfig {
        /**
         * Starts false and is independent of decorationGrayEnabled; only setGrayOverride changes
         * it.
         */
        private var grayOverride = false

        /**
         * Evaluated once, when the companion is first used: true only if the stored string equals
         * "IS_OPEN"; a missing key falls back to "NO_SET" and so gives false.
         */
        private var decorationGrayEnabled = MmkvStorage.getMmkv()
            .getString("decoration_gray_config", "NO_SET") == "IS_OPEN"

        fun isDecorationGrayEnabled(): Boolean = decorationGrayEnabled
        fun setDecorationGrayEnabled(enabled: Boolean) {
            // Changes only the in-memory flag; the MMKV value read above is not rewritten, so a
            // new process starts from the stored string again.
            decorationGrayEnabled = enabled
        }

        fun getGrayOverride(): Boolean = grayOverride
        fun setGrayOverride(override: Boolean) {
            grayOverride = override
        }
    }

    suspend fun loadHomeData(force: Boolean, errorListener: ErrorListener?): HomeData?

    suspend fun loadHomeDataWithFilters(
        force: Boolean,
        storeId: String,
        moduleIds: List<String>?,
        errorListener: ErrorListener?
    ): HomeData?

    suspend fun batchGetPageModuleData(
        force: Boolean,
        storeId: String,
        modules: List<String>?,
        userFilterCheckboxResultList: List<StoreInfo>,
        userFilterSingleSelectResultList: List<Map<String, Any>>,
        decorationType: DecorationType = DecorationType.DECORATION,
        errorListener: ErrorListener? = null
    ): HomeData?

    suspend fun convertIdsToString(ids: List<Long>): String?

    fun isDecorationGray(): Boolean

    /**
     * 设置默认地址数据
     * @param defaultAddress 默认地址数据模型
     */
    fun setDefaultAddress(defaultAddress: AddressRecommendStoreModel){
        // Forwards the model unchanged to AddressManager; this path leaves the current address
        // alone, unlike syncCartLatestAddress.
        AddressManager.saveDoorDataIfEmpty(defaultAddress)
    }
    suspend fun getCartItemCount(): Int
    suspend fun getPersonalCenterData(): PersonalCenterData?
    suspend fun getWindowCopy(): WindowCopyModel?
    suspend fun getSaveMoneyCopy(): SaveMoneyCopy?
    suspend fun getMemberCardInfo(): MemberCardInfo?
    suspend fun fetchGrayConfig(isLogin: Boolean): GrayConfigModel?

    /**
     * 以购物车最近配送地址作为当前地址，门店取推荐列表中的第一个
     */
    fun syncCartLatestAddress(cartLatestDeliveryAddress: CartLatestDeliveryAddressModel, addressRecommendStoreModel: AddressRecommendStoreModel) {
        // An empty store list or a first store without an id gives storeId -1. Missing region
        // codes become empty strings.
        AddressManager.saveCurrentAddress(
            AddressInfoItem(
                cartLatestDeliveryAddress.addressId,
                cartLatestDeliveryAddress.addressTag,
                cartLatestDeliveryAddress.countryName,
                cartLatestDeliveryAddress.countryCode ?: "",
                cartLatestDeliveryAddress.provinceName,
                cartLatestDeliveryAddress.provinceCode ?: "",
                cartLatestDeliveryAddress.cityName,
                cartLatestDeliveryAddress.cityCode ?: "",
                cartLatestDeliveryAddress.districtName,
                cartLatestDeliveryAddress.districtCode ?: "",
                cartLatestDeliveryAddress.detailAddress,
                cartLatestDeliveryAddress.detailAddress,
                cartLatestDeliveryAddress.latitude.toDouble(),
                cartLatestDeliveryAddress.longitude.toDouble(),
                storeId = addressRecommendStoreModel.storeList.firstOrNull()?.storeId ?: -1,
                name = cartLatestDeliveryAddress.name,
                mobile = cartLatestDeliveryAddress.phone
            )
        )
        // Runs after the current address is saved and stores the whole recommend model, not just
        // the first store whose id was copied into the address.
        AddressManager.saveDoorData(addressRecommendStoreModel)
    }
}
