/*
 * Pairs a nullable AdgroupData list, empty by default, with an untyped saasId.
 */
package cn.velveren.app.login.model

data class AdvertModel(
    var adgroupDataList: List<AdgroupData>? = ArrayList(),
    var saasId: Any,
)
