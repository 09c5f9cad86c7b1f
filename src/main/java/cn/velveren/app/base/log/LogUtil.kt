/*
 * Sends app log messages to logcat through the Logger library and appends them to an "error.log"
 * file. Every level method funnels into print, which writes to logcat only when LogUtils reports
 * logging enabled, while the file always gets error-level and higher messages and gets lower
 * levels only when logging is enabled. File writes run on one shared single-thread dispatcher, so
 * appends happen one at a time in launch order. A WorkManager worker offers a second path that
 * appends text passed as input data.
 */
package cn.velveren.app.base.log

import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import android.util.Log
import android.view.WindowManager
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import cn.velveren.app.base.file.FileUtils
import cn.velveren.app.base.system.BaseApplication
import cn.velveren.app.base.util.debug.LogUtils
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import com.orhanobut.logger.PrettyFormatStrategy
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object LogUtil {
    /**
     * Its single thread serializes file appends from every persistLog call.
     */
    private val persistDispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()

    /**
     * Runs once on first use of LogUtil: it installs the logcat adapter, then writes a banner of
     * manufacturer, model, screen size, density and SDK level to the file.
     */
    init {
        val formatStrategy = PrettyFormatStrategy.newBuilder()
            .showThreadInfo(true)
            .methodCount(3)
            .methodOffset(3)
            .tag("")
            .logStrategy { priority, tag, message ->
                Log.println(priority, tag?.replaceFirst("-", ""), message)
            }
            .build()
        Logger.addLogAdapter(AndroidLogAdapter(formatStrategy))
        val dm = DisplayMetrics()
        val windowManager = BaseApplication.getContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(dm)
        persistLog("""
            *******************************
            ${Build.MANUFACTURER}_${Build.MODEL}_${dm.widthPixels}x${dm.heightPixels}_${dm.densityDpi}_${Build.VERSION.SDK_INT}
            *******************************
        """.trimIndent())
    }

    fun verbose(message: String, throwable: Throwable? = null, tag: String? = null) = print(Log.VERBOSE, tag, message, throwable)
    fun debug(message: String, throwable: Throwable? = null, tag: String? = null) = print(Log.DEBUG, tag, message, throwable)
    fun info(message: String, throwable: Throwable? = null, tag: String? = null) = print(Log.INFO, tag, message, throwable)
    fun warn(message: String, throwable: Throwable? = null, tag: String? = null) = print(Log.WARN, tag, message, throwable)
    fun error(message: String, throwable: Throwable? = null, tag: String? = null) = print(Log.ERROR, tag, message, throwable)

    fun info(message: String) = info(message, null, null)

    fun info(message: String, throwable: Throwable?) = info(message, throwable, null)

    fun debug(message: String) = debug(message, null, null)

    fun warn(message: String) = warn(message, null, null)

    /**
     * The empty tag skips getCallerTag, so logcat gets no caller class name.
     */
    fun warn(throwable: Throwable) = warn("", throwable, "")

    fun error(message: String) = error(message, null, null)

    fun error(message: String, throwable: Throwable?) = error(message, throwable, null)

    fun error(throwable: Throwable) = print(Log.ERROR, "", "", throwable)

    /**
     * Strips trailing nested or anonymous class segments, e.g. "a.b.Foo$bar$1" becomes "a.b.Foo".
     */
    private val anonymousClassPattern = "(\\$\\w+)+$".toRegex()

    /**
     * Takes frame 4 of a fresh stack trace as the caller's frame, removes nested segments, then
     * keeps the simple name after the last dot, so "a.b.Foo" gives "Foo". Fewer than six frames
     * throws.
     */
    private fun getCallerTag(): String {
        val stackTrace = Throwable().stackTrace
        if (stackTrace.lastIndex <= 4) throw IllegalStateException("Synthetic stacktrace didn't have enough elements: are you using proguard?")
        val tag = stackTrace[4].className
        val m = anonymousClassPattern.replace(tag, "")
        val realTag = m.substring(m.lastIndexOf(".") + 1)
        // Tags are cut to 23 characters below API 24.
        return if (realTag.length <= 23 || Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) realTag else realTag.substring(0, 23)

    }

    /**
     * A null tag is replaced by the caller's class name. Error-level file entries get the stack
     * trace appended and no caller prefix. Lower levels are prefixed with the caller name and
     * "-->".
     */
    private fun print(priority: Int, tag: String?, message: String, throwable: Throwable?) {
        if (LogUtils.isLogEnabled()) Logger.log(priority, tag ?: getCallerTag(), message, throwable)
        if (priority >= Log.ERROR || LogUtils.isLogEnabled()) {
            var realMsg = message
            if (priority >= Log.ERROR) {
                if (throwable != null) realMsg += Log.getStackTraceString(throwable)
            } else realMsg = getCallerTag() + "-->\n " + realMsg

            persistLog(realMsg)
        }
    }


    private fun persistLog(msg: String) {
        // The empty exception handler drops failures, so a failed write never reaches the caller.
        GlobalScope.launch(persistDispatcher + CoroutineExceptionHandler { _, _ -> }) {
            val time =
                SimpleDateFormat("yyyy-MM-dd_HH:mm:ss", Locale.CHINA).format(Date(System.currentTimeMillis()))
            val logContent = "$time:\n$msg\n\n"
            FileUtils.getFile("error.log")?.let {
                if (!it.canWrite()) ListenableWorker.Result.failure()
                // The file is cleared once it reaches 2 MiB (2,097,152 bytes), and the new entry
                // is appended after that, so the file never grows far past that size.
                if (it.length() >= 1024 * 1024 * 2) {
                    it.writeText("")
                }
                it.appendText(logContent)
            }
        }

    }


    class CoroutinePersistLogWorker(context: Context, params: WorkerParameters) :
        CoroutineWorker(context, params) {
        /**
         * Appends the "param_log" input string, or nothing when it is absent, using the same 2 MiB
         * clearing rule. It fails only when the file can't be written and succeeds when getFile
         * returns null.
         */
        override suspend fun doWork(): Result = coroutineScope {
            withContext(Dispatchers.IO) {
                FileUtils.getFile("error.log")?.let {
                    if (!it.canWrite()) return@withContext Result.failure()
                    if (it.length() >= 1024 * 1024 * 2) {
                        it.writeText("")
                    }
                    val logContent = inputData.getString("param_log") ?: ""
                    it.appendText(logContent)
                }
                Result.success()
            }
        }
    }

}
