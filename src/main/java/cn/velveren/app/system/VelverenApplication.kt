/*
 * Starts up the app process. attachBaseContext installs MultiDex and Tinker. onCreate then sets
 * the startup flags, publishes the singleton, and, in the main process only, runs the setup steps
 * in a fixed order. Logging, storage, lifecycle tracking, networking, the image pipeline, push and
 * language run on the calling thread. Routing and the pre-token request wait 3000 ms on the
 * main-thread executor. The web engine, QAPM, Bugly, time-zone data and the upload manager run on
 * a background executor. ActivityCallbacks keeps ActivityStack matched to live activities and sets
 * the isMainActivityRunning flag that the companion accessors read.
 */
package cn.velveren.app.system

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.os.Environment

import androidx.multidex.MultiDex

import cn.velveren.app.DebugFlags
import cn.velveren.app.DevTools
import cn.velveren.app.R
import cn.velveren.app.base.device.ActivityListener
import cn.velveren.app.base.device.ActivityTracker
import cn.velveren.app.base.device.StartupFlags
import cn.velveren.app.base.route.Router
import cn.velveren.app.base.system.BaseApplication
import cn.velveren.app.config.AppConfig
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.manager.ActivityStack
import cn.velveren.app.manager.BeaconManager
import cn.velveren.app.manager.CosUploadManager
import cn.velveren.app.manager.InitPageManager
import cn.velveren.app.manager.LocationManager
import cn.velveren.app.manager.PhoneInfoManager
import cn.velveren.app.network.ApiServiceProvider
import cn.velveren.app.share.ShareManager
import cn.velveren.app.tpg.TpgFormatChecker
import cn.velveren.app.tpg.TpgImageDecoder
import cn.velveren.app.tpg.TpgImageFormat
import cn.velveren.app.ui.MainActivity
import cn.velveren.app.utils.AppEnvironmentUtils
import cn.velveren.app.utils.ChannelManager
import cn.velveren.app.utils.HttpUrlRouteHandler
import cn.velveren.app.utils.LanguageUtil
import cn.velveren.app.utils.LifecycleChecker
import cn.velveren.app.webview.X5Initializer
import cn.velveren.app.widget.pulltorefresh.config.GlobalConfig

import com.facebook.cache.disk.DiskCacheConfig
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.facebook.imagepipeline.decoder.ImageDecoderConfig
import com.tencent.android.tpush.TpnsActivity
import com.tencent.android.tpush.XGPushConfig
import com.tencent.android.tpush.XGPushManager
import com.tencent.bugly.Bugly
import com.tencent.bugly.beta.Beta
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.qapmsdk.QAPM
import com.tencent.srmsdk.ext.KExt
import com.tencent.srmsdk.imagepicker.ImagePicker
import com.tencent.srmsdk.logutil.LogUtil
import com.tencent.srmsdk.logutil.LoggerManager
import com.tencent.srmsdk.permission.PermissionUtil
import com.tencent.srmsdk.storage.MmkvStorage
import com.tencent.srmsdk.storage.Storage
import com.tencent.srmsdk.storage.StorageUtil
import com.tencent.srmsdk.storage.getExternalPrivateFile
import com.tencent.srmsdk.utils.AppExecutors
import com.tencent.srmsdk.utils.Utils
import com.tencent.srmsdk.utils.isMainProcess
import com.tencent.srsdk.tipstoast.TipsToast
import com.unicom.xiaowo.account.shield.UniAccountHelper

import java.io.File

class VelverenApplication : BaseApplication() {

