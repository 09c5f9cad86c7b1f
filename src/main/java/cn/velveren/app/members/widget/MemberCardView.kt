/*
 * Shows a member's card. The constructor inflates member_card_details_view into this layout, and
 * bindDetails fills the avatar, dates, name, code, expiry hint and bottom background from a
 * MembersCardData. Each branch sets its view's state explicitly, so a later bindDetails call
 * overwrites everything an earlier one left behind.
 */
package cn.velveren.app.members.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import cn.velveren.app.R
import cn.velveren.app.ResourceIds.ViewIds
import cn.velveren.app.base.image.AsyncImageView
import cn.velveren.app.members.MembersPhotoUploadActivity
import cn.velveren.app.members.model.MembersCardData
import cn.velveren.app.personalcenter.member.ValidityStatus
import cn.velveren.app.personalcenter.member.formatMemCode
import cn.velveren.app.personalcenter.member.isPersonalMember
import com.tencent.srmsdk.ext.click
import com.tencent.srmsdk.ext.toDateString
import com.tencent.srmsdk.ext.visible
import com.tencent.srmsdk.utils.CodeUtil

/**
 * 会员卡片View
 */
class MemberCardView : ConstraintLayout {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context, attrs, defStyle
    ) {
        // Inflating with attachToRoot true makes this view the parent, which is why findViewById
        // in bindDetails finds the card's children.
        LayoutInflater.from(context).inflate(R.layout.member_card_details_view, this, true)
    }

    fun bindDetails(details: MembersCardData) {
        // A blank avatar URL shows the default header, and tapping it opens
        // MembersPhotoUploadActivity with false. Otherwise the image loads from the URL with the
        // same drawable as placeholder.
        if (details.headUrl.isNullOrBlank()) {
            findViewById<AsyncImageView>(ViewIds.memberAvatar)
                .let {
                    it.setImageResourceID(R.drawable.mine_default_header, false)
                    it.click {
                        MembersPhotoUploadActivity.Companion.launch(context, false)
                    }
                }
        } else {
            // Clearing the listener removes the photo-upload click left by an earlier bind that
            // had no avatar URL.
            findViewById<AsyncImageView>(ViewIds.memberAvatar).setOnClickListener(null)
            findViewById<AsyncImageView>(ViewIds.memberAvatar)
                .setImageUriWithPlaceholder(
                    details.headUrl,
                    R.drawable.mine_default_header
                )
        }
        findViewById<TextView>(ViewIds.joinTimeText).text = details.joinTime.toDateString("yyyy.MM.dd")
        findViewById<TextView>(ViewIds.expireTimeText).text = details.expireTime.toDateString("yyyy.MM.dd")
        // Example: memName "A" and cardName "B" are shown as "A(B)".
        findViewById<TextView>(ViewIds.memberNameText).text = details.memName + "(" + details.cardName + ")"
        findViewById<TextView>(ViewIds.memberCodeText).text = details.formatMemCode()
        // 会员到期时间提示
        val cardStatus = details.cardStatus
        // Only the ABOUT_TO_EXPIRE and HAVE_EXPIRED codes show the hint; any other status hides it
        // with GONE.
        if (cardStatus == ValidityStatus.ABOUT_TO_EXPIRE.code) {
            showExpiringHint()
        } else if (cardStatus == ValidityStatus.HAVE_EXPIRED.code) {
            showExpiredHint()
        } else {
            findViewById<TextView>(ViewIds.cardStatusHint).visibility = View.GONE
        }
        // 根据会员卡类型使用背景
        if (details.isPersonalMember()) {
            findViewById<ConstraintLayout>(ViewIds.cardBottomLayout)
                .setBackgroundResource(R.drawable.member_ordinary_card_details_bottom_bg)
        } else {
            findViewById<ConstraintLayout>(ViewIds.cardBottomLayout)
                .setBackgroundResource(R.drawable.member_excellent_card_details_bottom_bg)
        }
    }

    // 即将到期提示
    private fun showExpiringHint() {
        // Shows the hint in color_de1c24 with the mine_will_expire string. The expired variant
        // below differs only in its string.
        findViewById<TextView>(ViewIds.cardStatusHint).also {
            it.visible()
            it.text = CodeUtil.getStringFromResource(R.string.mine_will_expire)
            it.setTextColor(ContextCompat.getColor(it.context, R.color.color_de1c24))
        }
    }

    // 已到期提示
    private fun showExpiredHint() {
        findViewById<TextView>(ViewIds.cardStatusHint).also {
            it.visible()
            it.text =
                CodeUtil.getStringFromResource(R.string.members_your_membership_card_has_expired)
            it.setTextColor(ContextCompat.getColor(it.context, R.color.color_de1c24))
        }
    }

}
