/*
 * Lists the page sources, each carrying a fixed integer code from 1 to 5 that is separate from its
 * ordinal.
 */
package cn.velveren.app.personalcenter.member

/**
 * description：页面来源
 */
enum class PageSource(val code: Int) {
    PAGE_PURCHASE_CARD_SUCCESS(1), // 购买会员卡支付成功页面
    PAGE_BIND_CARD_SUCCESS(2), // 绑定会员卡成功页面
    PAGE_RENEW_CARD_SUCCESS(3), // 会员卡续费成功页面
    PAGE_EXCHANGE_MEMBER_SUCCESS(4), // 兑换会员卡成功页面
    PAGE_PERSONAL_CENTER(5), // 个人中心页面
    ;
}
