/*
 * Bundles member profile values with mutable display settings that are set after the object is
 * built.
 */
package cn.velveren.app.members.model

import android.view.View

data class MineMembersShowData(
        val userHeader: String,
        val couponsNumber: Int,
        val integralNumber: Int,
        val collectionNumber: Int,
        val evaluationNumber: Int,
        val userName: String,
        val membersTypeDes: String,
        val membersType: Int,
        val membersHeader: String,
        val inMembersDate: String,
        val effectiveDate: String,
        val cardCode: String,
        val isLate: Boolean,
        val isLogin: Boolean
) {
    /**
     * These are declared in the body, so data-class equals, hashCode, toString and copy ignore
     * them, and a copy resets them to their defaults.
     */
    var helloDes = 0
    var integralVisibility = 0
    var membersVisibility = 0
    var buyMembersHeaderVisibility = 0
    /**
     * Only this visibility starts hidden; the others start at 0, which is View.VISIBLE.
     */
    var lateVisibility = View.GONE
    var headerResource = 0
    var buyMembersHeaderResource = 0
    var membersContentResource = 0
    var userNameTextColor = 0
    var directionResource = 0
    var showUserName = ""
}
