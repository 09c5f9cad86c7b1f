/*
 * Wraps search words; a null list yields a new, unstored empty list.
 */
package cn.velveren.app.search.model

data class SearHistoryData(
    var searchWord: ArrayList<String>? = arrayListOf()
) {
    fun getSearHistoryData(): ArrayList<String> {
        return searchWord ?: arrayListOf()
    }
}
