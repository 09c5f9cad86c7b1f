/*
 * Pairs an optional renewal type list with optional member card info.
 */
package cn.velveren.app.members.model

data class MembersAutoRenewalInfo(var list: List<MembersRenewalTypeItem>?, var memInfo: MembersCardData? = null)
