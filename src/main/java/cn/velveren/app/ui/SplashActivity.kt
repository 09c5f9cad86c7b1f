/*
 * Routes app launches: a relaunch that only brings the running task forward hands its data to the
 * URL dispatcher and closes, while a fresh launch goes through privacy consent, a phone-state
 * permission request and shortcut creation before opening the start advertisement or the main
 * page. Every route finishes the splash screen, and any data uri on the launching intent is
 * carried along.
 */
package cn.velveren.app.ui

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import cn.velveren.app.R
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.base.device.createShortcut
import cn.velveren.app.login.StartAdvertisingActivity
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.manager.UrlSchemeDispatchManager
import cn.velveren.app.system.VelverenApplication
import cn.velveren.app.widget.dialog.PrivacyDialog
import com.tencent.srmsdk.permission.handleRequestPermission
import com.tencent.srmsdk.utils.CodeUtil

/**
 * 启动页
 */
class SplashActivity : BaseActivity() {
    companion object {
        fun start(context: Context, data: String? = null) {
            val intent = Intent(context, SplashActivity::class.java)
            // A null or empty string leaves the intent without data, so later steps see
            // intent.data as null.
            if (!data.isNullOrEmpty()) intent.data = Uri.parse(data)
            // A push receiver or the application starts it from a context that is not an Activity.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(-1, -1)
        // The flag is tested with a bitwise and; when set, consent and permission steps are
        // skipped and only a non-empty data string is dispatched.
        if (intent != null && intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0) {
            val urlScheme = intent.dataString
            if (!TextUtils.isEmpty(urlScheme)) {
                UrlSchemeDispatchManager.dispatchUrlWithCallback(
                    this,
                    urlScheme
                )
            }
            finish()
            return
        }

        checkLoginState()
    }

    private fun checkLoginState() {
        // Only the stored privacy-read flag is checked; declining the dialog finishes the screen
        // without asking any permission.
        if (LoginStorage.isPrivacyPolicyRead()) {
            requestPhoneStatePermission()
        } else {
            showPrivacyDialog()
        }
    }

    private fun showPrivacyDialog() {
        val dialog = PrivacyDialog()
        dialog.resultCallback = { isAgree: Boolean ->
            if (isAgree) {
                requestPhoneStatePermission()
            } else {
                finish()
            }
        }
        dialog.show(supportFragmentManager, PrivacyDialog::class.java.simpleName)
    }

    private fun requestPhoneStatePermission() {
        val permissions: List<String> =
            listOf(Manifest.permission.READ_PHONE_STATE)
        val hints = listOf(
            CodeUtil.getStringFromResource(R.string.permission_read_phone_state)
        )
        // The grant outcome is ignored: the callback goes on to the shortcut and the next page
        // whether or not the permission was given.
        handleRequestPermission(this, permissions, hints, { _, permanentlyDeniedPermission ->
            val className = javaClass
            val shortcutName = getString(R.string.app_name)
            createShortcut(className, R.mipmap.ic_launcher, shortcutName)
            // The advertisement is chosen only when an image URL is stored and the current epoch
            // time is at or before advertisingEndTime; an end time one second in the past sends
            // the user to the main page.
            if (!TextUtils.isEmpty(LoginStorage.getAdvertisingImageUrl()) && System.currentTimeMillis() <= LoginStorage.advertisingEndTime) {
                openAdvertising()
            } else {
                openMainPage()
            }
        })
    }

    private fun openAdvertising() {
        if (intent.data == null) {
            StartAdvertisingActivity.start(this)
        } else {
            StartAdvertisingActivity.startWithData(this, intent.data!!)
        }
        overridePendingTransition(0, 0)
        finish()
    }

    private fun openMainPage() {
        // If the main page already runs, a data uri is dispatched into it instead of starting
        // MainActivity again; without data, or on first launch, MainActivity receives the whole
        // intent.
        if (!VelverenApplication.isMainPageLaunched()) {
            MainActivity.startWithIntent(this, intent)
        } else {
            val uri = intent.data?.toString()
            if (uri.isNullOrEmpty()) {
                MainActivity.startWithIntent(this, intent)
            } else {
                UrlSchemeDispatchManager.dispatchUrlWithCallback(this, uri)
            }
        }
        overridePendingTransition(0, 0)
        finish()
    }
}
