/*
 * Shows the membership gift screen, styles it by the stored member type, and lets the user create
 * an invitation and share it. Tapping the give button asks the view model for an invitation, keeps
 * it, builds the share URL from it, and opens a dialog that offers either a WeChat link share or a
 * poster. The poster dialog is kept in a field so that the result callback registered in onCreate
 * can call saveAndShare on it. Auth errors from the view model open the login selector, and the
 * regulations link opens a web page whose title follows the stored language.
 */
package cn.velveren.app.members

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import cn.velveren.app.R
import cn.velveren.app.ResourceIds.ViewIds
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.databinding.MembersBinding
import cn.velveren.app.login.LoginSelectorActivity
import cn.velveren.app.members.dialog.InvitePresentMemberDialog
import cn.velveren.app.members.dialog.PresentFriendsPosterDialogs.PresentFriendsPosterDialog
import cn.velveren.app.members.model.CreateInvitationData
import cn.velveren.app.members.repository.MembersPowerProvider
import cn.velveren.app.members.viewmodel.MembersViewModel
import cn.velveren.app.members.viewmodel.MembersViewModelFactory
import cn.velveren.app.mine.repository.PersonalCenterStorage
import cn.velveren.app.personalcenter.member.isBusinessMember
import cn.velveren.app.personalcenter.member.isPersonalMember
import cn.velveren.app.share.ShareContent
import cn.velveren.app.share.ShareContentType
import cn.velveren.app.share.ShareManager
import cn.velveren.app.utils.DataReportHelper
import cn.velveren.app.utils.Language
import cn.velveren.app.webview.WebUrls
import cn.velveren.app.webview.WebViewActivity
import cn.velveren.app.widget.setSingleClickListener
import com.tencent.qshareanchor.share.ShareSceneType
import com.tencent.srmsdk.storage.MmkvStorage
import com.tencent.srmsdk.utils.CodeUtil

/**
 * 会员 - 赠送好友
 */
class PresentFriendsActivity : BaseActivity() {
    /**
     * Built by calling the factory's create directly on first access, which happens in onCreate
     * when it is bound to the layout.
     */
    private val viewModel by lazy {
        MembersViewModelFactory(MembersPowerProvider()).create(MembersViewModel::class.java)
    }

    /**
     * Empty until an invitation arrives; the WeChat callback reads it when the share runs.
     */
    private var shareUrl = ""

    /**
     * The latest invitation; the poster callback reuses it and fetches a new one only while it is
     * null.
     */
    private var invitationData: CreateInvitationData? = null
    /**
     * Null until a poster is shown, so until then the result callback does nothing.
     */
    private var invitationDialog: PresentFriendsPosterDialog? = null

    /**
     * Set in onCreate, before the activity starts, as the result API requires.
     */
    var mStartActivityResultContracts: ActivityResultLauncher<Intent>? = null

