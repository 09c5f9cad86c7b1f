/*
 * Describes one membership renewal option, with its amounts, display text, type and selection
 * flags.
 */
package cn.velveren.app.members.model

/**
 * 会员续费方式数据.
 */
data class MembersRenewalTypeItem(var cornerMark: String? = "",
                                  var deductAmount: Int? = 0,
                                  var originalAmount: Int? = 0,
                                  var payCopy: String? = "",
                                  var renewAmount: Int? = 0,
                                  var renewCopy: String? = "",
                                  var renewType: Int = 0,
                                  var isSelected: Boolean = false,
                                  var isRecommend: Boolean = false) {

    /**
     * Set once at construction, true when renewType is 1 or 3; later changes to renewType do not
     * update it.
     */
    var isAuto = renewType == 1 || renewType == 3
}
