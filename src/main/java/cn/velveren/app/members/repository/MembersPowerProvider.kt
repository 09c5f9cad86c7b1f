/*
 * Supplies the fixed benefit lists for the two membership tiers and picks the default renewal
 * option within a server-provided renewal list. The benefit lists are rebuilt from drawable and
 * string resources on every call, so each caller gets a fresh, mutable list. Renewal selection
 * branches on member type. Type 2 uses a two-step priority over renewType 3 and 4. Every other
 * type uses a four-step order that depends on whether auto renewal is on. Selection sets
 * isSelected on at most one item of the passed object in place, and that same object is returned.
 */
package cn.velveren.app.members.repository

import cn.velveren.app.R
import cn.velveren.app.members.model.MembersAutoRenewalInfo
import cn.velveren.app.members.model.MembersPowerItem
import cn.velveren.app.members.model.MembersRenewalTypeItem
import com.tencent.srmsdk.utils.CodeUtil

class MembersPowerProvider {

    /**
     * 获取普通会员权益
     */
    fun getStandardPowers(): ArrayList<MembersPowerItem> {
        // Eight entries, each with false as the last constructor argument; the list keeps exactly
        // this order.
        return arrayListOf(
            MembersPowerItem(
                R.drawable.ic_members_general,
                CodeUtil.getStringFromResource(R.string.members_universal),
                false
            ),
            MembersPowerItem(
                R.drawable.ic_members_product,
                CodeUtil.getStringFromResource(R.string.members_optima_product_exclusive),
                false
            ),
            MembersPowerItem(
                R.drawable.ic_members_return,
                CodeUtil.getStringFromResource(R.string.members_90_days_to_return),
                false
            ),
            MembersPowerItem(
                R.drawable.ic_members_selection,
                CodeUtil.getStringFromResource(R.string.members_home_appliance_security),
                false
            ),
            MembersPowerItem(
                R.drawable.ic_members_channel,
                CodeUtil.getStringFromResource(R.string.members_canal_shopping),
                false
            ),
            MembersPowerItem(
                R.drawable.ic_members_rebate,
                CodeUtil.getStringFromResource(R.string.members_credit_card_rebates),
                false
            ),
            MembersPowerItem(
                R.drawable.ic_members_preferential,
                CodeUtil.getStringFromResource(R.string.members_merchant_preferential),
                false
            ),
            MembersPowerItem(
                R.drawable.ic_members_service,
                CodeUtil.getStringFromResource(R.string.members_the_professional_services),
                false
            )

        )
    }

    /**
     * 获取卓越会员权益
     */
    fun getExcellencePowers(): ArrayList<MembersPowerItem> {
        // Thirteen entries. The first five pass true as the last argument and the remaining eight
        // pass false. Seven of those eight reuse standard-tier labels with different icons, and
        // one swaps in the global selection label.
        return arrayListOf(
            MembersPowerItem(
                R.drawable.ic_excellence_wash_car,
                CodeUtil.getStringFromResource(R.string.members_free_car_wash),
                true
            ),
            MembersPowerItem(
                R.drawable.ic_excellence_integral_rebate,
                CodeUtil.getStringFromResource(R.string.members_integral_rebate),
                true
            ),
            MembersPowerItem(
                R.drawable.ic_excellence_oral,
                CodeUtil.getStringFromResource(R.string.members_oral_care),
                true
            ),
            MembersPowerItem(
                R.drawable.ic_excellence_mail,
                CodeUtil.getStringFromResource(R.string.members_online_shopping_from_mail),
                true
            ),
            MembersPowerItem(
                R.drawable.ic_excellence_baozhan,
                CodeUtil.getStringFromResource(R.string.members_phone_battery),
                true
            ),
            MembersPowerItem(
                R.drawable.ic_excellence_general,
                CodeUtil.getStringFromResource(R.string.members_universal),
                false
            ),
            MembersPowerItem(
                R.drawable.ic_excellence_product,
                CodeUtil.getStringFromResource(R.string.members_optima_product_exclusive),
                false
            ),
            MembersPowerItem(
                R.drawable.ic_excellence_return,
                CodeUtil.getStringFromResource(R.string.members_90_days_to_return),
                false
            ),
            MembersPowerItem(
                R.drawable.ic_excellence_selection,
                CodeUtil.getStringFromResource(R.string.members_global_selection),
                false
            ),
            MembersPowerItem(
                R.drawable.ic_excellence_channel,
                CodeUtil.getStringFromResource(R.string.members_canal_shopping),
                false
            ),
            MembersPowerItem(
                R.drawable.ic_excellence_credit_card_rebates,
                CodeUtil.getStringFromResource(R.string.members_credit_card_rebates),
                false
            ),
            MembersPowerItem(
                R.drawable.ic_excellence_preferential,
                CodeUtil.getStringFromResource(R.string.members_merchant_preferential),
                false
            ),
            MembersPowerItem(
                R.drawable.ic_excellence_service,
                CodeUtil.getStringFromResource(R.string.members_the_professional_services),
                false
            )
        )
    }

