/*
 * Holds four required integer paging counters that are compared and copied by value.
 */
package cn.velveren.app.home.model

data class Pagination(
        val current_page: Int,
        val pageSize: Int,
        val total: Int,
        val total_page: Int
)
