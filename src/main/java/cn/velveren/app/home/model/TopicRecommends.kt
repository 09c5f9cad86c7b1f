/*
 * Pairs a list of recommended topic content items with its pagination.
 */
package cn.velveren.app.home.model

data class TopicRecommends(
    val list: List<TopicRecommendContent>,
    val pagination: Pagination


)
