/*
 * A ConstraintLayout that inflates the personal-center service menu layout and connects each menu
 * entry to a screen: a web page, an activity or the chat screen. Click handlers are bound only
 * after the view is attached to a window and only outside edit mode. The order entry asks a
 * MineViewModel, scoped to the hosting activity, for a query string through a callback before it
 * opens the web page. Login state from LoginStorage decides which identity the chat screen
 * receives, and cached member-card data decides between photo upload and card details.
 */
package cn.velveren.app.personalcenter.view

import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import cn.velveren.app.R
import cn.velveren.app.chat.ChatActivity
import cn.velveren.app.collection.CollectionActivity
import cn.velveren.app.comment.CommentMineActivity
import cn.velveren.app.help.HelpCenterActivity
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.members.InviteFriendsActivity
import cn.velveren.app.members.MemberCardDetailsActivity
import cn.velveren.app.members.MembersPhotoUploadActivity
import cn.velveren.app.mine.repository.MineRepository
import cn.velveren.app.mine.repository.PersonalCenterStorage
import cn.velveren.app.mine.viewmodel.MineViewModel
import cn.velveren.app.mine.viewmodel.MineViewModelFactory
import cn.velveren.app.network.ServerEnv
import cn.velveren.app.setting.SettingActivity
import cn.velveren.app.setting.feedback.FeedbackActivity
import cn.velveren.app.utils.DataReportHelper
import cn.velveren.app.webview.WebUrls
import cn.velveren.app.webview.WebViewActivity
import com.tencent.srmsdk.ext.click
import com.tencent.srmsdk.logutil.LogUtil
import kotlinx.android.synthetic.main.personal_center_mine_service_menus_view.view.*

class PCenterMineServiceMenusView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    // Lazy, so the ViewModel is first looked up when the order entry is clicked. The cast needs
    // the view's context to be an AppCompatActivity, or it throws. Because the owner is the
    // activity, every caller in that activity gets the same MineViewModel instance.
    private val mViewModel: MineViewModel by lazy {
        ViewModelProvider(
            context as AppCompatActivity,
            MineViewModelFactory(MineRepository())
        )[MineViewModel::class.java]
    }

    init {
        // Attaching to this view puts the layout's children inside it, which the synthetic view
        // references used in bindMenuClicks need.
        LayoutInflater.from(context).inflate(R.layout.personal_center_mine_service_menus_view, this, true)
        background = ContextCompat.getDrawable(context, R.drawable.order_dialog_bg)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // In layout preview the menus render, but no click handlers are set up.
        if (isInEditMode) return

        // This runs on every attach, so the handlers are set again each time the view is
        // reattached.
        bindMenuClicks()
    }

    private fun bindMenuClicks() {
        pCenterMineMineOrderView.click {
            // The page opens only when the ViewModel invokes this callback with the query part.
            mViewModel.getMineOrderTabUrl {
                val baseUrl = WebUrls.mineOrderBaseUrl()
                LogUtil.d(baseUrl + "?" + it)
                // The opened page gets the query appended without a separator
                WebViewActivity.startWebView(context, baseUrl + "" + it)
            }
        }
        pCenterMineCollectionMenu.click {
            CollectionActivity.start(context)
        }
        pCenterMineInviteMenu.click {
            // The tap is reported before the invite screen opens, while the invoices entry reports
            // after opening its page.
            DataReportHelper.reportElementTap(
                context,
                "MineCenterFragment",
                "click_invite_friend",
                "event_tracking_id" to "sam_app_element_Account_invite_friend"
            )
            InviteFriendsActivity.start(context)
        }
        pCenterMineInvoicesMenu.click {
            WebViewActivity.startWebView(context, WebUrls.getInvoiceOrderListUrl())
            DataReportHelper.reportElementTap(context, "MineCenterFragment", "click_Invoices")
        }
        pCenterMineMembersCardMenu.click {
            // The result is null when no member-card data is cached or when it has no head URL.
            val headUrl = PersonalCenterStorage.getMembersCardData()?.headUrl
            // Without a member photo the user is asked to upload one first
            when {
                // Null, empty and whitespace-only values are all treated as missing; for example,
                // a headUrl of "  " leads to the upload screen.
                headUrl.isNullOrBlank() -> {
                    MembersPhotoUploadActivity.launch(context, false)
                }

                else -> MemberCardDetailsActivity.start(context)
            }
        }
        pCenterMineCommentsMenu.click {
            val intent = Intent(context, CommentMineActivity::class.java)
            // With NEW_TASK the start also works when the context is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
        pCenterMineHelpCenterMenu.click {
            HelpCenterActivity.start(context)
        }
        pCenterMineFeedbackMenu.click {
            FeedbackActivity.start(context)
        }
        pCenterMineServiceMenu.click {
            // Logged-in users chat under their stored nickname, uid and head URL. Both branches
            // pass whether the server environment is production.
            if (LoginStorage.isLoggedIn) {
                ChatActivity.startActivity(
                    context as AppCompatActivity,
                    LoginStorage.nickname2,
                    LoginStorage.uid2,
                    LoginStorage.headUrl2,
                    ServerEnv.isProduction
                )
            } else {
                // Guests chat as a visitor identified by the device id
                val activity = context as AppCompatActivity
                val idAndroid =
                    Settings.System.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
                // The device id comes from the settings provider, and "123" is used when that
                // lookup returns null.
                ChatActivity.startActivity(
                    activity,
                    "visiter",
                    idAndroid ?: "123",
                    "",
                    ServerEnv.isProduction
                )
            }
        }
        pCenterMineSettingMenu.click {
            SettingActivity.start(context)
        }
    }
}
