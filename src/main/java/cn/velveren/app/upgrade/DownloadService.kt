/*
 * Runs an upgrade APK download as a started service and shows its progress in an ongoing
 * notification. startDownload puts a VersionData into the "version" extra. onStartCommand checks
 * it, builds a file path inside the cache root and hands the downloader the path together with
 * this service's handler. The handler turns message codes into notification updates, a browser
 * fallback or an error toast. At 100 percent it installs the file and stops the service. A
 * connectivity receiver, registered in onCreate and removed in onDestroy, resumes or pauses the
 * shared downloader as the network comes and goes.
 */
package cn.velveren.app.upgrade

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.text.TextUtils
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat

import cn.velveren.app.R

import com.tencent.srmsdk.logutil.LogUtil
import com.tencent.srmsdk.storage.StorageUtil
import com.tencent.srmsdk.utils.installApk
import com.tencent.srsdk.tipstoast.TipsToast

import java.io.File

/**
 * 下载服务类
 */
class DownloadService : Service() {


    companion object {
        /**
         * Callers pass youngVersion here; for example, "2.3.0" gives <cacheRoot>/update_2.3.0.apk.
         * onStartCommand and updateProgress both build the path this way, so the installed file is
         * the one that was downloaded.
         */
        fun getApkPath(versionCode: String): String {
            return StorageUtil.getCacheRootDir() + File.separator + "update_" + versionCode + ".apk"
        }

        /**
         * 开始下载
         *
         * @param versionData [VersionData]
         */
        fun startDownload(context: Context?, versionData: VersionData?) {
            // A null context does nothing. A null versionData still starts the service, but
            // onStartCommand then ignores the request.
            context?.let {
                val intent = Intent(it, DownloadService::class.java)
                intent.putExtra("version", versionData)
                it.startService(intent)
            }
        }
    }

    private lateinit var notificationManager: NotificationManager
    private var notification: Notification? = null
    /**
     * This one downloader lives as long as the service and is shared by the receiver,
     * onStartCommand and updateProgress.
     */
    private val downloader = UpgradeDownloader()
    private lateinit var remoteViews: RemoteViews
    /**
     * Set only when a download is actually started. The handler and updateProgress read it for the
     * install path and the fallback URL.
     */
    private var versionData: VersionData? = null

