/*
 * Holds a nullable store id and type, defaulting to 1 and 2.
 */
package cn.velveren.app.selectaddress.model

data class StoreInfoModel(
    val storeId: Long? = 1L,
    val storeType: Long? = 2L
)
