/*
 * Builds the settings screen: about, cache, language, personal data, shipping address, version
 * check, push status and logout. onCreate wires the clicks and starts a silent version check;
 * onPostCreate fills in the cache size and language; onResume refreshes the push status. The
 * shared LoginViewModel supplies the logout and upgrade results through observed LiveData. A
 * language change first uploads the choice, then applies it locally and restarts the app from
 * SplashActivity.
 */
package cn.velveren.app.setting

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.NotificationManagerCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import cn.velveren.app.base.dialog.DialogBuilder
import cn.velveren.app.base.dialog.DialogListener
import cn.velveren.app.R
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.base.system.BaseApplication
import cn.velveren.app.databinding.LoginBinding
import cn.velveren.app.event.LoginSuccessEvent
import cn.velveren.app.event.SelectAddressEvent
import cn.velveren.app.login.LoginSelectorActivity
import cn.velveren.app.login.session.LoginDataSource
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.login.viewmodel.LoginViewModel
import cn.velveren.app.login.viewmodel.LoginViewModelFactory
import cn.velveren.app.minedata.ManageShippingAddressActivity
import cn.velveren.app.minedata.MineDataActivity
import cn.velveren.app.network.ApiServiceProvider
import cn.velveren.app.setting.about.AboutActivity
import cn.velveren.app.setting.LanguageSetting.LanguageDialog
import cn.velveren.app.ui.SplashActivity
import cn.velveren.app.upgrade.UpgradeManager
import cn.velveren.app.upgrade.VersionData
import cn.velveren.app.utils.JsonRequestBody
import cn.velveren.app.utils.Language
import cn.velveren.app.utils.LanguageUtil
import com.moor.imkf.eventbus.EventBus
import com.tencent.srmsdk.ext.gone
import com.tencent.srmsdk.ext.visible
import com.tencent.srmsdk.storage.CacheUtil
import com.tencent.srmsdk.storage.MmkvStorage
import com.tencent.srmsdk.storage.StorageUtil
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srsdk.tipstoast.TipsToast
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Locale

class SettingActivity : BaseActivity(), View.OnClickListener {
    /**
     * Set by initViewModel in onCreate before anything reads it; the binding, logout and version
     * requests all depend on it being ready.
     */
    private lateinit var mViewModel: LoginViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val dataBinding = DataBindingUtil.setContentView<LoginBinding>(this, R.layout.activity_app_setting)
        // Must run before the binding line below, since reading the lateinit field earlier would
        // throw.
        initViewModel()
        dataBinding.viewModel = mViewModel
        dataBinding.lifecycleOwner = this

