/*
 * Describes one store by its identifiers, address parts, coordinates and contact details, and
 * reports itself as a home shop row through ItemViewTypeProvider. Only the id, name and number are
 * required; every other field may be null.
 */
package cn.velveren.app.home.model

import cn.velveren.app.newdc.module.ModuleType
import cn.velveren.app.newdc.model.ItemViewTypeProvider

data class HomeStoreInfo(
    val storeId: String,
    val storeName: String,
    val storeNum: String,
    val storeLogo: String?,
    val storeAddress: String?,
    val provinceName: String?,
    val provinceCode: String?,
    val cityName: String?,
    val cityCode: String?,
    val districtName: String?,
    val districtCode: String?,
    val longitude: String?,
    val latitude: String?,
    val storeTel: String?,
    val storeBusiness: String?,
    val address: String?
): ItemViewTypeProvider {
    /**
     * The view type is the enum constant's ordinal, so reordering the ModuleType entries changes
     * this value.
     */
    override fun getItemViewType(): Int = ModuleType.HOME_SHOP_VIEW.ordinal
}
