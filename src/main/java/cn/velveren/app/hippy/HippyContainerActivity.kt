/*
 * Hosts one Hippy JS module inside an activity. launch passes the module name as an intent extra,
 * and onCreate inflates the layout before initEngine builds the engine. The engine gets an image
 * loader, a logging exception handler and a HippyApiProvider whose container host is this
 * activity. The module is loaded only from the engine's init callback, and its root view is placed
 * into the container. Lifecycle callbacks forward resume, pause and destroy to the engine. The
 * ContainerHost overrides let AppInfoModule drive the title bar, the loading view and the error
 * view.
 */
package cn.velveren.app.hippy

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import cn.velveren.app.R
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.databinding.HippyContainerBinding
import cn.velveren.app.utils.LanguageUtil
import com.tencent.mtt.hippy.HippyAPIProvider
import com.tencent.mtt.hippy.HippyEngine
import com.tencent.mtt.hippy.HippyRootView
import com.tencent.mtt.hippy.adapter.exception.HippyExceptionHandlerAdapter
import com.tencent.mtt.hippy.common.HippyJsException
import com.tencent.mtt.hippy.common.HippyMap
import com.tencent.mtt.hippy.utils.LogUtils
import com.tencent.srmsdk.logutil.LogUtil
import java.io.File
import java.util.Locale

class HippyContainerActivity : BaseActivity(), HippyApiProvider.ContainerHost {

    companion object {
        /**
         * An empty module name starts nothing; a non-empty name is passed through unchecked.
         */
        fun launch(context: Context, moduleName: String) {
            if (moduleName.isEmpty()) { return }
            val intent = Intent(context, HippyContainerActivity::class.java)
            intent.putExtra("moduleName", moduleName)
            // 如果是非Activity，需要添加Flag
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private lateinit var mBinding: HippyContainerBinding
    private var engine: HippyEngine? = null
    private var rootView: HippyRootView? = null
    /**
     * Read from the intent in initEngine; it chooses the module's JS file and the page tracking
     * id.
     */
    private var moduleName: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_hippy_container)
        initEngine()
    }

    override fun onResume() {
        super.onResume()
        engine?.onEngineResume()
    }

    /**
     * The engine is paused in onStop, not onPause, so it keeps running while the page is only
     * partly covered.
     */
    override fun onStop() {
        super.onStop()
        engine?.onEnginePause()
    }

    /**
     * The module is torn down before the engine, and both before super.onDestroy; rootView is null
     * if loading never ran.
     */
    override fun onDestroy() {
        engine?.destroyModule(rootView)
        engine?.destroyEngine()
        super.onDestroy()
    }

    /**
     * With no module name the engine stays null, so every later engine?.… call does nothing and
     * only the bare layout shows.
     */
    private fun initEngine() {
        moduleName = intent.getStringExtra("moduleName")
        if (moduleName.isNullOrEmpty()) {
            LogUtil.e("hippy engine cannot init, because the module name is null or empty")
            return
        }
        // Both bundles resolve inside this directory: vendor.android.js, plus
        // <moduleName>.android.js, e.g. memberTask.android.js for "memberTask".
        val jsDirPath = HippyConfig.jsDirPath(moduleName!!)
        // hippy engine 初始化参数
        val initParams = HippyEngine.EngineInitParams()
        initParams.context = this
        // 图片加载器
        initParams.imageLoader = AppImageLoader(this)
        // 调试地址
        initParams.debugServerHost = "localhost:38989"
        // 调试模式
        initParams.debugMode = false
        // 日志
        initParams.enableLog = HippyConfig.enableLog()
        // 核心js Bundle文件路径
        initParams.coreJSFilePath = jsDirPath + File.separator + "vendor.android.js"
        // 异常处理器
        initParams.exceptionHandler = ExceptionHandler()
        // 设置HippyAPI提供者（NATIVE向Hippy暴露的能力）
        val providers: ArrayList<HippyAPIProvider> = ArrayList()
        // Giving the provider this activity as host is what lets AppInfoModule's title, loading,
        // error and close calls reach this page.
        providers.add(HippyApiProvider().also {
            it.setContainerHost(this)
        })
        initParams.providers = providers
        // hippy engine 初始化
        engine = HippyEngine.create(initParams)
        // 初始化回调，初始化完毕后，才能正常加载hippy module
        engine?.initEngine { status, message ->
            // 加载hippy module
            loadAppModule(jsDirPath, status, message)
        }
    }

