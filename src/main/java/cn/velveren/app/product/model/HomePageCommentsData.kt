package cn.velveren.app.product.model

/**
 *   "homePageComments":*,//商品评论列表
"statisticsResponse":*,//评论统计对象，不会为空
"commentTagList":* //评论标签集合，如果不存在不会返回和返回 null
 */
data class HomePageCommentsData(var homePageComments: List<PageComments>?,
                                var statisticsResponse: StatisticsComment,
                                var commentTagList: List<CommentTag>?)
