/*
 * Builds the invite-friends poster dialog. The constructor wires the close, share and save buttons
 * and loads the signed-in user's avatar. setInviteCard stores a card, and show copies its QR code
 * and sender name into the layout before the dialog appears. Sharing and saving both capture the
 * poster wrapper layout as a bitmap, so they use whatever is drawn there at tap time. Saving casts
 * the host activity to InviteFriendsActivity to reach its result launcher, so that cast throws if
 * any other activity hosts the dialog.
 */
package cn.velveren.app.members.dialog

import android.Manifest
import android.graphics.Bitmap
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity

import cn.velveren.app.R
import cn.velveren.app.ResourceIds.ViewIds
import cn.velveren.app.base.image.AsyncImageView
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.members.InviteFriendsActivity
import cn.velveren.app.members.model.InviteCardGenerateCode
import cn.velveren.app.utils.FlyAnimationUtil
import cn.velveren.app.utils.decodeBase64Bitmap

import com.tencent.srmsdk.ext.Otherwise
import com.tencent.srmsdk.ext.WithData
import com.tencent.srmsdk.ext.click
import com.tencent.srmsdk.permission.hasPermission
import com.tencent.srmsdk.utils.CodeUtil

class InvitePosterDialogs {
    open class InvitePosterDialog(activity: FragmentActivity) :
        BaseShareDialog<InvitePosterDialog>(R.layout.invite_friends_poster_dialog, activity) {

        /**
         * Held until show reads it. While it is null, show leaves the QR image and sender line as
         * the layout defines them.
         */
        private var inviteCard: InviteCardGenerateCode? = null

        /**
         * Runs after the BaseShareDialog constructor has finished, so the views in contentView can
         * be looked up and bound here.
         */
        init {
            initViews()
            initData()
        }

        override fun initViews() {
            contentView.findViewById<TextView>(ViewIds.inviteCloseText).click {
                dismiss()
            }
            contentView.findViewById<LinearLayout>(ViewIds.inviteShareWechatLayout).click {
                val v = contentView.findViewById<ConstraintLayout>(ViewIds.invitePostWrapperLayout)
                // RGB_565 has no alpha channel and uses 2 bytes per pixel. If the capture returns
                // null, the tap does nothing.
                val bitmap = FlyAnimationUtil.captureView(v, Bitmap.Config.RGB_565)
                if (bitmap != null) {
                    this@InvitePosterDialog.shareImage(
                        bitmap,
                        activity.getString(R.string.member_invite_friends_wx_title),
                        activity.getString(R.string.member_invite_friends_wx_description)
                    )
                }
            }

            contentView.findViewById<LinearLayout>(ViewIds.inviteSaveImageLayout).click {
                // Unlike saveImage, this always goes through the permission request. A denial is
                // ignored through the empty callback.
                requestStoragePermission({
                    saveViewAsImage(contentView.findViewById<ConstraintLayout>(ViewIds.invitePostWrapperLayout))
                }, {}, (activity as InviteFriendsActivity).mStartActivityResultContracts)
            }
        }

        /**
         * Saves straight away when WRITE_EXTERNAL_STORAGE is already granted. Otherwise it asks
         * first and saves only in the granted callback.
         */
        fun saveImage() {
            if (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                saveViewAsImage(contentView.findViewById<ConstraintLayout>(ViewIds.invitePostWrapperLayout))
                return
            }

            requestStoragePermission({
                val findViewById = contentView.findViewById<ConstraintLayout>(ViewIds.invitePostWrapperLayout)
                saveViewAsImage(findViewById)
            }, {
            }, (activity as InviteFriendsActivity).mStartActivityResultContracts)
        }

        override fun initData() {
            // The default header drawable shows until the stored head URL loads, or stays if it
            // never does.
            contentView.findViewById<AsyncImageView>(ViewIds.inviteAvatarImage)
                .setImageUriWithPlaceholder(LoginStorage.getHeadUrl2(), R.drawable.mine_default_header)
        }

        /**
         * Returns this so the call can be chained, as in setInviteCard(card).show().
         */
        fun setInviteCard(card: InviteCardGenerateCode): InvitePosterDialog {
            inviteCard = card
            return this
        }

        override fun show(): InvitePosterDialog {
            inviteCard?.let {
                val qrCode = it.qrCode ?: ""
                // A null or blank qrCode skips decoding. A string that does not decode to a bitmap
                // also leaves the QR image unchanged.
                if (qrCode.isBlank()) {
                    Otherwise
                } else {
                    val bitmap = qrCode.decodeBase64Bitmap()
                    if (bitmap != null) {
                        contentView.findViewById<ImageView>(ViewIds.inviteQrCodeImage).setImageBitmap(bitmap)
                    }
                    WithData(Unit)
                }

                // Missing name parts become empty strings. lastName is passed to the resource
                // string before firstName.
                contentView.findViewById<TextView>(ViewIds.inviteFromText).text =
                    CodeUtil.getStringFromResource(
                        R.string.member_invite_request_from, it.lastName ?: "", it.firstName ?: ""
                    )
            }
            // The view updates above run before the base show, so the poster is filled in before
            // it is visible.
            return super.show()
        }
    }
}
