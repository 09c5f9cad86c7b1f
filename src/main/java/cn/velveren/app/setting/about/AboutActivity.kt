/*
 * Shows the about screen with a version label, a button that opens this app's store listing, and a
 * hidden logo gesture that shares the error log through WeChat. The layout is set in onCreate and
 * the listeners and version text are wired in onPostCreate, so the views exist before they are
 * looked up. Every click goes through the single onClick, which branches on the clicked view's id.
 * Logo taps are recorded in a fixed-size array of timestamps, and five taps inside the time window
 * trigger the share.
 */
package cn.velveren.app.setting.about

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.share.ShareContent
import cn.velveren.app.share.ShareContentType
import cn.velveren.app.share.ShareManager
import com.tencent.qshareanchor.share.ShareSceneType
import com.tencent.srmsdk.storage.getExternalPrivateFile
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srsdk.tipstoast.TipsToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AboutActivity : BaseActivity(), View.OnClickListener {

    /**
     * Taps needed in one burst, and also the length of tapTimes.
     */
    private val requiredTaps = 5
    /**
     * Window in milliseconds that all required taps must fall inside.
     */
    private var tapWindowMillis = 5000L
    /**
     * Uptimes of the most recent taps, oldest at index 0; it starts as zeros, which fall outside
     * the window once the device has been up longer than it.
     */
    private val tapTimes = LongArray(requiredTaps)

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, AboutActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        val btnAbout: Button = findViewById(ResourceIds.ViewIds.aboutCommentButton)
        btnAbout.setOnClickListener(this)

        val ivLogo : ImageView = findViewById(ResourceIds.ViewIds.aboutLogo)
        ivLogo.setOnClickListener(this)
        // 获取版本号
        val version = getString(R.string.setting_version)
        val tvVersion: TextView = findViewById(ResourceIds.ViewIds.aboutVersion)
        // The version shown is a fixed suffix appended to the localized label, not read from
        // package info.
        tvVersion.text = "$version v5.0.23"


    }
    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.about_comment_btn -> {
                // 跳转到应用商店
                try {
                    // The market scheme asks the store app to open this package's listing.
                    val uri = Uri.parse("market://details?id=$packageName")

                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                    // If no activity handles the market URI, startActivity throws and the catch
                    // below only logs it, so the button does nothing visible.
                    startActivity(intent)
                } catch (anfe: Exception) {
                    com.tencent.srmsdk.logutil.LogUtil.e("", anfe)
                }
            }
            R.id.about_logo_iv -> {
                // Shifts the timestamps one slot left, dropping the oldest, so the newest tap
                // lands in the last slot.
                System.arraycopy(tapTimes, 1, tapTimes, 0, tapTimes.size - 1)
                tapTimes[tapTimes.size- 1] = SystemClock.uptimeMillis()
                // 5秒内连击5次时分享错误日志
                if (tapTimes[0] >= SystemClock.uptimeMillis() - tapWindowMillis) {
                   // Reached when the oldest of the last five taps is at most 5000 ms old: taps at
                   // uptimes 100000 through 103200 pass, since 100000 >= 98200. Clearing the array
                   // means the next share needs five fresh taps.
                   tapTimes.fill(0L)
                   shareErrorLog()
                }
            }
            else -> {}
        }
    }

    private fun  shareErrorLog() {
        val errorLogFile = getExternalPrivateFile("error.log")
        // 立即分享日志
        // log分享到微信
        val sharePathFile = errorLogFile
        // Without WeChat the user sees a tip and nothing is shared.
        if (!ShareManager.isWeChatInstalled()) {
            TipsToast.showTips(CodeUtil.getStringFromResource(R.string.login_wechat_isnt_installed))
            return
        }
        GlobalScope.launch {
            // The share runs on the IO dispatcher, off the main thread, in a global scope that is
            // not tied to this activity's lifecycle.
            withContext(Dispatchers.IO) {
                ShareManager.share(
                    ShareSceneType.SHARE_TO_WEIXIN_FRIEND ,
                    ShareContentType.TYPE_CONTENT_FILE,
                    ShareContent(
                        title = "示例log.log",
                        path = sharePathFile!!.absolutePath,
                    )
                )

            }
        }
    }
}
