/*
 * Holds a promotion card's type and detail text, both with non-empty defaults.
 */
package cn.velveren.app.product.model

data class PromotionCard(
        //卡片类型
        var type: String ="满减",
        //卡片标签
        var details: String ="单笔订单满¥100，减¥10，每单仅享1次单笔订单满¥100，减¥10，每单仅享1次单笔订单满¥100，减¥10",

        )
