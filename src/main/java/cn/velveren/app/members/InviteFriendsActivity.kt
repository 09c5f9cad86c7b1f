/*
 * Runs the invite-friends screen. A tap on the share-friend entry reports a tap event, fetches an
 * invite card from the view model, builds an H5 share URL from it, and opens a dialog with two
 * actions. One action shares that URL to a WeChat friend as a link with a bundled thumbnail. The
 * other shows the invite poster dialog, fetching a card first if none is stored. inviteCard and
 * shareUrl are written by the fetch callback and read by both actions. shareDialog is dismissed
 * whenever an activity launched through the result launcher returns, and any auth-error emission
 * sends the user to the login selector.
 */
package cn.velveren.app.members

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.widget.LinearLayout

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.DataBindingUtil

import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.databinding.InviteBinding
import cn.velveren.app.share.ShareContent
import cn.velveren.app.share.ShareContentType
import cn.velveren.app.share.ShareManager
import cn.velveren.app.login.LoginSelectorActivity
import cn.velveren.app.members.dialog.InvitePosterDialogs
import cn.velveren.app.members.dialog.InvitePresentMemberDialog
import cn.velveren.app.members.model.InviteCardGenerateCode
import cn.velveren.app.members.viewmodel.MembersViewModel
import cn.velveren.app.members.viewmodel.MembersViewModelFactory
import cn.velveren.app.members.repository.MembersPowerProvider
import cn.velveren.app.utils.DataReportHelper
import cn.velveren.app.widget.setSingleClickListener

import com.tencent.qshareanchor.share.ShareSceneType

/**
 * 邀请好友
 */
class InviteFriendsActivity : BaseActivity() {

    /**
     * Lazy, so the view model is first created when onCreate assigns it to the binding.
     */
    private val viewModel: MembersViewModel by lazy {
        MembersViewModelFactory(MembersPowerProvider()).create(
            MembersViewModel::class.java
        )
    }

    /**
     * The last card returned by generateInviteCode. It is null until the first fetch completes.
     */
    private var inviteCard: InviteCardGenerateCode? = null

    /**
     * Empty until buildShareUrl runs. The WeChat action reads it at tap time, so it uses the most
     * recently fetched card.
     */
    private var shareUrl: String = ""

    /**
     * Registered in onCreate because result launchers must be registered before the activity
     * starts. Any result, whatever its code, dismisses the poster dialog.
     */
    var mStartActivityResultContracts: ActivityResultLauncher<Intent>? = null

    /**
     * Holds the latest poster dialog so that the activity-result callback can dismiss it.
     */
    private var shareDialog: InvitePosterDialogs.InvitePosterDialog? = null

    companion object {

        fun start(context: Context) {
            val intent = Intent()
            intent.setClass(context, InviteFriendsActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DataBindingUtil.setContentView<InviteBinding>(this, R.layout.activity_member_invite)
        //databind扔需要将DataBinding设置生命周期，调试
        binding.setLifecycleOwner(this)
        binding.inviteViewModel = viewModel

        mStartActivityResultContracts =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
                shareDialog?.dismiss()
            }
        bindViews()
    }

    /**
     * 构建h5URL
     */
    private fun buildShareUrl(inviteCard: InviteCardGenerateCode) {
        // Each value is percent-encoded with Uri.encode so that spaces, ampersands or non-ASCII
        // names cannot break the query. For example, firstName "A B" becomes firstName=A%20B. The
        // parameters are appended after a literal "?".
        shareUrl = inviteCard.h5InviteUrl + "?lastName=${Uri.encode(inviteCard.lastName)}&firstName=${Uri.encode(inviteCard.firstName)}&inviteCode=${Uri.encode(inviteCard.inviteCode)}"
    }

    private fun bindViews() {
        val curActivity = this

        // Each auth-error emission launches the login selector again.
        viewModel.getAuthErrorState().observe(this, {
            //跳转到登陆页面
            LoginSelectorActivity.launch(curActivity)
        })

        findViewById<LinearLayout>(ResourceIds.ViewIds.invite_share_friend).setSingleClickListener {
            // Reports the tap before fetching, tagged with the screen's class name and an event
            // tracking id.
            DataReportHelper.reportElementTap(this, InviteFriendsActivity::class.java.simpleName, "share-friend", Pair("event_tracking_id","sam_app_element_Account_share-friend"))
            // Every tap fetches a fresh card and overwrites inviteCard and shareUrl before the
            // dialog appears.
            viewModel.generateInviteCode().observe(this, { inviteCard ->
                this.inviteCard = inviteCard

                buildShareUrl(inviteCard)

                // The first lambda handles the WeChat link share, and the second shows the poster.
                InvitePresentMemberDialog({
                    //分享链接给微信好友
                    val decodeResource =
                        BitmapFactory.decodeResource(resources, R.drawable.wx_link_share_invite_ic)
                    // decodeResource returns null when the image cannot be decoded. In that case
                    // the share is skipped with no feedback.
                    if (null != decodeResource) {
                        ShareManager.share(
                            ShareSceneType.SHARE_TO_WEIXIN_FRIEND,
                            ShareContentType.TYPE_CONTENT_LINK,
                            ShareContent(
                                title = getString(R.string.member_invite_friends_wx_title),
                                description = getString(R.string.member_invite_friends_wx_description),
                                thumbBitmap = decodeResource,
                                webPageUrl = shareUrl,
                            )
                        )
                    }
                }, {
                    //展示邀请海报，没有邀请码时重新获取
                    val currentCard = this.inviteCard
                    // Falls back to a fresh fetch when no card is stored, and keeps that card for
                    // later taps.
                    if (currentCard == null) {
                        viewModel.generateInviteCode().observe(this, {
                            this.inviteCard = it
                            shareDialog = InvitePosterDialogs.InvitePosterDialog(this).setInviteCard(it)
                            shareDialog?.show()
                        })
                    } else {
                        shareDialog = InvitePosterDialogs.InvitePosterDialog(this).setInviteCard(currentCard)
                        shareDialog?.show()
                    }
                }).show(supportFragmentManager, null)
            })
        }
    }
}
