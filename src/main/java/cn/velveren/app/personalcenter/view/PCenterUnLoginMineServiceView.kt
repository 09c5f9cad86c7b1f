/*
 * Inflates a fixed layout of service menu entries and, once attached to a window, binds each entry
 * to open a screen: help, feedback, settings or chat. Handlers are bound on attach, not in init,
 * and are skipped in the layout editor preview. The chat entry picks its identity when tapped: the
 * logged-in user's nickname, uid and avatar from LoginStorage, or a visitor identity otherwise.
 */
package cn.velveren.app.personalcenter.view

import android.content.Context
import android.provider.Settings
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.chat.ChatActivity
import cn.velveren.app.help.HelpCenterActivity
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.network.ServerEnv
import cn.velveren.app.setting.SettingActivity
import cn.velveren.app.setting.feedback.FeedbackActivity
import com.tencent.srmsdk.ext.click

class PCenterUnLoginMineServiceView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        // attachToRoot is true, so the inflated children belong to this view and the later
        // findViewById calls can reach them.
        LayoutInflater.from(context).inflate(R.layout.personal_center_unlogin_mine_service_view, this, true)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Returning early in preview keeps the editor from binding handlers that start activities.
        if (isInEditMode) return
        bindServiceClicks()
    }

    private fun bindServiceClicks() {
        findViewById<PCenterMineServiceMenuItemView>(ResourceIds.ViewIds.p_center_service_help_item).click {
            HelpCenterActivity.start(context)
        }

        findViewById<PCenterMineServiceMenuItemView>(ResourceIds.ViewIds.p_center_service_feedback_item).click {
            FeedbackActivity.start(context)
        }

        findViewById<PCenterMineServiceMenuItemView>(ResourceIds.ViewIds.p_center_service_setting_item).click {
            SettingActivity.start(context)
        }

        findViewById<PCenterMineServiceMenuItemView>(ResourceIds.ViewIds.p_center_service_chat_item).click {
            // Login state is read at tap time, so a login that happens after attach still takes
            // the logged-in path.
            if (LoginStorage.isLoggedIn()) {
                // The cast requires this view's context to be an AppCompatActivity; any other
                // context type throws ClassCastException on tap.
                ChatActivity.startActivity(
                    context as AppCompatActivity,
                    LoginStorage.getNickname2(),
                    LoginStorage.getUid2(),
                    LoginStorage.getHeadUrl2(),
                    ServerEnv.isProduction()
                )
            } else {
                // The visitor path passes the nickname "visiter" and an empty avatar URL, and uses
                // the settings string as the id, or "123" when that lookup returns null.
                ChatActivity.startActivity(
                    context as AppCompatActivity,
                    "visiter",
                    Settings.System.getString(context?.contentResolver, Settings.Secure.ANDROID_ID) ?: "123",
                    "",
                    ServerEnv.isProduction()
                )
            }
        }
    }
}
