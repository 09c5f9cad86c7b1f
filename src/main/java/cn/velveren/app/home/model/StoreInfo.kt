/*
 * Pairs a mutable store id and store type; both have defaults, so StoreInfo() needs no arguments.
 */
package cn.velveren.app.home.model

data class StoreInfo(
        var storeId: String = "",
        var storeType: String = ""
)
