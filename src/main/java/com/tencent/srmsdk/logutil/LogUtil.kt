/*
 * Sends app log calls two ways: when isDebug is set they go through the Logger library to logcat,
 * and error-level or persist-flagged calls are appended, with a timestamp, to the file named by
 * LoggerManager.errorFile. init registers the logcat adapter and writes a device banner to that
 * file. Every level method funnels into prepareLog, which derives a tag from the caller's stack
 * frame when none is given and hands the text to persistLog's single writer thread.
 */
package com.tencent.srmsdk.logutil

import android.app.Application
import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import android.util.Log
import android.view.WindowManager
import androidx.work.ListenableWorker
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.LogStrategy
import com.orhanobut.logger.Logger
import com.orhanobut.logger.PrettyFormatStrategy
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch

object LogUtil {

    /**
     * Index of the logging caller's frame in the stack trace built inside createTag; adding or
     * removing a call between the public methods and createTag changes which frame this picks.
     */
    private const val CALL_STACK_INDEX = 4
    private const val MAX_TAG_LENGTH = 23
    /**
     * Matches a trailing run of $-segments such as "$onCreate$1", so anonymous and inner classes
     * are tagged by their outer class.
     */
    private val ANONYMOUS_CLASS = Regex("(\\$\\w+)+$")
    /**
     * Single-thread dispatcher shared by every persistLog call; nothing in this object ever closes
     * it.
     */
    private val persistDispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()

    var application: Application? = null
    /**
     * Defaults to false, so nothing reaches logcat until a caller sets it; file writes do not
     * depend on it.
     */
    var isDebug = false

    //初始化支持记录到某个日志文件
    fun init(application: Application) {
        LogUtil.application = application
        Logger.addLogAdapter(AndroidLogAdapter(PrettyFormatStrategy.newBuilder().showThreadInfo(true)
                .methodCount(3) //可以显示多少行的方法列表
                .methodOffset(3)
                .tag("") //设置tag名字
                .logStrategy(object : LogStrategy {
                    // Removes the hyphen PrettyFormatStrategy puts between the empty global tag
                    // and the per-call tag, so logcat shows just the per-call tag.
                    override fun log(priority: Int, tag: String?, message: String) {
                        Log.println(priority, tag?.replace("-", ""), message)
                    }
                })
                .build()))

        val dm = DisplayMetrics()
        val windowManager =
                application.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(dm)
        // Banner such as "Maker_Model_1080x2340_440_30": manufacturer, model, screen pixel size,
        // density dpi and SDK level, framed by asterisk lines.
        val result = """
            *******************************
            ${Build.MANUFACTURER}_${Build.MODEL}_${dm.widthPixels}x${dm.heightPixels}_${dm.densityDpi}_${Build.VERSION.SDK_INT}
            *******************************
        """.trimIndent()
        persistLog(result)
    }

    //isDebug为true时输出到logcat；error级别或persist为true时写入日志文件
    @JvmOverloads
    fun v(message: String, throwable: Throwable? = null, tag: String? = null,
          persist: Boolean = false) = prepareLog(Log.VERBOSE, tag, message, throwable, persist)

    @JvmOverloads
    fun d(message: String, throwable: Throwable? = null, tag: String? = null,
          persist: Boolean = false) = prepareLog(Log.DEBUG, tag, message, throwable, persist)

    @JvmOverloads
    fun i(message: String, throwable: Throwable? = null, tag: String? = null,
          persist: Boolean = false) = prepareLog(Log.INFO, tag, message, throwable, persist)

    @JvmOverloads
    fun w(message: String, throwable: Throwable? = null, tag: String? = null,
          persist: Boolean = false) = prepareLog(Log.WARN, tag, message, throwable, persist)

    @JvmOverloads
    fun e(message: String, throwable: Throwable? = null, tag: String? = null,
          persist: Boolean = false) = prepareLog(Log.ERROR, tag, message, throwable, persist)

    @JvmOverloads
    fun w(throwable: Throwable? = null,
          persist: Boolean = false) = prepareLog(Log.WARN, "", "", throwable, persist)

    /**
     * Throwable-only variants pass an empty but non-null tag, so logcat gets no caller-derived
     * tag, and at error level the file gets only the stack trace.
     */
    @JvmOverloads
    fun e(throwable: Throwable? = null,
          persist: Boolean = false) = prepareLog(Log.ERROR, "", "", throwable, persist)

    private fun createTag(): String {
        val stackTrace = Throwable().stackTrace
        // Requires at least six frames; with fewer, IllegalStateException is thrown back to the
        // logging caller.
        check(stackTrace.lastIndex > CALL_STACK_INDEX) { "Synthetic stacktrace didn't have enough elements: are you using proguard?" }
        val tag = stackTrace[CALL_STACK_INDEX].className
        val tagReplaceAll = tag.replace(ANONYMOUS_CLASS, "")
        // Drops only the first package segment: "com.tencent.app.MainActivity$1" becomes
        // "tencent.app.MainActivity". With no dot, indexOf gives -1 and the whole name is kept.
        val tagPoint = tagReplaceAll.indexOf(".") + 1
        var tagSubString = tagReplaceAll.substring(tagPoint)
        // Tag length limit was removed in API 24.
        if (tagSubString.length > MAX_TAG_LENGTH && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            tagSubString = tagSubString.substring(0, MAX_TAG_LENGTH)
        }
        return tagSubString
    }

    private fun prepareLog(level: Int, tag: String?,
                           message: String,
                           throwable: Throwable?,
                           persist: Boolean) {
        if (isDebug) {
            Logger.log(level, tag ?: createTag(), message, throwable)
        }
        // Below ERROR, nothing is written to the file unless persist is true.
        if (level < Log.ERROR && !persist) {
            return
        }
        val saveLog = if (level < Log.ERROR) {
            // A missing tag, or one containing LogUtil, is replaced by the caller-derived tag as a
            // header line above the message.
            if (tag.isNullOrEmpty() || tag.contains("LogUtil")) {
                createTag() + "-->\n " + message
            } else {
                ""
            }
        } else {
            // Error entries hold the message with the full stack trace appended, and carry no tag.
            var logInfo = message
            if (throwable != null) {
                val trace = Log.getStackTraceString(throwable)
                logInfo = message + trace
            }
            logInfo
        }
        persistLog(saveLog)
    }

    //持久化日志
    private fun persistLog(content: String) {
        // One writer thread keeps the entries in order. Any exception,
        // including an unset LoggerManager.errorFile, is swallowed by the empty handler.
        GlobalScope.launch(persistDispatcher + CoroutineExceptionHandler { _, _ -> }) {
            // Each entry starts with its write time in yyyy-MM-dd_HH:mm:ss and ends with a blank
            // line.
            val sdf = SimpleDateFormat("yyyy-MM-dd_HH:mm:ss", Locale.CHINA)
            val info = "${sdf.format(Date(System.currentTimeMillis()))}:\n$content\n\n"
            val file = File(LoggerManager.errorFile)
            if (!file.canWrite()) {
                ListenableWorker.Result.success()
            }
            /*
                每次写入时，判断文件大小是否大于5M
            */
            if (file.length() >= 5 * 1024 * 1024) {
                file.writeText("")
            }
            file.appendText(info)
        }
    }

}
