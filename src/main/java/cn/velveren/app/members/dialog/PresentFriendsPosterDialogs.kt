/*
 * Shows a share poster for inviting friends, with the user's avatar and membership-dependent
 * background art. Once invitation data is supplied, it also shows a QR code and a sender line. The
 * poster area is one ConstraintLayout: it is either captured to a bitmap and handed to shareImage,
 * or passed to saveViewAsImage. Static content is bound in init and invitation content in show, so
 * setInvitationData has to be called before show for that content to appear.
 */
package cn.velveren.app.members.dialog

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import cn.velveren.app.base.dialog.DialogWindow
import cn.velveren.app.R
import cn.velveren.app.ResourceIds.ViewIds
import cn.velveren.app.base.image.AsyncImageView
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.members.PresentFriendsActivity
import cn.velveren.app.members.model.CreateInvitationData
import cn.velveren.app.mine.repository.PersonalCenterStorage
import cn.velveren.app.personalcenter.member.isPersonalMember
import cn.velveren.app.utils.FlyAnimationUtil
import cn.velveren.app.utils.decodeBase64Bitmap
import com.tencent.srmsdk.ext.click
import com.tencent.srmsdk.permission.hasPermission
import com.tencent.srmsdk.utils.CodeUtil

class PresentFriendsPosterDialogs {
    open class PresentFriendsPosterDialog(activity: FragmentActivity) :
        BaseShareDialog<PresentFriendsPosterDialog>(R.layout.present_card_friends_poster_dialog, activity) {

        /**
         * Set only through setInvitationData and read only in show. While it is null, the QR code
         * and sender views keep their layout defaults.
         */
        private var invitationData: CreateInvitationData? = null
        init {
            initViews()
            initData()
        }

        override fun initViews() {
            contentView.findViewById<TextView>(ViewIds.present_close_tv).click{
                dismiss()
            }
            contentView.findViewById<LinearLayout>(ViewIds.present_share_wechat_layout).click {
                // Only the poster wrapper is captured, not the close or share controls. If
                // captureView returns null, nothing is shared.
                contentView.findViewById<ConstraintLayout>(ViewIds.present_post_wrapper_layout).let {
                    FlyAnimationUtil.captureView(it)?.let { bitmap ->
                        shareImage(bitmap,
                            activity.getString(R.string.member_present_friends_wx_title),
                            activity.getString(R.string.member_present_friends_wx_description)
                        )
                    }
                }
            }
            contentView.findViewById<LinearLayout>(ViewIds.present_save_layout).click {
                // The second lambda runs when permission is not granted and does nothing. The host
                // activity must be a PresentFriendsActivity, because its result launcher is
                // reached through a cast that throws otherwise.
                requestStoragePermission({
                    saveViewAsImage(contentView.findViewById<ConstraintLayout>(ViewIds.present_post_wrapper_layout))
                }, {}, (activity as PresentFriendsActivity).mStartActivityResultContracts)
            }
        }

        /**
         * If write-storage permission is already held, the poster is saved straight away.
         * Otherwise permission is requested first, with the same save as the granted action. This
         * path never shares.
         */
        fun saveAndShare() {
            //存储
            if (hasPermission("android.permission.WRITE_EXTERNAL_STORAGE")) {
                saveViewAsImage(contentView.findViewById<ConstraintLayout>(ViewIds.present_post_wrapper_layout))
            } else {
                requestStoragePermission({
                    saveViewAsImage(contentView.findViewById<ConstraintLayout>(ViewIds.present_post_wrapper_layout))
                }, {}, (activity as PresentFriendsActivity).mStartActivityResultContracts)
            }
        }

        override fun initData() {
           val headerUrl = LoginStorage.getHeadUrl2()
            contentView.findViewById<AsyncImageView>(ViewIds.present_avatar_iv).setImageUriWithPlaceholder(headerUrl,
                R.drawable.mine_default_header
            )
            // Personal members get the ordinary background and icon; everyone else gets the
            // excellent variants.
            if (PersonalCenterStorage.getMembersCardData().isPersonalMember()) {
                contentView.findViewById<ImageView>(ViewIds.present_post_bg_iv).setImageResource(R.drawable.present_friends_ordinary_dialog_bg)
                contentView.findViewById<ImageView>(ViewIds.present_member_icon_iv).setImageResource(R.drawable.p_member_ordinary_icon)
            } else {
                contentView.findViewById<ImageView>(ViewIds.present_post_bg_iv).setImageResource(R.drawable.present_friends_excellent_dialog_bg)
                contentView.findViewById<ImageView>(ViewIds.present_member_icon_iv).setImageResource(R.drawable.personal_center_excellent_ic)
            }
        }
        fun setInvitationData(invitationData: CreateInvitationData):PresentFriendsPosterDialog {
            this.invitationData = invitationData
            return this
        }

        override fun show(): PresentFriendsPosterDialog {
            invitationData?.let {
                // A null or blank QR string is skipped. A string that decodes to null leaves the
                // image view unchanged.
                val qrCode = it.qrCode ?: ""
                if (!qrCode.isBlank()) {
                    qrCode.decodeBase64Bitmap()?.let { bitmap ->
                        contentView.findViewById<ImageView>(ViewIds.present_qr_code_iv).setImageBitmap(bitmap)
                    }
                }
                // The last name is passed before the first name as format arguments, and a missing
                // part becomes an empty string.
                contentView.findViewById<TextView>(ViewIds.present_from_tv).text =
                    CodeUtil.getStringFromResource(
                        R.string.member_present_request_from,
                        it.lastName ?: "",
                        it.firstName ?: ""
                    )
            }
            // Binding happens before delegating to the base show, so the poster is already filled
            // when it appears.
            return super.show()
        }
    }

}