    /**
     * Runs from the engine init callback, so loadModule is never called before initialisation has
     * reported its status.
     */
    private fun loadAppModule(jsDirPath: String, code: HippyEngine.EngineInitStatus, message: String?) {
        // A failed init is logged and shown as an error, and no module is loaded.
        if (code != HippyEngine.EngineInitStatus.STATUS_OK) {
            LogUtils.e("hippy", "hippy engine init failed code:$code, msg:$message")
            showError(true)
            return
        }

        val moduleLoadParams = HippyEngine.ModuleLoadParams()
        moduleLoadParams.context = this
        // hippy(react)中获取moduleName
        moduleLoadParams.componentName = "APP"
        // 目标module的js文件路径
        moduleLoadParams.jsFilePath = jsDirPath + File.separator + moduleName + ".android.js"
        // 将一些js需要的参数传给js
        moduleLoadParams.jsParams = HippyMap()
        // Locale.ROOT keeps lowercasing independent of the device locale, so "TR" becomes "tr"
        // even on a Turkish-locale device.
        val lang = LanguageUtil.getLanguageCode().toLowerCase(Locale.ROOT)
        moduleLoadParams.jsParams.pushString("language", lang)
        moduleLoadParams.jsParams.pushString("appVer", "5.0.29")
        // 加载hippy module
        rootView = engine?.loadModule(moduleLoadParams, object: HippyEngine.ModuleListener {
            override fun onLoadCompleted(statusCode: HippyEngine.ModuleLoadStatus, msg: String?, hippyRootView: HippyRootView?) {
                if (statusCode != HippyEngine.ModuleLoadStatus.STATUS_OK) {
                    LogUtils.e("hippy", "loadModule failed code:$statusCode, msg:$msg")
                }
            }

            // Returning true reports every JS exception as handled by this listener.
            override fun onJsException(exception: HippyJsException?): Boolean {
                return true
            }
        })
        // 显示模块 RootView
        mBinding.container.removeAllViews()
        mBinding.container.addView(rootView)
    }

    /**
     * With an engine, JS decides first and calls defaultBackPressed when it lets the back press
     * through; without one, the default behaviour runs directly.
     */
    override fun onBackPressed() {
        // 在返回键/手势返回的情况下，允许Hippy代为处理
        val isBackUsed = engine?.onBackPressed { defaultBackPressed() } ?:false
        if (!isBackUsed) {
            super.onBackPressed()
        }
    }

    /**
     * Callback handed to the engine; it runs the activity's default back handling.
     */
    private fun defaultBackPressed() {
        super.onBackPressed()
    }

    override fun getActivity(): Activity = this

    /**
     * A null title leaves the current title unchanged.
     */
    override fun updateTitle(title: String?) {
        if (title != null) {
            mBinding.titleBar.setCenterTxt(title)
        }
    }

    /**
     * isWhiteBg=false makes the loading background transparent; hiding returns to the base view.
     */
    override fun showLoading(isShow: Boolean, isWhiteBg: Boolean) {
        // 背景是否透明
        mBinding.loadingView.setLoadingViewBgTransparent(!isWhiteBg)
        if (isShow) {
            mBinding.loadingView.showLoading()
        } else {
            mBinding.loadingView.showBaseView()
        }
    }

    /**
     * showError(false) also shows the base view, so it clears a visible loading state as well.
     */
    override fun showError(isShow: Boolean) {
        if (isShow) {
            mBinding.loadingView.showCommonError()
        } else {
            mBinding.loadingView.showBaseView()
        }
    }

    /**
     * Only the "memberTask" module gets its own tracking id; every other module uses the
     * BaseActivity default.
     */
    override fun getPageEventTrackingId(): String {
        if ("memberTask" == moduleName) {
            return "sam_app_browse_Account_personal_information"
        }
        return super.getPageEventTrackingId()
    }

    /**
     * Only logs: JS and native exceptions at error level and background tracing at debug level;
     * the haveCaught flag is not used.
     */
    private class ExceptionHandler : HippyExceptionHandlerAdapter {
        override fun handleJsException(exception: HippyJsException?) {
            LogUtils.e("hippy", exception?.message)
        }

        override fun handleNativeException(exception: Exception?, haveCaught: Boolean) {
            LogUtils.e("hippy", exception?.message)
        }

        override fun handleBackgroundTracing(details: String?) {
            LogUtils.d("hippy", details)
        }
    }
}
