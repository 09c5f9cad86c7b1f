/*
 * Decides whether to offer an app upgrade, shows the prompt and drives download and install.
 * checkUpgrade posts the current version and channel on the IO dispatcher and passes the reply to
 * handleVersion on Main. handleVersion either checks on demand or uses shouldShowUpgrade, which
 * compares server times with the version data saved in MMKV. Forced updates get a non-cancelable
 * tip whose negative button ends the app, and optional ones get a VersionUpgradeDialog. The fields
 * are shared state: onDownloadProgress updates the dialog and button, and sets installReady at
 * 100, so the next click installs the APK instead of downloading it.
 */
package cn.velveren.app.upgrade

import android.app.Activity
import android.app.ActivityManager
import android.app.Dialog
import android.os.Process
import android.text.TextUtils
import android.widget.TextView
import cn.velveren.app.R
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.network.ApiServiceProvider
import cn.velveren.app.network.ErrorListener
import cn.velveren.app.network.safeApiCall
import cn.velveren.app.system.VelverenApplication
import cn.velveren.app.utils.ChannelManager
import cn.velveren.app.utils.JsonRequestBody
import cn.velveren.app.utils.binding.parseFloatOrZero
import cn.velveren.app.webview.WebCookieHelper
import cn.velveren.app.widget.dialog.UpgradeDialogs
import cn.velveren.app.base.dialog.DialogBuilder
import cn.velveren.app.base.dialog.DialogListener
import com.google.gson.Gson
import com.tencent.srmsdk.logutil.LogUtil
import com.tencent.srmsdk.storage.getMD5FromFile
import com.tencent.srmsdk.storage.MmkvStorage
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srmsdk.utils.installApk
import com.tencent.srsdk.tipstoast.TipsToast
import java.io.File
import java.util.regex.Pattern
import kotlin.system.exitProcess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object UpgradeManager {

    /**
     * Set by the first startUpdate and never cleared here, so a download starts at most once per
     * process.
     */
    private var tipShown = false
    /**
     * Chooses install or download in both dialogs' click handlers; set by checkInstalled,
     * showUpdateTip and onDownloadProgress.
     */
    private var installReady = false
    /**
     * Progress target for the optional dialog, and the forced tip's positive button; each holds
     * the most recently shown instance.
     */
    private var dialogBuilder: UpgradeDialogs.VersionUpgradeDialog? = null
    private var dialogButton: TextView? = null

    /**
     * The callback is reached from every path: the listener methods, a null response, or
     * handleVersion. On a null response it runs on the IO dispatcher, not on Main.
     */
    fun checkUpgrade(activity: BaseActivity, callback: (() -> Unit)?) {
        GlobalScope.launch {
            withContext(Dispatchers.IO) {
                val errorListener = object : ErrorListener {
                    override fun onError(code: String, msg: String) {
                        callback?.invoke()
                    }

                    override fun onNetworkError() {
                        callback?.invoke()
                    }
                }

                // The current version is sent as a literal, together with the channel read from
                // the application.
                val response = safeApiCall(errorListener) {
                    val body = JsonRequestBody.Builder()
                        .put("nowVersion", "5.0.23")
                        .put("androidChannel", ChannelManager.getChannel(VelverenApplication.getInstance()))
                        .build()
                    ApiServiceProvider.getApiService().getAppVersionUpdateInfo(body.toRequestBody())
                }

                if (response != null) {
                    withContext(Dispatchers.Main) {
                        handleVersion(activity, response.data, false, callback)
                    }
                } else {
                    callback?.invoke()
                }
            }
        }
    }

    fun handleVersion(
        activity: BaseActivity,
        data: VersionData?,
        forceCheck: Boolean,
        callback: (() -> Unit)? = null
    ) {
        // Marks that the callback has run, or will run later from the dialog's dismiss listener,
        // so the fallback below does not call it.
        var completed = false
        try {
            if (data != null) {
                if (forceCheck) {
                    val shouldUpdate = "5.0.23".compareVersion(data.youngVersion) < 0 &&
                        !TextUtils.isEmpty(data.downloadUrl)
                    if (shouldUpdate) {
                        if (data.isUpdate) {
                            showUpdateTip(activity, data)
                        } else {
                            showVersionDialog(activity, data, null)
                        }
                    } else {
                        LogUtil.i("当前为最新版本")
                    }
                    // On-demand checks never call the callback, even when no dialog is shown.
                    completed = true
                } else {
                    // shouldShowUpgrade may show the forced tip itself and return false, so the
                    // callback then runs at once.
                    if (shouldShowUpgrade(activity, data)) {
                        showVersionDialog(activity, data, callback)
                        // Saving records this serverCurrentTime, so the next check measures the
                        // bounce interval from now.
                        saveVersionData(data)
                        completed = true
                    } else if (callback != null) {
                        callback()
                        completed = true
                    }
                }
            }
            if (!completed) {
                callback?.invoke()
            }
        } catch (e: Exception) {
            callback?.invoke()
            LogUtil.e(e)
        }
    }

    /**
     * Splits both strings on non-digits and compares them number by number, counting a missing
     * target part as 0. Example: "5.0.23" against "5.1.0" gives 5=5, then 0<1, so the result is
     * negative and the target is newer.
     */
    fun String.compareVersion(version: String): Int {
        val pattern = Pattern.compile("[^0-9]")
        val targetParts = version.split(pattern)
        val currentParts = this.split(pattern)
        currentParts.forEachIndexed { index, part ->
            val currentValue = part.toIntOrNull() ?: return@forEachIndexed
            val targetValue = targetParts.getOrNull(index)?.toIntOrNull() ?: 0
            if (currentValue != targetValue) {
                return currentValue.compareTo(targetValue)
            }
        }
        return this.compareTo(version)
    }

    fun setInstallReady(ready: Boolean) {
        installReady = ready
    }

    /**
     * Progress 0 leaves the text unchanged; 1 to 99 shows the percentage, and 100 switches the
     * button to install.
     */
    fun onDownloadProgress(progress: Int) {
        dialogBuilder?.updateProgress(progress)
        if (progress in 1..99) {
            dialogButton?.text = CodeUtil.getStringFromResource(R.string.upgrade_downloading, progress)
        }
        if (progress == 100) {
            dialogButton?.text = CodeUtil.getStringFromResource(R.string.install)
            installReady = true
        }
    }

    /**
     * Ready only when the APK file exists and the stored config matches this code, this version
     * and the file's MD5.
     */
    fun checkInstalled(data: VersionData): Boolean {
        val filePath = DownloadService.getApkPath(data.youngVersion)
        val config = UpdateConfigStore.load(VelverenApplication.getInstance())
        val ready = File(filePath).exists() && config.matchesFinished(data.code, data.youngVersion, getMD5FromFile(filePath))
        installReady = ready
        return ready
    }

    /**
     * Runs the same readiness check as checkInstalled, so the button reads install when the APK is
     * already verified.
     */
    private fun showUpdateTip(activity: BaseActivity, data: VersionData) {
        val title = data.title ?: CodeUtil.getStringFromResource(R.string.upgrade_tip_title)
        val content = data.upgradeRemark
            ?: CodeUtil.getStringFromResource(R.string.upgrade_tip_content, data.youngVersion) ?: ""
        val filePath = DownloadService.getApkPath(data.youngVersion)
        val config = UpdateConfigStore.load(VelverenApplication.getInstance())
        val ready = File(filePath).exists() && config.matchesFinished(data.code, data.youngVersion, getMD5FromFile(filePath))
        installReady = ready

        val primaryText = if (ready) {
            CodeUtil.getStringFromResource(R.string.install)
        } else {
            CodeUtil.getStringFromResource(R.string.upgrade_to)
        }

        // Auto-dismiss is off, so the tip stays open after a click and its button can show
        // download progress.
        val builder = DialogBuilder(activity)
            .setTitle(title)
            .setMessage(content)
            .setPositiveText(primaryText)
            .setAutoDismiss(false)
            .setPositiveTextColor(CodeUtil.getColorFromResource(R.color.color_0165B8))
            .setNegativeTextColor(CodeUtil.getColorFromResource(R.color.color_0165B8))
            .setNegativeText(CodeUtil.getStringFromResource(R.string.exit_app1))
            .setListener(object : DialogListener {
                override fun onNegativeClick(dialog: Dialog?) {
                    killAllProcesses(activity)
                }

                override fun onPositiveClick(dialog: Dialog?) {
                    if (installReady) {
                        installApk(VelverenApplication.getInstance(), File(filePath))
                    } else {
                        startUpdate(data)
                    }
                }
            })

        // The button is captured before creation so that onDownloadProgress can relabel it later.
        dialogButton = builder.getPositiveButton()
        builder.create().apply {
            // Both callers pass only data with isUpdate set, so back and outside touches cannot
            // close the tip.
            setCancelable(!data.isUpdate)
            setCanceledOnTouchOutside(!data.isUpdate)
            show()
        }
    }

    private fun showVersionDialog(
        activity: BaseActivity,
        data: VersionData,
        callback: (() -> Unit)?
    ) {
        dialogBuilder = UpgradeDialogs.VersionUpgradeDialog(activity, data)
        dialogBuilder?.apply {
            // This listener starts the install or the download; confirmListener ends the app only
            // for forced updates.
            cancelListener = {
                if (installReady) {
                    installApk(VelverenApplication.getInstance(), File(DownloadService.getApkPath(data.youngVersion)))
                } else {
                    startUpdate(data)
                }
            }
            confirmListener = {
                if (data.isUpdate) {
                    killAllProcesses(activity)
                }
            }
            // Dismissal runs the callback, which is why handleVersion treats this path as
            // completed.
            setOnDismissListener { callback?.invoke() }
            show()
        }
    }

    /**
     * Returns true with no saved data, or when either server time or the frequency parses to 0. A
     * missing value gives null, which is not equal to 0f, so checking continues.
     */
    private fun shouldShowUpgrade(activity: BaseActivity, data: VersionData): Boolean {
        val isNewer = "5.0.23".compareVersion(data.youngVersion) < 0 &&
            !TextUtils.isEmpty(data.downloadUrl)

        if (!isNewer) {
            return false
        }

        if (data.isUpdate) {
            showUpdateTip(activity, data)
            return false
        }

        if (data.isEnable != true) {
            return false
        }

        val saved = loadSavedVersion() ?: return true
        if (saved.serverCurrentTime?.let { it.parseFloatOrZero() } == 0f) {
            return true
        }
        if (data.serverCurrentTime?.let { it.parseFloatOrZero() } == 0f) {
            return true
        }

        val frequency = data.bounceFrequencyTime?.let { it.parseFloatOrZero() }
        if (frequency == 0f) {
            return true
        }
        // Prompt again only once the bounce interval has passed since the saved server time
        val savedServerTime = saved.serverCurrentTime?.let { it.parseFloatOrZero() } ?: 0f
        val currentServerTime = data.serverCurrentTime?.let { it.parseFloatOrZero() } ?: 0f
        val frequencyValue = frequency ?: 0f
        // Example: saved 1000, current 1500, frequency 600 gives 500 < 600, so the dialog stays
        // hidden.
        return currentServerTime - savedServerTime >= frequencyValue
    }

    /**
     * Stores the whole response as JSON under a fixed key and also resyncs login cookies.
     */
    private fun saveVersionData(data: VersionData) {
        val json = Gson().toJson(data)
        MmkvStorage.getMmkv().encode("version_data_key", json)
        WebCookieHelper.syncLoginCookies()
    }

    /**
     * A missing or empty entry means no prompt was recorded, which makes shouldShowUpgrade return
     * true.
     */
    private fun loadSavedVersion(): VersionData? {
        val json = MmkvStorage.getMmkv().getString("version_data_key", "")
        return if (TextUtils.isEmpty(json)) null else Gson().fromJson(json, VersionData::class.java)
    }

    /**
     * A toast confirms the request, and DownloadService then reports progress through
     * onDownloadProgress.
     */
    private fun startUpdate(data: VersionData) {
        if (tipShown) {
            return
        }
        TipsToast.showTips(R.string.upgrade_go_to_update_tips)
        DownloadService.startDownload(VelverenApplication.getInstance(), data)
        tipShown = true
    }

    /**
     * Kills every listed process except this one first, then this process; exitProcess is the last
     * step.
     */
    private fun killAllProcesses(activity: Activity) {
        val activityManager = activity.getSystemService("activity") as ActivityManager
        activityManager.runningAppProcesses.forEach { processInfo ->
            if (processInfo.pid != Process.myPid()) {
                Process.killProcess(processInfo.pid)
            }
        }
        Process.killProcess(Process.myPid())
        exitProcess(0)
    }
}
