/*
 * Inflates a personal-center menu of service entries into this ConstraintLayout and, once the view
 * is attached to a window, makes each entry open its screen: coupons, my comments, help center,
 * feedback, settings or online chat. Inflation happens at construction, while click wiring waits
 * for attachment and is skipped in the layout editor preview. The chat entry alone reads login
 * state, so its launch arguments differ for logged-in users and guests.
 */
package cn.velveren.app.personalcenter.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.chat.ChatActivity
import cn.velveren.app.comment.CommentMineActivity
import cn.velveren.app.discount.MyDiscountCouponActivity
import cn.velveren.app.help.HelpCenterActivity
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.network.ServerEnv
import cn.velveren.app.setting.SettingActivity
import cn.velveren.app.setting.feedback.FeedbackActivity
import com.tencent.srmsdk.ext.click

class PCenterUnbindMineServiceView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        // attachToRoot is true, so the inflated items become children of this layout, which is
        // what lets bindMenuClicks find them with findViewById.
        LayoutInflater.from(context).inflate(R.layout.personal_center_unbind_mine_service_view, this, true)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The layout editor preview cannot start activities or read login storage, so wiring stops
        // here there.
        if (isInEditMode) {
            return
        }

        // Runs on every attach, so the click handlers are set again each time the view re-enters a
        // window.
        bindMenuClicks()
    }

    private fun bindMenuClicks() {
        run {
            //我的优惠券
            findViewById<PCenterMineServiceMenuItemView>(ResourceIds.ViewIds.pcenter_service_coupon).click {
                MyDiscountCouponActivity.start(context)
            }
            //我的评论
            findViewById<PCenterMineServiceMenuItemView>(ResourceIds.ViewIds.pcenter_service_comment).click {
                val intent = Intent(context, CommentMineActivity::class.java)
                //非 Activity 时追加 NEW_TASK 标记
                if (context !is Activity) {
                    // Android needs this flag when startActivity is called from a context that is
                    // not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
            }
            //帮助中心
            findViewById<PCenterMineServiceMenuItemView>(ResourceIds.ViewIds.pcenter_service_help).click {
                HelpCenterActivity.start(context)
            }
            //意见反馈
            findViewById<PCenterMineServiceMenuItemView>(ResourceIds.ViewIds.pcenter_service_feedback).click {
                FeedbackActivity.start(context)
            }
            //系统设置
            findViewById<PCenterMineServiceMenuItemView>(ResourceIds.ViewIds.pcenter_service_setting).click {
                SettingActivity.start(context)
            }
            //在线客服
            findViewById<PCenterMineServiceMenuItemView>(ResourceIds.ViewIds.pcenter_service_chat).click {
                // Logged-in users open chat with their nickname, uid and avatar URL; guests get
                // the name "visiter", the device ANDROID_ID as id (or "123" when that lookup
                // returns null) and an empty avatar. Both branches pass whether the server
                // environment is production.
                if (LoginStorage.LoginManager.isLoggedIn()) {
                    // The cast requires this view to sit in a layout whose context is an
                    // AppCompatActivity.
                    ChatActivity.startActivity(
                        context as AppCompatActivity, LoginStorage.LoginManager.getNickname(), LoginStorage.LoginManager.getUid(), LoginStorage.LoginManager.getHeadUrl(), ServerEnv.AppConfig.isProduction
                    )
                } else {
                    ChatActivity.startActivity(
                        context as AppCompatActivity,
                        "visiter",
                        Settings.System.getString(context?.contentResolver, Settings.System.ANDROID_ID) ?: "123",
                        "",
                        ServerEnv.AppConfig.isProduction
                    )
                }
            }
        }
    }

}
