package cn.velveren.app.base.file

import cn.velveren.app.base.system.BaseApplication
import java.io.File

object FileUtils {

    /** The file [name] in the app's private files directory, made when missing; null when it can't be made. */
    fun getFile(name: String): File? = try {
        File(BaseApplication.getContext().filesDir, name).apply { if (!exists()) createNewFile() }
    } catch (e: Exception) {
        null
    }
}
