package cn.velveren.app.hippy

import cn.velveren.app.base.device.StartupFlags
import cn.velveren.app.system.VelverenApplication
import java.io.File

/**
 * Where the Hippy pages' bundles lie: a module's bundles (the shared `vendor.android.js` and `<module>.android.js`)
 * in the app's files under `hippy/<module>`. A module is enabled once both are there.
 */
object HippyConfig {

    fun jsDirPath(moduleName: String): String =
        File(VelverenApplication.instance.filesDir, "hippy" + File.separator + moduleName).path

    fun isModuleEnabled(moduleName: String): Boolean {
        val dir = jsDirPath(moduleName)
        return File(dir, "vendor.android.js").isFile && File(dir, "$moduleName.android.js").isFile
    }

    fun enableLog(): Boolean = StartupFlags.isDebug
}
