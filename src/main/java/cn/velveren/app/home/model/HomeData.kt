/*
 * Carries the home page payload: matched store locations, page content and modules, ad groups, the
 * chosen store's id and type, an end flag, and mini program settings.
 */
package cn.velveren.app.home.model

import cn.velveren.app.login.model.AdgroupData

/**
 * The module and store lists default to empty mutable lists, not null, so callers can add to them
 * without a null check.
 */
data class HomeData(
    var isMatchStoreGeo: Boolean?,
    val storeGeoInfoList: List<HomeStoreInfo>,
    val pageContentVO: PageContentVO?,
    var pageModuleVOList: MutableList<PageModuleItem>? = mutableListOf(),
    val adgroupDataList: List<AdgroupData>?,
    var storeId: String = "",
    var storeType: String = "",
    var end: Boolean = false,
    var storeInfoList: MutableList<StoreInfo>? = mutableListOf(),
    var miniProgramConfig: MiniProgramCondig?,
    var miniProgramPagePath: String?
)
