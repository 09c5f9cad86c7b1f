/*
 * Holds a store's id, name, type and delivery types, each with a default value.
 */
package cn.velveren.app.selectaddress.model

data class AddressDefaultStoreModel(
	val deliveryTypeList: List<DeliveryTypeListModel> = mutableListOf(),
	val id: Long? = 0,
	val storeName: String? = "",
	val storeType: Long? = 0
)
