package cn.velveren.app.hippy

import android.app.Activity
import com.tencent.mtt.hippy.HippyAPIProvider
import com.tencent.mtt.hippy.HippyEngineContext
import com.tencent.mtt.hippy.common.Provider
import com.tencent.mtt.hippy.modules.nativemodules.HippyNativeModuleBase
import java.lang.ref.WeakReference

/**
 * The native modules that the app gives a Hippy page ([AppInfoModule]), and the screen that holds the page, which
 * the modules update. The screen is held weakly: a module's posted call may come after it is gone.
 */
class HippyApiProvider : HippyAPIProvider {

    interface ContainerHost {
        fun getActivity(): Activity
        fun updateTitle(title: String?)
        fun showLoading(isShow: Boolean, isWhiteBg: Boolean)
        fun showError(isShow: Boolean)
    }

    private var host: WeakReference<ContainerHost>? = null

    fun setContainerHost(host: ContainerHost) {
        this.host = WeakReference(host)
    }

    fun containerHost(): ContainerHost? = host?.get()

    override fun getNativeModules(context: HippyEngineContext): Map<Class<out HippyNativeModuleBase>, Provider<out HippyNativeModuleBase>> =
        mapOf(AppInfoModule::class.java to Provider { AppInfoModule(this, context) })
}
