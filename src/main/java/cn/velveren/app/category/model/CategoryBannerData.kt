/*
 * Holds a nullable id together with a nullable list of AdgroupData entries.
 */
package cn.velveren.app.category.model

import cn.velveren.app.login.model.AdgroupData

data class CategoryBannerData(var saasId: Long?, var adgroupDataList: List<AdgroupData>?)