        val v = findViewById<TextView>(R.id.setting_about_tv)
        v.setOnClickListener(this)
        findViewById<TextView>(R.id.setting_cache_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.setting_language_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.setting_language_content_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.setting_mine_data).setOnClickListener(this)
        findViewById<TextView>(R.id.setting_shipping_address).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.setting_check_version).setOnClickListener(this)
        findViewById<TextView>(R.id.setting_logout_tv).setOnClickListener { showLogoutDialog() }

        // The logout entry appears only for a logged-in user and is hidden again after a
        // successful logout.
        findViewById<TextView>(R.id.setting_logout_tv).visibility =
            if (LoginStorage.isLoggedIn()) View.VISIBLE else View.GONE

        // The shown version comes from a fixed "5.0.23" that is formatted into the resource
        // string; showVersionHint compares against the same literal.
        findViewById<TextView>(R.id.setting_version_name_tv).text = CodeUtil.getStringFromResource(R.string.setting_version_number, "5.0.23")

        //请求版本信息
        requestVersion(false,false)
    }

    override fun onResume() {
        super.onResume()
        // 获取推送开启状态
        val isEnable = NotificationManagerCompat.from(BaseApplication.instance).areNotificationsEnabled()
        findViewById<TextView>(R.id.setting_push_tv).text = if (isEnable) {
            CodeUtil.getStringFromResource(R.string.setting_push_open)
        } else {
            CodeUtil.getStringFromResource(R.string.setting_push_close)
        }
    }

    private fun initViewModel() {
        // Keyed to this activity, so the provider hands back the same view model across
        // configuration changes instead of building a new one.
        mViewModel = ViewModelProvider(
            this,
            LoginViewModelFactory(LoginDataSource())
        ).get(LoginViewModel::class.java)
    }

    private fun showLogoutDialog() {
        DialogBuilder(this)
            .setTitle(getString(R.string.product_details_compliance_info))
            .setMessage(getString(R.string.login_out_hint_content))
            .setPositiveText(getString(R.string.login_confirm))
            .setPositiveColor(resources.getColor(R.color.color_007ac9))
            .setNegativeText(getString(R.string.cancel))
            .setListener(object : DialogListener {
                override fun onPositiveClick(dialog: Dialog?) {
                    dialog!!.dismiss()
                    // The result is observed only to learn that logout finished; its value is not
                    // read.
                    mViewModel.netLoginOut().observe(this@SettingActivity, Observer {
                        findViewById<TextView>(R.id.setting_logout_tv).visibility = View.GONE
                        TipsToast.showTips(R.string.login_out_ok)
                        // This uses the greenrobot bus, not the imported moor EventBus that
                        // changeLanguage posts to, so only greenrobot subscribers see it.
                        org.greenrobot.eventbus.EventBus.getDefault().post(LoginSuccessEvent())
                        finish()
                    })
                }

                // Cancel does nothing beyond the dialog's own handling.
                override fun onNegativeClick(dialog: Dialog?) {}
            })
            .build().show()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Fills in the cache size asynchronously; the text appears once the IO work finishes.
        updateCache()

        // 加载当前语言
        var language = MmkvStorage.mmkv.getString(
            "setting_language_type",
            ""
        )
        // When no language has been saved, one is derived from the device locale: "en" maps to
        // English and any other language, such as "fr", maps to Chinese.
        if (language?.length == 0) {
            Locale.getDefault().language
            language = if (Locale.getDefault().language == "en") {
                Language.ENGLISH.code
            } else {
                Language.CHINESE.code
            }
        }

        // The label shows the language code, not a display name.
        findViewById<TextView>(R.id.setting_language_tv).text =
            language

    }

    private fun updateCache() {
        launch {
            // The directory size is measured off the main thread, and the label is set only after
            // withContext returns.
            val cache = withContext(Dispatchers.IO) {
                CacheUtil.cacheSize(StorageUtil.cacheRootDir + "/images")
            }
            findViewById<TextView>(R.id.setting_cache_tv).text = cache
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.setting_about_tv -> AboutActivity.start(this)
            R.id.setting_cache_tv -> clearCache()
            // Both the language label and its content row open the same picker; a selection goes
            // straight to changeLanguage.
            R.id.setting_language_tv,R.id.setting_language_content_tv -> {
                val lang = LanguageDialog(this)
                lang.onSelected = {
                    changeLanguage(it)
                }
                lang.show()
            }
            R.id.setting_mine_data -> {
                // Personal data and shipping address require a login; otherwise the user is sent
                // to the login selector.
                if (LoginStorage.isLoggedIn()) {
                    MineDataActivity.start(this)
                }else{
                    LoginSelectorActivity.launch(this@SettingActivity)
                }
            }
            R.id.setting_shipping_address -> {
                if (LoginStorage.isLoggedIn()) {
                    // The argument 1 is passed through to ManageShippingAddressActivity.start
                    // unchanged.
                    ManageShippingAddressActivity.start(
                        this,
                        1
                    )
                } else {
                    LoginSelectorActivity.launch(this@SettingActivity)
                }
            }
            R.id.setting_check_version->{
                // The red dot is visible only after showVersionHint found a newer server version,
                // so tapping without it does nothing.
                val visible = findViewById<View>(R.id.setting_version_red_dot_hint).visibility == View.VISIBLE
                if(visible) {
                    // Requests again with both flags set, so the hint is refreshed and
                    // UpgradeManager handles the result with forceCheck.
                    requestVersion(true, true)
                }
            }
        }
    }

    //请求服务器版本信息
    private fun requestVersion(isClick: Boolean,isManual: Boolean) {
        // isClick is passed to checkUpgrade, and isManual decides whether the upgrade flow runs
        // after the hint is updated.
        mViewModel.checkUpgrade(isClick).observe(this, Observer { versionData ->
            //设置文案
            showVersionHint(versionData)

            //判断弹窗
            if(isManual){
                UpgradeManager.handleVersion(this, versionData, forceCheck = true)
            }
        })
    }

    //根据服务器数据设置文案
    private fun showVersionHint(versionData: VersionData) {
        // 小红点和文字
        val compareVersion = with(UpgradeManager) { "5.0.23".compareVersion(versionData.youngVersion) }
        // A negative comparison is treated as the server's youngVersion being ahead of the local
        // one, which shows the upgrade hint and red dot; zero or positive shows the up-to-date
        // text and hides the dot.
        if (compareVersion<0) {
            findViewById<TextView>(R.id.setting_version_content_tv).text =
                CodeUtil.getStringFromResource(R.string.setting_version_upgrade_hint)
            findViewById<View>(R.id.setting_version_red_dot_hint).visible()
        } else {
            findViewById<TextView>(R.id.setting_version_content_tv).text =
                CodeUtil.getStringFromResource(R.string.setting_version_new_hint)
            findViewById<View>(R.id.setting_version_red_dot_hint).gone()
        }
    }

    private fun clearCache() {
        launch {
            // Deleting and re-measuring happen in the same IO block, so the label shows whatever
            // remains in the directory.
            val cache = withContext(Dispatchers.IO) {
                val dir = StorageUtil.cacheRootDir + "/images"
                CacheUtil.cleanMyCacheFile(dir)
                CacheUtil.cacheSize(dir)
            }
            findViewById<TextView>(R.id.setting_cache_tv).text = cache
            // The success toast appears after the label is updated.
            TipsToast.showSuccessTips(getString(R.string.setting_cache_clear_success))
        }
    }

    private fun changeLanguage(language: Language) {
        // Any exception in the coroutine below, including a failed upload, ends in a network error
        // toast.
        val handler = CoroutineExceptionHandler { coroutineContext, throwable ->
            run {
                TipsToast.showTips(R.string.kf_network_error)
            }
        }
        launch(handler) {
            // The server update runs first, so if it throws, none of the local steps after it run
            // and the app language stays as it was.
            withContext(Dispatchers.IO) {
                // The server receives "EN" for English and "CN" for every other choice.
                val showLan = if (language == Language.ENGLISH) {
                    "EN"
                } else {
                    "CN"
                }
                val requestBody = JsonRequestBody.Builder().put("language", showLan)
                    .toRequestBody()
                ApiServiceProvider.apiService.updateLanguage(requestBody)
            }

            // Both the application context and this activity's base context are switched, so
            // resources loaded through either use the new language.
            LanguageUtil.changeAppLanguage(applicationContext,
                "Setting applicationContext")

            LanguageUtil.changeAppLanguage(baseContext,
                "Setting Activity")

            // 修改界面语言了
            recreate()

            // Saved under the key that onPostCreate reads, so the chosen code is shown and no
            // longer derived from the locale.
            MmkvStorage.mmkv.putString(
                "setting_language_type",
                language.code
            )

            // 重启整个app
            val intent = Intent(
                this@SettingActivity, SplashActivity::class.java
            )
            // Clearing the task drops the existing screens, and the app starts fresh at
            // SplashActivity in the new language.
            intent.flags =
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)

            // Posted on the moor EventBus after the restart is requested.
            EventBus.getDefault().post(SelectAddressEvent())
        }
    }


    companion object {
        fun start(context: Context) {
            val intent = Intent()
            // Builds an explicit intent for this screen without extras.
            intent.setClass(context, SettingActivity::class.java)
            context.startActivity(intent)
        }
    }
}
