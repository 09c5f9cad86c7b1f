/*
 * Wraps store id strings; a null list yields a new, unstored empty list.
 */
package cn.velveren.app.search.model

data class SearShowModel(
    var storeIdList: ArrayList<String>? = arrayListOf()
) {
    fun getStoreIdListData(): ArrayList<String> {
        return storeIdList ?: arrayListOf()
    }
}