    fun selectRenewalType(renewalInfo: MembersAutoRenewalInfo?, isOpenAutoRenewal: Boolean): MembersAutoRenewalInfo? {
        // A null info, a null list or an empty list is returned untouched, with nothing selected.
        if (renewalInfo == null || renewalInfo.list == null || renewalInfo.list!!.isEmpty()) {
            return renewalInfo
        }
        // memInfo is dereferenced with !!, so it must be non-null whenever the list has entries.
        // Every member type other than 2 takes the ordinary path.
        if (renewalInfo.memInfo!!.memType == 2) {
            return selectExcellenceRenewal(renewalInfo)
        }
        return selectOrdinaryRenewal(isOpenAutoRenewal, renewalInfo)
    }

    /**
     * 优先选中 renewType 为 3 的项，其次为 4 的项
     */
    private fun selectExcellenceRenewal(renewalInfo: MembersAutoRenewalInfo): MembersAutoRenewalInfo {
        // Local vars captured and reassigned inside the forEach lambda cannot be smart-cast, which
        // is why the null checks below are followed by !!.
        var contRenew: MembersRenewalTypeItem? = null
        var renewYear: MembersRenewalTypeItem? = null
        // If several items share a renewType, the later one overwrites the earlier, so the last
        // match becomes the candidate. Types other than 3 and 4 are skipped.
        renewalInfo.list?.forEach { item ->
            when (item.renewType) {
                3 -> {
                    contRenew = item
                }

                4 -> {
                    renewYear = item
                }

            }
        }
        // Only one item is set to true and no flag is cleared, so an item that arrived already
        // selected stays selected. For example, types [4, 3] select the 3 item, while [1, 2]
        // select nothing.
        if (contRenew != null) {
            contRenew!!.isSelected = true
        } else if (renewYear != null) {
            renewYear!!.isSelected = true
        }
        return renewalInfo
    }

    /**
     * 开启自动续费时按 renewType 3、4、1、2 的顺序选中，否则按 1、2、3、4 的顺序选中
     */
    private fun selectOrdinaryRenewal(isOpenAutoRenewal: Boolean, renewalInfo: MembersAutoRenewalInfo): MembersAutoRenewalInfo {
        // Type 1 fills renewMonth, 2 fills renewYear, 3 fills contRenewMonth and 4 fills
        // contRenewYear. A repeated type keeps the last item, and any other type is skipped.
        var renewMonth: MembersRenewalTypeItem? = null
        var contRenewMonth: MembersRenewalTypeItem? = null
        var renewYear: MembersRenewalTypeItem? = null
        var contRenewYear: MembersRenewalTypeItem? = null
        renewalInfo.list?.forEach { item ->
            when (item.renewType) {
                1 -> {
                    renewMonth = item
                }

                3 -> {
                    contRenewMonth = item
                }

                2 -> {
                    renewYear = item
                }

                4 -> {
                    contRenewYear = item
                }

            }
        }
        // For example, with types [2, 4] the open path selects the 4 item and the closed path
        // selects the 2 item. With only [3], both paths end on the 3 item. With none of the four
        // types present, nothing is selected.
        if (isOpenAutoRenewal) {
            if (contRenewMonth != null) {
                contRenewMonth!!.isSelected = true
            } else if (contRenewYear != null) {
                contRenewYear!!.isSelected = true
            } else if (renewMonth != null) {
                renewMonth!!.isSelected = true
            } else if (renewYear != null) {
                renewYear!!.isSelected = true
            }
        } else {
            if (renewMonth != null) {
                renewMonth!!.isSelected = true
            } else if (renewYear != null) {
                renewYear!!.isSelected = true
            } else if (contRenewMonth != null) {
                contRenewMonth!!.isSelected = true
            } else if (contRenewYear != null) {
                contRenewYear!!.isSelected = true
            }
        }
        // As in the excellence path, no other item's isSelected is reset before returning.
        return renewalInfo
    }
}
