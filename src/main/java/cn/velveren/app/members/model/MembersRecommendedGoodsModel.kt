package cn.velveren.app.members.model

import cn.velveren.app.model.GoodsItem
import java.util.ArrayList

/**
 * 会员推荐商品数据.
 */
data class MembersRecommendedGoodsModel(val nextPage: Int? = 1,
                                        val goodsNum: String? = "",
                                        val configurationId: String? = "",
                                        val configurationPageType: Int? = 1,
                                        val pageSize: Int? = 20,
                                        val end: Boolean? = true,
                                        val goodsInfo: ArrayList<GoodsItem>? = ArrayList())