    companion object {
        /**
         * Set true when a MainActivity resumes and false only when one is destroyed, so it stays
         * true while MainActivity is paused or in the background.
         */
        var isMainActivityRunning: Boolean = false

        /**
         * Assigned in onCreate after super.onCreate(); reading it earlier, through any accessor
         * below, throws UninitializedPropertyAccessException because it is lateinit.
         */
        lateinit var instance: VelverenApplication
            @JvmName("instance") get
            private set

        @JvmStatic fun getInstance(): VelverenApplication = instance
        fun getApplication(): Application = instance
        fun getContext(): Context = instance
        fun appContext(): Context = instance.applicationContext
        fun isLoggedIn(): Boolean = LoginStorage.isLoggedIn()
        fun isAgreed(): Boolean = LoginStorage.isPrivacyPolicyRead()
        fun isMainPageLaunched(): Boolean = isMainActivityRunning
        /**
         * Returns the same flag as isMainPageLaunched, so it turns true only once MainActivity
         * resumes, not when the startup steps finish.
         */
        fun isInitialized(): Boolean = isMainActivityRunning
    }

    /**
     * This method has no main-process check, so MultiDex and Tinker are installed in every process
     * of the app, before onCreate.
     */
    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        MultiDex.install(base)
        Beta.installTinker()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        LogUtil.e(">>>>>>>onConfigurationChanged:")
    }

    override fun onCreate() {
        // Set before super.onCreate(); srmSdkInit later passes StartupFlags.flagOne to
        // Storage.init.
        StartupFlags.setFlags(false, DebugFlags.DEV_MODE)
        super.onCreate()
        instance = this
        // Other processes get only the flags, super.onCreate() and the instance assignment.
        if (this.isMainProcess()) {
            // Each step has its own try, so an exception in one step is only logged and the later
            // steps, including WeChat and one-tap login registration, still run. Work queued by
            // initDelay and initAsync runs later and is not covered.
            // This runs first because later steps log through LogUtil.
            runStep { srmSdkInit() }
            // 需要尽量提前同步执行的任务
            runStep { initSync() }
            // 允许延迟执行的任务
            runStep { initDelay() }
            // 没有前后顺序关系、不允许延迟执行的任务
            runStep { initAsync() }
            //初始化微信
            runStep { ShareManager.registerApp(this, AppConfig.getWechatAppId()) }
            //一键登陆参数初始化
            runStep {
                val result = UniAccountHelper.getInstance().initLogin(this, "YOUR_UNICOM_APP_ID", "YOUR_UNICOM_APP_SECRET", "YOUR_UNICOM_APP_ID_2")
                LogUtil.d("一键登录初始化结果：$result")
            }
        }
    }

    /**
     * Catches Exception only, so an Error thrown by a step is not caught and aborts the steps
     * after it.
     */
    private fun runStep(step: () -> Unit) {
        try {
            step()
        } catch (e: Exception) {
            LogUtil.e(e)
        }
    }

    private fun srmSdkInit() {
        KExt.init(this)
        TipsToast.init(this)
        PermissionUtil.init(this)
        ImagePicker.init(this, R.style.DialogTheme)
        Storage.init(this, "velveren", StartupFlags.flagOne)
        // When the file lookup returns null the logger is not created; the rest of the setup
        // still runs.
        getExternalPrivateFile("error.log")?.let { LoggerManager(this, it.absolutePath) }
        LogUtil.init(this)
        // Set after LogUtil.init and regardless of DebugFlags.DEV_MODE.
        LogUtil.isDebug = false
        Utils.init(this)
    }

    private fun initSync() {
        appFrontBackRegister()
        registerActivityLifecycle()
        BeaconManager.initBeacon(this)
        PhoneInfoManager.init(this)
        DevTools.init(this)
        // 初始化网络请求
        ApiServiceProvider.getApiService()
        frescoInit()
        // 下拉刷新
        GlobalConfig.init(this, false)
        initLanguage()
        // initTPNS catches and logs its own exceptions, so the surrounding runStep never sees a
        // push setup failure.
        initTPNS();
        initAdvertisingInfo()
        LocationManager.init(this)
    }

    private fun initAdvertisingInfo() {
        InitPageManager.init(this)
    }

    /**
     * Every XGPushConfig setter runs before registerPush. If any setter throws, registration is
     * skipped and the error is only logged.
     */
    fun initTPNS() {
        try {
            XGPushConfig.enableDebug(this,false)
            XGPushConfig.enableOtherPush(this,true)
            XGPushConfig.setMiPushAppId(this, AppConfig.getMiPushAppId());
            XGPushConfig.setMiPushAppKey(this,AppConfig.getMiPushAppKey());
            XGPushConfig.setAccessId(this,AppConfig.getAccessId());
            XGPushConfig.setAccessKey(this, AppConfig.getAccessKey());
            XGPushManager.registerPush(this)
        } catch (e: Exception) {
            LogUtil.e(e)
        }
    }

    private fun initDelay() {
        // runStep covers only the scheduling. The Runnable runs on the main thread 3000 ms later,
        // outside any try, so a throw there is not logged by runStep.
        AppExecutors.getMainThread().executeDelay(Runnable {
            // Router 路由初始化
            Router.Builder()
                    .withHandlers(HttpUrlRouteHandler())
                    .build()
            LoginStorage.requestPreToken()
        }, 3000)
    }

    private fun initAsync() {
        // Captured as Application so the lambda hands this type to X5Initializer and
        // CosUploadManager.
        val application: Application = this
        // The lambda has no try of its own. Its tasks run one after another on the worker thread,
        // so a throw from X5Initializer skips QAPM, Bugly, zone loading and the upload manager.
        AppExecutors.getCpuIO().execute {
            X5Initializer.init(application)
            initQAPM()
            initBugly()
            // The result is discarded; the call makes the ThreeTen zone-rules provider load its
            // data here on the worker thread instead of at first use.
            org.threeten.bp.zone.ZoneRulesProvider.getAvailableZoneIds()
            //初始化腾讯云文件上传管理器
            CosUploadManager.init(application)
        }
    }

    private fun initQAPM() {
        QAPM.setProperty(109, this)
        QAPM.setProperty(101, "YOUR_QAPM_APP_KEY")
        QAPM.setProperty(103, "5.0.23")
        QAPM.setProperty(104, "YOUR_QAPM_ID")
        QAPM.setProperty(102, "YOUR_QAPM_UIN")
        // Called only after all properties above are set.
        QAPM.beginScene("SCENE_ALL", QAPM.ModeStable)
    }

    private fun initBugly() {
        val context: Context = this
        val strategy = CrashReport.UserStrategy(context)
        // 设置渠道
        strategy.appChannel = ChannelManager.getChannel(this)
        // App的版本
        strategy.appVersion = "5.0.23"
        // App的包名
        strategy.appPackageName = packageName
        // upgradeConfig runs before Bugly.init, so the Beta settings are already in place when
        // Bugly starts.
        strategy.setUploadProcess(true)
        upgradeConfig()
        if (DebugFlags.DEV_MODE) {
            // 在开发中标识设备
            CrashReport.setIsDevelopmentDevice(context, true)
            // 初始化Bugly
            Bugly.init(context, "YOUR_BUGLY_DEV_APP_ID", true, strategy)
        } else {
            // In non-dev builds the device is marked for development only if the MMKV key holds
            // true; a missing key gives false.
            CrashReport.setIsDevelopmentDevice(context, MmkvStorage.mmkv.decodeBool("dev_hotfix_dev_device", false))
            // 初始化Bugly
            Bugly.init(context, "YOUR_BUGLY_APP_ID", false, strategy)
        }
    }

    private fun upgradeConfig() {
        // 设置是否自动初始化
        Beta.autoInit = true
        // 设置是否自动检查升级
        Beta.autoCheckUpgrade = true
        // 设置周期自动检查更新的时间间隔，单位毫秒
        Beta.upgradeCheckPeriod = 0
        // 设置初始化延时，单位毫秒，此处是初始化延时2秒
        Beta.initDelay = 2 * 1000L
        // 设置安装包存放的文件夹，此处为Download文件夹
        Beta.storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        // 设置开启显示打断策略
        Beta.showInterruptedStrategy = true
        // 只允许在MainActivity上显示更新弹窗
        Beta.canShowUpgradeActs.add(MainActivity::class.java)
        // 设置是否显示消息通知
        Beta.enableNotification = true
        // 当wifi连接时自动下载更新
        Beta.autoDownloadOnWifi = true
        // 设置是否显示弹窗中的apk信息
        Beta.canShowApkInfo = true
    }

    private fun frescoInit() {
        val builder = ImageDecoderConfig.newBuilder()
        // Adds TpgImageFormat to Fresco's decoders: TpgFormatChecker recognises the format, and
        // TpgImageDecoder decodes matching images.
        builder.addDecodingCapability(TpgImageFormat, TpgFormatChecker(), TpgImageDecoder())
        val decoderConfig = builder.build()
        val context: Context = this
        // The main disk cache lives in an "images" folder under StorageUtil's cache root.
        val cacheConfig = DiskCacheConfig.newBuilder(context)
                .setBaseDirectoryName("images")
                .setBaseDirectoryPath(File(StorageUtil.getCacheRootDir()))
                .build()
        val config = ImagePipelineConfig.newBuilder(context)
                .setMainDiskCacheConfig(cacheConfig)
                .setImageDecoderConfig(decoderConfig)
                .build()
        // Runs inside initSync, so Fresco is ready before any activity can show images.
        Fresco.initialize(context, config)
    }

    /**
     * 程序前后台监听
     */
    private fun appFrontBackRegister() {
        // 程序切入前后台
        ActivityTracker.registerListener(this, object : ActivityListener {
            override fun onForeground(target: Activity?) {
                LogUtil.d("onFront")
                LifecycleChecker.onAppForeground(this@VelverenApplication, target)
                // A null URL becomes "", so the single isNotEmpty check skips both null and empty.
                // Every return to the foreground starts a new asynchronous download into the
                // discovery frame directory.
                val defaultFrameUrl = AppEnvironmentUtils.getDefaultFrameUrl() ?: ""
                if (defaultFrameUrl.isNotEmpty()) {
                    AppEnvironmentUtils.downloadFileAsync(defaultFrameUrl, AppEnvironmentUtils.getDiscoveryFrameDir())
                }
            }

            override fun onBackground(target: Activity?) {
                LogUtil.d("onBack")
                LifecycleChecker.onAppBackground(this@VelverenApplication, target)
            }
        })
    }

    private fun registerActivityLifecycle() {
        registerActivityLifecycleCallbacks(ActivityCallbacks())
    }

    class ActivityCallbacks : Application.ActivityLifecycleCallbacks {

        override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
            // Push-notification activities are tagged with the "activity" extra and never pushed
            // onto ActivityStack.
            if (activity is TpnsActivity) {
                activity.intent?.putExtra("activity", "unknow")
                return
            }
            // Paired with the remove in onActivityDestroyed, so the stack holds created activities
            // that have not yet been destroyed.
            ActivityStack.instance.push(activity)
        }

        override fun onActivityStarted(activity: Activity) {

        }

        override fun onActivityResumed(activity: Activity) {
            // The flag is raised on resume, not on create, so it is still false while a
            // MainActivity is being created.
            if (activity is MainActivity) {
                isMainActivityRunning = true
            }
        }

        override fun onActivityPaused(activity: Activity) {

        }

        override fun onActivityStopped(activity: Activity) {

        }

        override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {

        }

        override fun onActivityDestroyed(activity: Activity) {
            // On a configuration change the old MainActivity is destroyed before the new one
            // resumes, so the flag is briefly false and then true again.
            if (activity is MainActivity) {
                isMainActivityRunning = false
            }
            ActivityStack.instance.remove(activity)
        }
    }

    private fun initLanguage() {
        // The second argument is a text label identifying this caller.
        LanguageUtil.changeAppLanguage(this, "VelverenApplication initLanguage ")
    }
}