    companion object {
        /**
         * Opens this screen with no extras.
         */
        fun start(context: Context) {
            val intent = Intent()
            intent.setClass(context, PresentFriendsActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The lifecycle owner lets LiveData bound in the layout update the views.
        val binding: MembersBinding = DataBindingUtil.setContentView(this, R.layout.activity_member_present)
        binding.lifecycleOwner = this
        binding.setMembersViewModel(viewModel)
        // The result code and data are ignored; any returning result only asks the current poster
        // dialog to save and share.
        mStartActivityResultContracts =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                invitationDialog?.saveAndShare()
            }
        // Runs after setContentView, because setupViews looks up views in this layout.
        setupViews()
    }

    /**
     * 更新分享URL
     */
    private fun updateShareUrl(data: CreateInvitationData) {
        // Field values are URL-encoded into the query. For example, "u", "Li", "Ming", 1
        // and "e" give "u?lastName=Li&firstName=Ming&memType=1&encryptionInfo=e".
        shareUrl = "${data.h5FriendCardUrl}?lastName=${Uri.encode(data.lastName)}&firstName=${Uri.encode(data.firstName)}" +
                "&memType=${data.memType}&encryptionInfo=${Uri.encode(data.encryptionInfo)}"
    }

    private fun setupViews() {
        // Each emission of the auth error state launches the login selector.
        viewModel.getAuthErrorState().observe(this) {
            LoginSelectorActivity.launch(this)
        }
        // Read once; both the styling below and the WeChat thumbnail later use this same snapshot.
        val membersCardData = PersonalCenterStorage.getMembersCardData()

        /** 根据会员类型设置展示样式 */
        if (membersCardData.isPersonalMember()) {
            findViewById<View>(ViewIds.member_present_container)
                .setBackgroundColor(Color.WHITE)
            findViewById<ImageView>(ViewIds.member_present_poster_iv).setImageResource(R.drawable.present_friends_ordinary_poster_bg)
            findViewById<TextView>(ViewIds.member_present_primary_tv).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.color_355273
                )
            )
            findViewById<TextView>(ViewIds.member_present_secondary_tv).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.color_355273
                )
            )
        } else {
            findViewById<View>(ViewIds.member_present_container)
                .setBackgroundResource(R.drawable.present_friends_gradient_bg)
            findViewById<ImageView>(ViewIds.member_present_poster_iv).setImageResource(R.drawable.present_friends_excellent_poster_bg)
            findViewById<TextView>(ViewIds.member_present_primary_tv).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.color_4c2512
                )
            )
            findViewById<TextView>(ViewIds.member_present_secondary_tv).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.color_4c2512
                )
            )
        }

        // Each tap reports the event and then requests a new invitation; the dialog opens from the
        // observer, so it appears each time that result emits.
        findViewById<LinearLayout>(ViewIds.member_present_give_ll).setSingleClickListener { v ->
            DataReportHelper.reportElementTap(
                this,
                PresentFriendsActivity::class.java.simpleName,
                "give_familycard_now",
                "event_tracking_id" to "sam_app_element_Account_immediately_give"
            )
            viewModel.createInvitation().observe(this) {
                invitationData = it
                // Updated before the dialog opens, so the WeChat callback sees the URL for this
                // invitation.
                updateShareUrl(it)
                InvitePresentMemberDialog(weChatCallback = {
                    val resId = if (membersCardData.isBusinessMember()) {
                        R.drawable.wx_link_share_present_excellent_ic
                    } else {
                        R.drawable.wx_link_share_present_ordinary_ic
                    }
                    val thumbBmp = BitmapFactory.decodeResource(resources, resId)
                    if (thumbBmp != null) {
                        ShareManager.share(
                            ShareSceneType.SHARE_TO_WEIXIN_FRIEND,
                            ShareContentType.TYPE_CONTENT_LINK,
                            ShareContent(
                                title = getString(R.string.member_present_friends_wx_title),
                                description = getString(R.string.member_present_friends_wx_description),
                                webPageUrl = shareUrl,
                                thumbBitmap = thumbBmp
                            )
                        )
                    }
                }, pictureCallback = {
                    if (invitationData != null) {
                        // invitationData is normally set already, because this dialog only opens
                        // from the observer that stores it.
                        invitationDialog = PresentFriendsPosterDialog(this@PresentFriendsActivity)
                            .setInvitationData(invitationData!!)
                            .apply { show() }
                    } else {
                        // The lambda parameter shadows the field, so the field is set through the
                        // qualified this.
                        viewModel.createInvitation().observe(this) { invitationData ->
                            this@PresentFriendsActivity.invitationData = invitationData
                            invitationDialog = PresentFriendsPosterDialog(this@PresentFriendsActivity)
                                .setInvitationData(invitationData)
                                .apply { show() }
                        }
                    }
                }).show(supportFragmentManager, null)
            }
        }
        // Single-click guarded, like the give button.
        findViewById<TextView>(ViewIds.member_present_regulations_tv).setSingleClickListener {
            openRegulations()
        }
    }

    private fun openRegulations() {
        // Only an exact match with the English code gives the English title; a missing key reads
        // as the default and falls through to the resource string.
        val title = if (MmkvStorage.getMmkv().getString("setting_language_type", "")
                .equals(Language.ENGLISH.code)
        ) {
            "Membership Regulations"
        } else {
            CodeUtil.getStringFromResource(R.string.members_articles_of_association_of_the_membership)
        }
        // The URL comes from WebUrls and does not depend on the language chosen above.
        WebViewActivity.startWebView(
            this,
            WebUrls.getRegulationsUrl(),
            title
        )
    }
}
