package cn.velveren.app.personalcenter.utils

import cn.velveren.app.members.model.MembersCardData

/**
 * Membership kinds of a card: memType 1 is the ordinary club membership, 2 the excellence one.
 */
object MemberUtils {

    fun isOrdinaryMember(card: MembersCardData): Boolean = card.memType == 1

    fun isVelveRenMember(card: MembersCardData): Boolean = isOrdinaryMember(card)
}
