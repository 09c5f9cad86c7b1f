/*
 * Holds one page of recommendation groups with its page number, size and total count; the list
 * starts empty but may be null.
 */
package cn.velveren.app.search.model

data class SearchRecommendedModel(
    var dataList: ArrayList<SearchRecommendedData>? = arrayListOf(),
    var pageNum: Int = 0,
    var pageSize: Int = 0,
    var totalCount: Int = 0,
){

}
