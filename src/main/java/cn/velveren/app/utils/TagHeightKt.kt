/*
 * Maps a few product tag icon resources to a height number, with one value for English and another
 * for every other language, and 0 for any other resource. For example, ic_product_details_tag_zt
 * gives 68 in English and 28 otherwise.
 */
@file:JvmName("TagHeightKt")

package cn.velveren.app.utils

import cn.velveren.app.R

/**
 * 获取标签高度，根据标签类型和语言类型返回对应高度
 */
fun getTagHeight(iconRes: Int): Int {
        // 判断当前语言是否为英语
    val isEnglish = LanguageUtil.getLanguageType() == Language.RegionTypeHolder.getEnglishType()

    // Only English is told apart; any other language type, Chinese or not, takes the second value.
    return when (iconRes) {
        R.drawable.product_details_choiceness_ic -> if (isEnglish) 62 else 26
        R.drawable.product_details_comment_choiceness_ic -> if (isEnglish) 62 else 26
        R.drawable.ic_product_details_tag_jsd -> if (isEnglish) 29 else 36
        R.drawable.ic_product_details_tag_ys -> if (isEnglish) 49 else 28
        R.drawable.ic_product_details_tag_zt -> if (isEnglish) 68 else 28
        R.drawable.cart_goods_global -> if (isEnglish) 62 else 36
        else -> 0
    }
}
