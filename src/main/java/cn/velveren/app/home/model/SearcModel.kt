/*
 * Holds one search-text record as a mutable data class, so Kotlin generates equals, hashCode, copy
 * and toString from all twenty-one constructor properties.
 */
package cn.velveren.app.home.model

/**
 * Only searchText has a default, so callers must pass every other value; jumpLink, searchText and
 * searchTextEn are the only nullable properties, and jumpLinkType and storeList are typed Any.
 */
data class SearcModel(
        var createTime: String,
        var entryIntoForceTime: String,
        var expirationTime: String,
        var id: String,
        var isDeleted: Int,
        var isPermanent: Int,
        var isUse: Int,
        var jumpLink: String?,
        var jumpLinkType: Any,
        var rowVersion: String,
        var saasId: String,
        var searchText: String? = "",
        var searchTextConfId: String,
        var searchTextEn: String?,
        var searchTextId: String,
        var sortIndex: Int,
        var storeDispatchType: Int,
        var storeIdList: List<Any>,
        var storeList: Any,
        var updateTime: String,
        var version: String
)
