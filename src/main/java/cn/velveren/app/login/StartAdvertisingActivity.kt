/*
 * Runs a splash advertisement screen before passing the user on to the main screen or to a deep
 * link. onCreate shows the stored ad image, taken from the cache or loaded by URL, and reports the
 * exposure. It then starts a per-second countdown that ends in closeAndNavigate, and the skip
 * button and a tap on the image call that same method. closeAndNavigate picks the destination from
 * the launching intent's data, finishes the activity and is guarded by isFinishing, so whichever
 * trigger fires first wins. The back key is swallowed, and onDestroy cancels the countdown job.
 */
package cn.velveren.app.login

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.base.image.AsyncImageView
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.manager.InitPageManager
import cn.velveren.app.manager.UrlSchemeDispatchManager
import cn.velveren.app.system.VelverenApplication
import cn.velveren.app.ui.MainActivity
import cn.velveren.app.utils.DataReportHelper
import cn.velveren.app.utils.getCachedBitmap
import cn.velveren.app.widget.setSingleClickListener
import com.tencent.srmsdk.utils.CodeUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class StartAdvertisingActivity: BaseActivity() {
    /**
     * Countdown coroutine, assigned on every pass through onCreate so that onDestroy can read it.
     */
    private lateinit var launchJob: Job

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_start_advertising)
        setupFullscreen()

        val imgUrl = LoginStorage.getAdvertisingImageUrl()
        if (!imgUrl.isNullOrEmpty()) {
            // 前往展示广告
            val bitmap = getCachedBitmap(imgUrl)
            if (bitmap == null) {
                findViewById<AsyncImageView>(ResourceIds.ViewIds.advertisingImage).setUrl(imgUrl)
            } else {
                findViewById<AsyncImageView>(ResourceIds.ViewIds.advertisingImage).setImageBitmap(bitmap)
            }

            val adgroupData = InitPageManager.adgroupData
            DataReportHelper.reportEvent(this@StartAdvertisingActivity, "element", "StartAdvertisingActivity", "element_id" to "expose_ads", "ads_info" to mapOf("ads_id" to (adgroupData?.id ?: ""), "ads_name" to (adgroupData?.name ?: ""), "ads_category" to (adgroupData?.adgroupSign ?: "")))
        } else {
            // With no ad URL the screen leaves at once. The countdown below still starts, but its
            // later closeAndNavigate call returns early because the activity is already finishing.
            closeAndNavigate()
        }

        // 开启广告倒计时
        val autoJumpTime = LoginStorage.getAdvertisingAutoJumpTime().toInt()
        // The loop waits on IO, but each label update and the final navigation switch to the main
        // thread because they touch views and start activities.
        launchJob = launch(Dispatchers.IO) {
            // Counts down in whole seconds: for 3 the label reads 3, 2, 1 one second apart, and
            // navigation follows after the third delay. A value of 0 or less skips the loop and
            // navigates right away.
            for (i in 0 until autoJumpTime) {
                withContext(Dispatchers.Main.immediate) {
                    findViewById<TextView>(ResourceIds.ViewIds.advertisingCountdown).text =
                        String.format(
                            CodeUtil.getStringFromResource(R.string.login_shut_advertising),
                            autoJumpTime - i
                        )
                }
                delay(1000)
            }
            withContext(Dispatchers.Main.immediate) {
                closeAndNavigate()
            }
        }

        // 关闭广告页
        findViewById<ConstraintLayout>(ResourceIds.ViewIds.advertisingSkip).setSingleClickListener {
            closeAndNavigate()
            DataReportHelper.reportElementTap(this@StartAdvertisingActivity, "StartAdvertisingActivity", "close_ads")
        }

        // 前往广告点击跳转页面
        findViewById<AsyncImageView>(ResourceIds.ViewIds.advertisingImage).setSingleClickListener {
            // closeAndNavigate runs first, so the normal destination is started and the screen
            // finishes. The ad link is then dispatched as well, because isFinishing only guards
            // closeAndNavigate.
            closeAndNavigate()
            UrlSchemeDispatchManager.dispatchUrlWithCallback(this@StartAdvertisingActivity, LoginStorage.getAdvertisingLink())
            DataReportHelper.reportElementTap(this@StartAdvertisingActivity, "StartAdvertisingActivity", "open_ads")
        }
    }

    private fun closeAndNavigate() {
        // The timer, the skip button and the image tap can all reach here. After the first call,
        // finish() has set isFinishing, so later calls do nothing and no second screen opens.
        if (isFinishing) return
        // Before application init, the launching intent, including any URI data, is passed
        // unchanged to MainActivity rather than dispatched here.
        if (!VelverenApplication.isInitialized()) {
            MainActivity.start(this, intent)
        } else {
            val uriStr = intent.dataString
            // A URI set by startWithData is dispatched directly, while a plain start goes to
            // MainActivity.
            if (uriStr.isNullOrEmpty()) {
                MainActivity.start(this, intent)
            } else {
                UrlSchemeDispatchManager.dispatchUrlWithCallback(this, uriStr)
            }
        }
        finish()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true consumes back, so the ad can only be left by the countdown, the skip
        // button or a tap on the image.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            true
        } else super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops a running countdown so it does not update views or navigate after the activity is
        // gone.
        if (!launchJob.isCompleted && !launchJob.isCancelled)
            launchJob.cancel()
    }

    private fun setupFullscreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // From Lollipop the layout extends under the status bar, which is made transparent
            // (color 0). On KitKat only the translucent status flag is set, and older versions are
            // left unchanged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val window: Window = window
                val decorView = window.decorView
                decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = 0
            } else {
                val window = window
                val attributes = window.attributes
                attributes.flags =
                    attributes.flags or WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                window.attributes = attributes
            }
        }
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(
                Intent(
                    context, StartAdvertisingActivity::class.java
                )
            )
        }

        /**
         * The URI becomes the intent data that closeAndNavigate later reads through dataString.
         */
        fun startWithData(context: Context, uri: Uri) {
            val intent = Intent(context, StartAdvertisingActivity::class.java)
            intent.data = uri
            context.startActivity(intent)
        }
    }
}
