/*
 * Wraps a nullable list of Address records, each with its own stores.
 */
package cn.velveren.app.order.model

data class BackStoreAddressBran(
    var addressList: List<Address>?
)
