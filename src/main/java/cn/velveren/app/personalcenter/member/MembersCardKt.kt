/*
 * Extension functions classify a membership card or personal-center record by comparing integer
 * codes (cardType, cardStatus, memType, bulletLink) with fixed values. They keep no state, and
 * isBusinessBasicCard builds on isBusinessMember. formatMemCode turns memCode into display text.
 */
package cn.velveren.app.personalcenter.member

import cn.velveren.app.members.model.MembersCardData
import cn.velveren.app.mine.model.PersonalCenterData

/**
 * 是否为升级卡
 */
fun MembersCardData.isUpgradeCard(): Boolean {
    return cardType == 4 || cardType == 6
}

/**
 * 子弹链是否可点击
 */
fun PersonalCenterData.isBulletLinkEnabled(): Boolean {
    return bulletLink == 2
}

/**
 * 是否是商务升级卡
 */
fun MembersCardData.isBusinessCard(): Boolean {
    return cardType == 6
}

/**
 * 购买会员卡是否开启了自动续费-------本地开始自动续费逻辑的
 */
fun MembersCardData.isAutoRenewable(): Boolean {
    // Types 1 and 7 never count as auto-renewing even when mainCardAutoRenew is set;
    // isBusinessBasicCard uses the same two types.
    return mainCardAutoRenew && (cardType != 1 && cardType != 7)
}

/**
 * 会员卡是否已经进入续费缓冲期或已过有效期，需要引导用户续费
 */
fun MembersCardData.isExpiring(): Boolean {
    return cardStatus == 2 || cardStatus == 3
}

/**
 * 是否属于个人会员
 */
fun MembersCardData.isPersonalMember(): Boolean {
    return memType == 1
}

/**
 * 是否属于企业（商务）会员
 */
fun MembersCardData.isBusinessMember(): Boolean {
    return memType == 2
}

/**
 * 是否属于商务入门卡
 */
fun MembersCardData.isBusinessBasicCard(): Boolean {
    return isBusinessMember() && (cardType == 1 || cardType == 7)
}

/**
 * 格式化会员码
 */
fun MembersCardData.formatMemCode(): String {
    // Codes over 8 characters split as 3, 6 and the rest: "123456789012" gives "123 456789 012",
    // and a 9-character code ends with a trailing space. Shorter codes stay unchanged, and a null
    // memCode gives an empty string.
    return StringBuffer("").apply {
        memCode?.let {
            when {
                it.length > 8 -> {
                    append(it.substring(0, 3)).append(" ")
                    append(it.substring(3, 9)).append(" ")
                    append(it.substring(9, it.length))
                }

                else -> append(it)
            }
        }
    }.toString()
}