    /**
     * A network change to connected resumes the download; any other state pauses it.
     */
    private val connectivityReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            if (downloader != null) {
                val info = connectivityManager.activeNetworkInfo
                if (info != null && info.isConnected) {
                    downloader?.startDownload()
                } else {
                    downloader?.pause()
                }
            } else {
                stopSelf()
            }
        }
    }

    /**
     * Built while the service object is constructed, so messages run on that thread's looper,
     * where updateProgress changes the RemoteViews.
     */
    private val handler = Handler(UpdateHandlerCallback())

    private inner class UpdateHandlerCallback : Handler.Callback {
        override fun handleMessage(msg: Message): Boolean {
            val what = msg.what
            when (what) {
                // 下载进度
                0 -> {
                    val progress = msg.arg1
                    updateProgress(msg.arg1)
                    UpgradeManager.onDownloadProgress(progress)
                }
                // 打开下载链接
                1 -> {
                    versionData?.let { versionData ->
                        if (versionData.isLegal()) {
                            openDownloadUrl(this@DownloadService, versionData.downloadUrl)
                        }
                    }
                }
                // 存储错误
                2 -> {
                    TipsToast.showTips(R.string.upgrade_sdcard_error)
                }
            }
            // Returning true marks every message as handled, including codes not listed above.
            return true
        }
    }



    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        // Must run before the receiver can trigger any progress, because updateProgress uses the
        // lateinit notificationManager and remoteViews.
        initNotification()
        registerReceiver(connectivityReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    private fun initNotification() {
        val appName = getString(R.string.app_name)
        notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel exists only from Android O; the builder below must use the same channel
            // id.
            val channel = NotificationChannel("sam", getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW)
            notificationManager.createNotificationChannel(channel)
        }
        notification = NotificationCompat.Builder(applicationContext, "sam")
            .setPriority(2)
            .build()
        notification?.let { notification ->
            notification.tickerText = appName
            notification.icon = android.R.drawable.stat_sys_download
            // FLAG_ONGOING_EVENT keeps the progress notification from being swiped away while the
            // download runs.
            notification.flags = Notification.FLAG_ONGOING_EVENT or Notification.FLAG_AUTO_CANCEL
        }
        packageManager.getLaunchIntentForPackage(packageName)?.let { intent ->
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            // From Android M the PendingIntent is marked immutable; newer platforms require the
            // mutability to be declared.
            val piFlags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0
            notification?.contentIntent = PendingIntent.getActivity(this@DownloadService, 0, intent, piFlags)
        }
        // The notification holds this same RemoteViews object, so each later setText or
        // setProgress call shows up on the next notify with id 47.
        remoteViews = RemoteViews(packageName, R.layout.upgrade_notification_layout).apply {
            notification?.contentView = this
            setTextViewText(R.id.upgrade_version_title, appName)
            setTextViewText(R.id.upgrade_progress_state, getString(R.string.upgrade_version_progress, 0))
            setProgressBar(R.id.upgrade_download_progress, 100, 0, false)
        }
        notificationManager.notify(47, notification)
    }

    /**
     * Example: progress 45 sets the text to the formatted 45 and the bar to 45/100, then re-posts.
     * Any value of 100 or more is shown as 100; the downloader is reset, the notification is
     * cancelled and installation starts.
     */
    private fun updateProgress(progress: Int) {
        remoteViews.setTextViewText(
            R.id.upgrade_progress_state,
            getString(R.string.upgrade_version_progress, progress)
        )
        remoteViews.setProgressBar(R.id.upgrade_download_progress, 100, progress, false)
        notificationManager.notify(47, notification)
        if (progress >= 100) {
            remoteViews.setProgressBar(R.id.upgrade_download_progress, 100, 100, false)
            remoteViews.setTextViewText(
                R.id.upgrade_progress_state,
                getString(R.string.upgrade_version_progress, 100)
            )
            notificationManager.notify(47, notification)
            downloader.reset()
            remoteViews.setTextViewText(R.id.upgrade_progress_state, getString(R.string.upgrade_download_finished))
            notificationManager.cancel(47)
            versionData?.let {
                // If installing throws, the user is sent to the download URL instead.
                try {
                    val path = getApkPath(it.youngVersion)
                    installApk(this, File(path))
                } catch (e: Exception) {
                    LogUtil.e(e)
                    openDownloadUrl(this, it.downloadUrl)
                }
            }
            // Stops even after a failed install; onDestroy then unregisters the receiver.
            stopSelf()
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent (for example, a sticky restart) does nothing. A request that arrives while
        // a download runs is ignored, so versionData is not replaced mid-download.
        intent?.let { intent ->
            val versionData = intent.getParcelableExtra("version") as VersionData?
            versionData?.let { data ->
                if (data.isLegal()) {
                    val path = getApkPath(data.youngVersion)
                    // The path must sit directly in the cache root. For example, youngVersion
                    // "1/2" gives <cacheRoot>/update_1/2.apk, whose parent is update_1, so it is
                    // refused.
                    if (!downloader.isDownloading() && isInCacheRootDir(path)) {
                        this.versionData = versionData
                        downloader.configure(baseContext, handler, versionData, path)
                        downloader.startDownload()
                    }
                }
            }
        }
        // Uses the default Service result, so a restart after a kill delivers a null intent, which
        // the code above skips.
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Canonical paths resolve ".." and symbolic links before the parent is compared; any exception
     * counts as outside.
     */
    private fun isInCacheRootDir(path: String): Boolean {
        return try {
            val base = File(StorageUtil.getCacheRootDir()).canonicalFile
            File(path).canonicalFile.parentFile == base
        } catch (e: Exception) {
            LogUtil.e(e)
            false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(connectivityReceiver)
        // Drops pending messages so that a late progress message cannot update the notification or
        // install after the service ends.
        handler?.removeCallbacksAndMessages(null)
    }

    /**
     * 打开下载页面
     *
     * @param context  上下文
     * @param url      下载url
     */
    fun openDownloadUrl(context: Context?, url: String?) {
        // FLAG_ACTIVITY_NEW_TASK is needed because the context may be a Service, not an Activity.
        // A null context or an empty URL does nothing, and a failed start (no app for the URL) is
        // only logged.
        try {
            if (context != null && !TextUtils.isEmpty(url)) {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.data = Uri.parse(url)
                context.startActivity(intent)
            }
        } catch (e: Exception) {
            LogUtil.e(e)
        }

    }
}
