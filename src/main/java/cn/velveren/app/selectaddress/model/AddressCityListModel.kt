/*
 * Wraps a list of city models that may be null, so callers must check it.
 */
package cn.velveren.app.selectaddress.model

data class AddressCityListModel(
	val list: List<AddressCityItemModel>?
)
